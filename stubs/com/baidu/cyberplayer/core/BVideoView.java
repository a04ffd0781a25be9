/*
 * Small working replacement for Baidu cyberplayer's video view (the SDK is not served): a
 * SurfaceView whose source is handed on to Android's MediaPlayer. Positions and durations are in
 * seconds, as the SDK gives them; MediaPlayer's buffering infos (701 start, 702 end) and its
 * buffered percentage are passed on. It may be called from any thread: the player is driven on
 * the main thread, and the listeners are told there. Stopping a source that is still open
 * reports its completion, as the SDK does, so a caller waiting for the last source to end goes
 * on. The access keys, decode mode, scaling mode, last-frame and cache-info settings are not
 * MediaPlayer settings and are not used.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class BVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private SurfaceHolder surface;
    private volatile String path;
    private MediaPlayer player;
    private boolean prepared;
    /** Opened and not yet ended. */
    private boolean open;
    /** Seconds to seek to once prepared; -1 for none. */
    private int pendingSeek = -1;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnPlayingBufferCacheListener onPlayingBufferCacheListener;

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        onPlayingBufferCacheListener = listener;
    }

    public void setDecodeMode(int mode) {
    }

    public void setRetainLastFrame(boolean retain) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    /** Opens the source set last and plays it once it is ready. */
    public void start() {
        onMain(this::openSource);
    }

    public void pause() {
        onMain(() -> {
            if (prepared && player.isPlaying()) {
                player.pause();
            }
        });
    }

    public void resume() {
        onMain(() -> {
            if (prepared && !player.isPlaying()) {
                player.start();
            }
        });
    }

    public void stopPlayback() {
        onMain(() -> {
            boolean wasOpen = open;
            release();
            if (wasOpen && onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
    }

    /** Goes to the second given; before the source is ready, once it is. */
    public void seekTo(int seconds) {
        onMain(() -> {
            if (prepared) {
                player.seekTo(seconds * 1000);
            } else {
                pendingSeek = seconds;
            }
        });
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return prepared ? Math.max(0, player.getDuration()) / 1000 : 0;
    }

    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    private void openSource() {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        open = true;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (pendingSeek > 0) {
                p.seekTo(pendingSeek * 1000);
            }
            pendingSeek = -1;
            p.start();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            open = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail(what, extra);
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> onInfoListener != null && onInfoListener.onInfo(what, extra));
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (onPlayingBufferCacheListener != null) {
                onPlayingBufferCacheListener.onPlayingBufferCache(percent);
            }
        });
        try {
            mp.setDataSource(path);
            if (surface != null) {
                mp.setDisplay(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void fail(int what, int extra) {
        release();
        if (onErrorListener != null) {
            onErrorListener.onError(what, extra);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        open = false;
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            main.post(action);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
