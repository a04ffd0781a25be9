package com.zenvolio.app.module.ai.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Plays the audio guide of a trip point with a MediaPlayer. A screen binds to it, drives the player
 * through {@link MyBinder} and hears the buffering, the play progress and the player state
 * ({@link #STATE_IDLE} 290, {@link #STATE_PLAYING} 291, {@link #STATE_PAUSED} 292,
 * {@link #STATE_COMPLETED} 293) through its {@link CallBack}.
 */
public class AudioService extends Service {

    public static final int STATE_IDLE = 290;
    public static final int STATE_PLAYING = 291;
    public static final int STATE_PAUSED = 292;
    public static final int STATE_COMPLETED = 293;

    /** How often the play progress is reported while playing, in ms. */
    private static final long PROGRESS_INTERVAL = 500;

    /** What the service tells the bound screen. */
    public interface CallBack {
        /** Buffered share of the audio, 0 to 100. */
        void updateProgress(int percent);

        /** Position and length of the audio, in ms. */
        void updatePlayProgress(int progress, int total);

        /** The new player state, one of 290 to 293. */
        void updatePlayState(int state);
    }

    private final MyBinder binder = new MyBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private boolean changingSeekBar;
    private int status = STATE_IDLE;
    private CallBack callBack;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && status == STATE_PLAYING) {
                if (!changingSeekBar && callBack != null) {
                    callBack.updatePlayProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        callBack = null;
        super.onDestroy();
    }

    private void setStatus(int status) {
        this.status = status;
        if (callBack != null) {
            callBack.updatePlayState(status);
        }
        handler.removeCallbacks(progressTask);
        if (status == STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Plays the audio at url from its start, dropping what played before. */
    private void start(String url) {
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (status == STATE_PLAYING) {
                mp.start();
                handler.post(progressTask);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (callBack != null) {
                callBack.updateProgress(percent);
            }
        });
        player.setOnCompletionListener(mp -> setStatus(STATE_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            setStatus(STATE_IDLE);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // Playing from the caller's view: it starts as soon as the audio is ready.
            setStatus(STATE_PLAYING);
        } catch (Exception e) {
            releasePlayer();
            setStatus(STATE_IDLE);
        }
    }

    /** The player as the bound screen drives it. */
    public class MyBinder extends Binder {

        public AudioService getService() {
            return AudioService.this;
        }

        public void start(String url) {
            AudioService.this.start(url);
        }

        /** Resumes after {@link #pause()}. */
        public void play() {
            if (player == null) {
                return;
            }
            if (prepared) {
                player.start();
            }
            setStatus(STATE_PLAYING);
        }

        public void pause() {
            if (player == null) {
                return;
            }
            if (prepared && player.isPlaying()) {
                player.pause();
            }
            setStatus(STATE_PAUSED);
        }

        /** Stops and drops the audio; the state goes back to idle. */
        public void release() {
            releasePlayer();
            setStatus(STATE_IDLE);
        }

        public void seekTo(int ms) {
            if (player != null && prepared) {
                player.seekTo(ms);
            }
        }

        public int getStatus() {
            return status;
        }

        /** While the user drags the seek bar, no play progress is reported. */
        public void setIsChangingSeekBar(boolean changing) {
            changingSeekBar = changing;
        }
    }
}
