/*
 * Plays one network audio stream at a time for commands sent through startService, and reports
 * state through broadcasts limited to this package. play builds a fresh MediaPlayer and prepares
 * it asynchronously. A pause or seek that arrives before onPrepared is stored in pausePending or
 * seekTo and applied there. While audio plays, a main-looper handler re-posts itself each second
 * to broadcast the position, and pause, seek, completion and release cancel or restart that tick.
 * stop and errors release the player and forget the url, so the next play starts over.
 */
package com.example.jiangyk.lx.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

/**
 * 讲堂音频播放服务。命令由 startService 的 Intent 传入（action "NET_MUSIC_SERVICE"，int extra "MSG"）：
 * 21 播放(url/name/position)，23 暂停，25 停止，26 继续，27 跳转(progress 毫秒)。
 * 播放进度以广播通知 KJJT_Main 和 MainActivity1：NET_MUSIC_CURRENT(currentTime/duration，每秒一次)、
 * NET_MUSIC_DURATION(duration)、NET_MUSIC_PERCENT(percent 缓冲百分比)、NET_MUSIC_START、NET_MUSIC_PAUSE。
 */
public class KjjtService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String SERVICE_ACTION = "NET_MUSIC_SERVICE";
    public static final String MUSIC_CURRENT = "NET_MUSIC_CURRENT";
    public static final String MUSIC_DURATION = "NET_MUSIC_DURATION";
    public static final String MUSIC_PERCENT = "NET_MUSIC_PERCENT";
    public static final String MUSIC_START = "NET_MUSIC_START";
    public static final String MUSIC_PAUSE = "NET_MUSIC_PAUSE";

    public static final int PLAY_MSG = 21;
    public static final int PAUSE_MSG = 23;
    public static final int STOP_MSG = 25;
    public static final int CONTINUE_MSG = 26;
    public static final int PROGRESS_CHANGE = 27;

    /**
     * This is the handler message code for the once-per-second progress tick.
     */
    private static final int UPDATE_CURRENT = 1;

    private MediaPlayer mediaPlayer;
    private String url;          // 正在播放的地址
    private boolean isPrepared;  // 已准备好，可以跳转和继续
    /**
     * A value of -1 means no seek is pending; onPrepared applies the stored position and then
     * clears it.
     */
    private int seekTo = -1;     // 准备好之前收到的跳转位置
    private boolean pausePending; // 准备好之前收到的暂停

    /** 播放时每秒发一次当前进度 */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The isPrepared check keeps the handler from querying a player that is still
            // preparing. The tick stops rescheduling itself once playback is paused or has
            // completed.
            if (msg.what == UPDATE_CURRENT && mediaPlayer != null && isPrepared) {
                Intent intent = new Intent(MUSIC_CURRENT);
                intent.putExtra("currentTime", mediaPlayer.getCurrentPosition());
                intent.putExtra("duration", mediaPlayer.getDuration());
                send(intent);
                if (mediaPlayer.isPlaying()) {
                    sendEmptyMessageDelayed(UPDATE_CURRENT, 1000);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other action are ignored. START_NOT_STICKY means the system does not
        // recreate the service with a null intent after killing it.
        if (intent == null || !SERVICE_ACTION.equals(intent.getAction())) {
            return START_NOT_STICKY;
        }
        // A missing MSG reads as 0 and, like any unknown code, falls to the no-op default.
        switch (intent.getIntExtra("MSG", 0)) {
            case PLAY_MSG:
                play(intent.getStringExtra("url"));
                break;
            case PAUSE_MSG:
                pause();
                break;
            case STOP_MSG:
                stop();
                break;
            case CONTINUE_MSG:
                resume();
                break;
            case PROGRESS_CHANGE:
                seek(intent.getIntExtra("progress", 0));
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    /** 播放 url：同一地址已准备好时从暂停处继续，否则重新准备 */
    private void play(String url) {
        if (url == null) {
            return;
        }
        // The same prepared url resumes instead of restarting from zero. A different url, or the
        // same url while it is still preparing, replaces the player.
        if (url.equals(this.url) && mediaPlayer != null && isPrepared) {
            resume();
            return;
        }
        // Releasing first drops the old player and clears any pending pause. seekTo is not
        // cleared, so a seek received before play applies to the new stream.
        release();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // Preparation runs asynchronously; onPrepared or onError continues the flow.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // When the data source is rejected, the state is reset and a pause broadcast lets
            // listeners show the stopped state.
            e.printStackTrace();
            release();
            this.url = null;
            send(new Intent(MUSIC_PAUSE));
        }
    }

    private void pause() {
        // While the player is preparing, the pause is only recorded, so onPrepared leaves the
        // stream stopped.
        if (mediaPlayer != null && !isPrepared) {
            pausePending = true;
            return;
        }
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(UPDATE_CURRENT);
            send(new Intent(MUSIC_PAUSE));
        }
    }

    private void resume() {
        if (!isPrepared) {
            // Before preparation, resume only cancels a pending pause. After it, resume starts
            // playback if it is not already playing and restarts the tick immediately.
            pausePending = false;
        }
        if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            send(new Intent(MUSIC_START));
            // Queued ticks are removed first, so only one tick chain runs at a time.
            handler.removeMessages(UPDATE_CURRENT);
            handler.sendEmptyMessage(UPDATE_CURRENT);
        }
    }

    private void stop() {
        release();
        url = null;
        stopSelf();
    }

    private void seek(int progress) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(progress);
            handler.removeMessages(UPDATE_CURRENT);
            // The tick fires at once, so listeners see the new position without waiting up to a
            // second.
            handler.sendEmptyMessage(UPDATE_CURRENT);
        } else {
            // The position is stored until preparation finishes; a later seek overwrites an
            // earlier one.
            seekTo = progress;
        }
    }

    private void release() {
        // Pending ticks are removed before the player goes, so the handler never touches a
        // released player.
        handler.removeMessages(UPDATE_CURRENT);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
        pausePending = false;
    }

    private void send(Intent intent) {
        // setPackage restricts delivery to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // The seek happens before start, so playback begins at the requested position; for
        // example, a seek to 30000 received during preparation starts playback at 30 s.
        if (seekTo >= 0) {
            mp.seekTo(seekTo);
            seekTo = -1;
        }
        if (!pausePending) {
            mp.start();
        }
        Intent intent = new Intent(MUSIC_DURATION);
        intent.putExtra("duration", mp.getDuration());
        send(intent);
        // Listeners get MUSIC_PAUSE if a pause arrived during preparation and MUSIC_START
        // otherwise; the pending flag is then cleared.
        send(new Intent(pausePending ? MUSIC_PAUSE : MUSIC_START));
        pausePending = false;
        // The tick always sends at least one update and keeps repeating only if playback actually
        // started.
        handler.sendEmptyMessage(UPDATE_CURRENT);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent intent = new Intent(MUSIC_PERCENT);
        intent.putExtra("percent", percent);
        send(intent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeMessages(UPDATE_CURRENT);
        Intent intent = new Intent(MUSIC_CURRENT);
        // currentTime is reported equal to duration, so a progress bar ends full.
        intent.putExtra("currentTime", mp.getDuration());
        intent.putExtra("duration", mp.getDuration());
        send(intent);
        send(new Intent(MUSIC_PAUSE));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        url = null;
        send(new Intent(MUSIC_PAUSE));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
