/*
 * Small working replacement for NodeMediaClient's live player (the library is not served): it
 * hands the stream on to Android's MediaPlayer and tells the delegate, on the main thread,
 * NodePlayer's events: 1000 connecting, 1001 connected, 1104 the video size ("WxH") and 1003
 * reconnecting, after the stream failed or ended; it then connects again a second later, until
 * stopped. The RTSP transport and the buffer times are not MediaPlayer settings and are not used.
 */
package cn.nodemedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class NodePlayer {

    private static final int RECONNECT_DELAY = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnect = this::connect;
    private NodePlayerView playerView;
    private NodePlayerDelegate delegate;
    private String inputUrl;
    private boolean videoEnable = true;
    private MediaPlayer mediaPlayer;
    private boolean started;
    private boolean playing;

    public NodePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(NodePlayerView playerView) {
        this.playerView = playerView;
        playerView.player = this;
    }

    public void setRtspTransport(String transport) {
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setVideoEnable(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    public void setBufferTime(int ms) {
    }

    public void setMaxBufferTime(int ms) {
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /** Connects to the input URL; does nothing while started. */
    public void start() {
        if (!started) {
            started = true;
            connect();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(reconnect);
        close();
    }

    public void release() {
        stop();
        delegate = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void connect() {
        close();
        event(1000, "connecting");
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            playing = true;
            event(1001, "connected");
            mp.start();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (width > 0 && height > 0) {
                event(1104, width + "x" + height);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            lost();
            return true;
        });
        player.setOnCompletionListener(mp -> lost());
        try {
            player.setDataSource(context, Uri.parse(inputUrl));
            attachSurface();
            player.prepareAsync();
        } catch (Exception e) {
            lost();
        }
    }

    private void lost() {
        close();
        event(1003, "reconnecting");
        handler.postDelayed(reconnect, RECONNECT_DELAY);
    }

    private void close() {
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Shows the picture on the view's surface, once it has one. */
    void attachSurface() {
        if (mediaPlayer != null && videoEnable && playerView != null) {
            mediaPlayer.setSurface(playerView.getSurface());
        }
    }

    private void event(int event, String msg) {
        if (delegate != null) {
            delegate.onEventCallback(this, event, msg);
        }
    }
}
