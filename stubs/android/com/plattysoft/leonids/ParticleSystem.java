// Stand-in for Leonids' ParticleSystem (com.plattysoft.leonids, not served here): a small working replacement
// with only the members the app calls. oneShot throws the drawable from the emitter's centre over the activity's
// content, with random speed and angle, spin and acceleration, and removes itself after the time to live.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private float speedMin, speedMax;
    private int angleMin, angleMax = 360;
    private float rotationSpeed;
    private float acceleration;
    private int accelerationAngle;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = a;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRedId;
        this.timeToLive = timeToLive;
    }

    /** Speed in px per ms, angles in degrees. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** px per ms², in the given direction (degrees). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** Emits the particles once from the centre of the emitter view. */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] rootLoc = new int[2], loc = new int[2];
        root.getLocationInWindow(rootLoc);
        emitter.getLocationInWindow(loc);
        float x0 = loc[0] - rootLoc[0] + emitter.getWidth() / 2f;
        float y0 = loc[1] - rootLoc[1] + emitter.getHeight() / 2f;
        final Burst burst = new Burst(activity, Math.min(numParticles, maxParticles), x0, y0);
        root.addView(burst, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator anim = ValueAnimator.ofFloat(0, timeToLive);
        anim.setDuration(timeToLive);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                burst.time = (Float) a.getAnimatedValue();
                burst.invalidate();
                if (a.getAnimatedFraction() >= 1f) root.removeView(burst);
            }
        });
        anim.start();
    }

    private class Burst extends View {
        final float[] vx, vy, rot;
        final float x0, y0;
        final Drawable star;
        float time;

        Burst(Context c, int n, float x0, float y0) {
            super(c);
            this.x0 = x0;
            this.y0 = y0;
            star = c.getResources().getDrawable(drawableRes);
            vx = new float[n];
            vy = new float[n];
            rot = new float[n];
            Random r = new Random();
            for (int i = 0; i < n; i++) {
                float speed = speedMin + r.nextFloat() * (speedMax - speedMin);
                double angle = Math.toRadians(angleMin + r.nextInt(Math.max(1, angleMax - angleMin)));
                vx[i] = (float) (speed * Math.cos(angle));
                vy[i] = (float) (speed * Math.sin(angle));
                // Each particle starts at a random rotation between 0 and 360 degrees; Leonids
                // starts particles at 0 unless an initial rotation range is set.
                rot[i] = r.nextFloat() * 360;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double a = Math.toRadians(accelerationAngle);
            float ax = (float) (acceleration * Math.cos(a)), ay = (float) (acceleration * Math.sin(a));
            int half = Math.max(8, star.getIntrinsicWidth() / 2);
            // Every particle fades linearly to transparent over the time to live; Leonids keeps
            // particles opaque unless setFadeOut is called.
            star.setAlpha((int) (255 * (1 - time / timeToLive)));
            for (int i = 0; i < vx.length; i++) {
                float x = x0 + vx[i] * time + ax * time * time / 2;
                float y = y0 + vy[i] * time + ay * time * time / 2;
                canvas.save();
                canvas.rotate(rot[i] + rotationSpeed * time / 1000, x, y);
                star.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
                star.draw(canvas);
                canvas.restore();
            }
        }
    }
}
