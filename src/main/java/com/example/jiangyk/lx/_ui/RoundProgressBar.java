/*
 * Draws a progress circle: a light gray ring as the track and a colored arc clockwise from the
 * top, sized by progress over max. The arc is either open or a filled wedge. Each setter requests
 * a redraw with postInvalidate, which may be called from any thread.
 */
package com.example.jiangyk.lx._ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：style 0 为空心（圆环），1 为实心（扇形）
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int style = STROKE;
	private int max = 100;
	private int progress = 0;
	private float roundWidth = 5;
	private int roundColor = Color.LTGRAY;
	private int roundProgressColor = 0xFF3070C0;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(int style) {
		this.style = style;
		postInvalidate();
	}

	public synchronized void setMax(int max) {
		// A zero or negative max is ignored, which keeps the division in onDraw nonzero.
		if (max > 0) {
			this.max = max;
		}
		postInvalidate();
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		// Progress is clamped against max at the time of the call, so set max before setting
		// progress.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle sits in the top-left square whose side is the shorter view dimension.
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		// The radius is inset by half the stroke so the ring stays inside; for example, a 200 px
		// side with width 5 gives a radius of 97.5.
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// For example, progress 25 of 100 sweeps 90 degrees; the start angle -90 is twelve
		// o'clock.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// FILL_AND_STROKE with useCenter true draws a pie wedge over the ring.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}
	}
}
