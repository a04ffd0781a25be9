/*
 * Plays the video whose location arrives in the "path" intent extra on a SurfaceView, with a seek
 * bar, time labels and a buffering indicator. Playback starts when the surface is created:
 * playVideo releases any earlier player, builds a new one with its listeners, binds it to the
 * surface and prepares it asynchronously. The prepared listener then starts playback and a
 * one-second Timer. Each tick goes through the Handler to the main thread, where setProgress reads
 * the player and the buffer percent left by the buffering listener. Destroying the surface stops
 * the timer and releases the player, so a recreated surface starts playback afresh.
 */
package com.zenvolio.core.video.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CommonVideoPlayActivity extends AppBarActivity {

    // 显示界面
    private SurfaceView surfaceView;
    /**
     * Reassigned in surfaceCreated to the holder passed in; playVideo binds the player to it and
     * the size listeners resize it.
     */
    private SurfaceHolder surfaceHolder;

    // 播放控制
    private RelativeLayout bufControl;
    private TextView bufProgressTv;
    private TextView videoCurrentTimeTv;
    private TextView videoTotalTimeTv;
    private SeekBar seekBar;

    // 媒体播放器
    private MediaPlayer mediaPlayer;

    // 视频路径
    private String path;
    // 视频分辨率宽
    private int videoWidth;
    // 视频分辨率高
    private int videoHeight;
    // 视频缓冲百分比
    private int videoBuf;

    /**
     * Sent by the timer task and matched in the handler to trigger one progress refresh.
     */
    private static final int MESSAGE_UPDATE_PROGRESS = 1;

    // seekbar的定时更新
    private Timer timer;

    private static final String TAG = "CommonVideoPlayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarVisible(false);
        setContentView(R.layout.activity_comn_video_play1);

        // Not checked here; playVideo passes it to setDataSource inside a try block that reports
        // any failure with a toast.
        path = getIntent().getStringExtra("path");
        initView();
    }

    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        surfaceHolder = surfaceView.getHolder();
        // Nothing plays until this callback reports that the surface exists.
        surfaceHolder.addCallback(new SurfaceHolderCallBack());

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        bufProgressTv = (TextView) findViewById(R.id.buf_pro);
        videoTotalTimeTv = (TextView) findViewById(R.id.time);
        bufControl = (RelativeLayout) findViewById(R.id.buf_control);
        videoCurrentTimeTv = (TextView) findViewById(R.id.currentTime);
    }

    private class SurfaceHolderCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // Runs on every surface creation, so a recreated surface replays from the start with a
            // fresh player.
            playVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The ticks stop first, then the player is released; the handler also skips any
            // message already queued once mediaPlayer is null.
            stopTimer();
            release();
        }
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        /**
         * 设置播放准备的监听，视频播放要准备完成之后才进行播放视频，否者会出问题。
         */
        mediaPlayer.setOnPreparedListener(mp -> {
            // Playback can only start here because prepareAsync returns before the player is
            // ready.
            mediaPlayer.start();
            //设置水平进度条
            seekBar.setMax(1000);
            //启动更新进度条的时间
            startTimer();
            dismissProgress();
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // A zero size means no video size is known yet, so the holder keeps its own size;
            // sizeChangedListener resizes once a real size is reported.
            if (videoWidth != 0 && videoHeight != 0) {
                surfaceHolder.setFixedSize(videoWidth, videoHeight);
            }
        });

        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // 开始缓冲
                    bufControl.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 结束缓冲
                    bufControl.setVisibility(View.GONE);
                    break;
                default:
                    // Any other info code also hides the buffering indicator.
                    bufControl.setVisibility(View.GONE);
                    break;
            }
            return false;
        });

        /**
         * 缓冲进度百分比的监听
         */
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufProgressTv.setText(percent + "");
            // Percent from 0 to 100, kept for the secondary bar drawn in setProgress.
            videoBuf = percent;
        });

        /**
         * 视频播放完成的监听
         */
        mediaPlayer.setOnCompletionListener(mp -> LogUtils.e(TAG, "视频播放完成"));

        /**
         * 视频播放错误的监听
         */
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(CommonVideoPlayActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
            dismissProgress();
            // Returning false makes MediaPlayer go on to call the completion listener, which here
            // only logs.
            return false;
        });

        mediaPlayer.setOnSeekCompleteListener(mp -> {
        });

        // The listener is a field initialised when the activity is constructed, so it already
        // exists when this runs.
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
    }

    /**
     * 视频分辨率变化的监听
     */
    private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = (mp, width, height) -> {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (videoWidth != 0 && videoHeight != 0) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
            // The layout pass lets the view re-measure to the new video size.
            surfaceView.requestLayout();
        }
    };

    /**
     * 更新进度条和播放时间显示
     */
    private int setProgress() {
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        // A zero or negative duration leaves the bar where it is and avoids dividing by zero.
        // Example: 30000 ms of 120000 ms gives 1000*30000/120000 = 250. The long product keeps
        // 1000*position from overflowing int past about 35 minutes.
        if (duration > 0) {
            // 计算进度（获取进度条最大刻度*当前音频位置 / 当前音频长度）
            long pos = 1000L * position / duration;
            // 设置进度条位置
            seekBar.setProgress((int) pos);
        }
        // Percent times 10 fits the 0..1000 scale; 45% buffered gives 450.
        seekBar.setSecondaryProgress(videoBuf * 10);
        if (videoTotalTimeTv != null) {
            videoTotalTimeTv.setText(CommonDateUtils.stringForTime(duration));
        }
        if (videoCurrentTimeTv != null) {
            videoCurrentTimeTv.setText(CommonDateUtils.stringForTime(position));
        }

        return position;
    }

    /**
     * A Handler built without a looper binds to the thread creating the activity, the main thread,
     * so views are touched only from here and never from the Timer thread.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_PROGRESS:
                    // A tick queued before release can arrive after mediaPlayer is nulled; this
                    // skips it.
                    if (mediaPlayer == null) {
                        break;
                    }
                    setProgress();
                    LogUtils.e(TAG,mediaPlayer.getCurrentPosition() + "/" + videoBuf + "/" + mediaPlayer.getDuration());
                    break;
            }
        }
    };

    private void playVideo() {
        try {
            //记得销毁MediaPlayer
            release();
            initMediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
            // prepareAsync returns at once; the indicator shown here stays until the prepared or
            // error listener dismisses it.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CommonVideoPlayActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开启新线程处理进度
     */
    private void startTimer() {
        // Cancelling any running timer first keeps exactly one ticking.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
            }
        }, 0, 1000);
    }

    /**
     * timer结束
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling makes later calls do nothing.
            timer = null;
        }
    }

    /**
     * 释放MediaPlayer
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Null marks the player as gone for the handler, for playVideo and for later release
            // calls.
            mediaPlayer = null;
        }
    }
}
