/*
 * Plays one video in a Baidu BVideoView, either a live stream or a recorded one, with a seek bar,
 * a play/pause button, a buffering overlay and a completion message. The Video passed to
 * newInstance chooses the playlist URL and whether the seek bar is shown. onResume posts
 * EVENT_PLAY to OtherHandler on a background HandlerThread; it waits until playerStatus is idle,
 * then sets the path, restores a saved position and starts the player. The player callbacks update
 * playerStatus under SYNC_Playing and hand UI work to ImportantHandler on the main thread, while a
 * one-second Timer asks it to refresh the seek bar for recorded videos. onPause saves the position
 * and releases the wake lock, and onDestroyView clears pending messages, quits the background
 * thread and cancels the timer.
 */
package com.zenvolio.core.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.zenvolio.core.R;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.receiver.NetworkReceiver;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.Connectivity;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.video.bean.Video;
import com.zenvolio.core.view.BaiduVideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频直播播放的界面
 */
public class LiveVideoNewVersionPlayFragment extends Fragment implements BVideoView.OnPreparedListener,
        BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    // 处理播放进度的message
    private static final int VIDEO_PREPARE = 113;//已经初始化完成，可以播放了
    private static final int VIDEO_COMPLETION = 221;
    private static final int UPDATE_BUFFER_CACHE = 223;
    private static final int CHECK_VIDEO_STATUES = 224;
    private static final int LOAD_DATA_FAIL = 115;
    private static final int HIDE_HINT = 112;
    /**
     * Delay in milliseconds before HIDE_HINT is posted again after the user lets go of the seek
     * bar.
     */
    private static final long HIDE_HINT_TIME = 4000;
    /**
     * Period in milliseconds at which a CHECK_VIDEO_STATUES message, once handled, posts itself
     * again.
     */
    private static final int CHECK_VIDEO_STATUES_RATE = 10000;
    private static final int UPDATE_SEEK_BAR = 119;//修改了SeekBar
    private static final String LOCK = "LiveVideoActivity";


    //视频列表中的Video对象
    private Video video;

    /**
     * Set from getDuration in onPrepared, in the same units the player uses for seekTo and
     * getCurrentPosition.
     */
    private int videoMaxTime;
    /**
     * Position last saved in onPause, or read back from shared preferences in EVENT_PLAY when
     * returning from a stop.
     */
    private int lastPos;

    private RelativeLayout videoCacheRl;
    private TextView tvVideoCache;
    private ProgressBar videoCachePb;

    private BaiduVideoView bVideoView;
    private LinearLayout videoController;//控制栏
    private SeekBar seekBar;//进度条
    private TextView tvWatchTime;//已经观看的时间
    private TextView tvVideoTime;//总时间
    private ImageView videoPauseIv;//播放，暂停按钮
    private TextView tvVideoComplete;
    private LinearLayout seekTimeLl;//进度条
    private View rootView;

    /**
     * The background thread whose looper runs OtherHandler, so that the blocking wait for an idle
     * player stays off the UI thread.
     */
    private HandlerThread thread;
    private Handler otherHandler;
    private ImportantHandler importantHandler;

    /**
     * Full wake lock keyed by LOCK; it is acquired in onResume and released in onPause or when
     * playback completes.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Playlist URL built in onCreateView; it is also the shared-preferences key for the saved
     * position of a recorded video.
     */
    private String videoSource;
    /**
     * Three states: null before the first onResume, true after onPause, and false once resumed.
     * onResume uses this to decide whether EVENT_PLAY should restore the saved position.
     */
    private Boolean isStop;
    //该视频是否正在直播
    private boolean isLive;
    //定时器，一秒更新一次进度条
    private Timer timer;

    /**
     * Monitor guarding playerStatus between the player callbacks and the EVENT_PLAY wait loop;
     * onCompletion and onError notify it after setting the status to idle.
     */
    private final Object SYNC_Playing = new Object();
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }
    /**
     * PREPARING is set just before start, PREPARED in onPrepared, and IDLE again on completion or
     * error; EVENT_PLAY only proceeds while it is IDLE.
     */
    private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

    /**
     * True after completion or a load failure, so the pause button restarts playback through
     * EVENT_PLAY and onResume does not start it again.
     */
    private boolean isComplete;

    private static final int EVENT_PLAY = 0;

    /**
     * Puts the Video into the arguments under "video_obj", where onCreateView reads it back. The
     * instance therefore survives fragment re-creation.
     */
    public static LiveVideoNewVersionPlayFragment newInstance(Video video) {
        LiveVideoNewVersionPlayFragment playFragment = new LiveVideoNewVersionPlayFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("video_obj", video);
        playFragment.setArguments(arguments);
        return playFragment;
    }

    /**
     * Live videos keep the controller as it is; only recorded videos hide it here and show it
     * again in showScreen.
     */
    public void clearScreen() {//使视频中浮现的按钮消失
        if(video != null && !video.isLive()){
            videoController.setVisibility(View.GONE);
        }
    }

    public void showScreen() {//使视频中的所有按钮出现
        if(video != null && !video.isLive()){
            videoController.setVisibility(View.VISIBLE);

        }
    }

    private void showMention() {
        videoController.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player; the timer-driven setProgress calls in UPDATE_SEEK_BAR
        // arrive with fromUser false, so they do not seek again.
        if(fromUser){//用户点击了SeekBar进度条
            tvWatchTime.setText(CommonDateUtils.formatSeconds(progress));
            bVideoView.seekTo(progress);//设置位置

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the hint visible while the thumb is being dragged; onStopTrackingTouch schedules
        // the HIDE_HINT message again.
        importantHandler.removeMessages(HIDE_HINT);//暂停隐藏提示的消息，不隐藏了
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        importantHandler.sendEmptyMessageDelayed(HIDE_HINT, HIDE_HINT_TIME);//隐藏提示
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before init, because init looks up every child view through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_live_new_version, container, false);

        PowerManager manager = (PowerManager) getActivity().getSystemService(Context
                .POWER_SERVICE);
        wakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager
                .ON_AFTER_RELEASE, LOCK);
        //初始化百度视频播放器
        BVideoView.setAKSK("YOUR_BAIDU_ACCESS_KEY", "YOUR_BAIDU_SECRET_KEY");

        // The Video may be null; in that case no videoSource is built and the live/recorded setup
        // below is skipped.
        video = (Video) getArguments().getSerializable("video_obj");//传递来的Video对象

        init();
        // The handlers are created after init because the callbacks registered there post to them;
        // ImportantHandler is built with no looper, so it binds to the calling main thread.
        thread = new HandlerThread("Event", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        otherHandler = new OtherHandler(thread.getLooper());
        importantHandler = new ImportantHandler();

        if (video != null) {
            // Only status 1 counts as live; a null or any other status is treated as a recorded
            // video and gets the vod playlist.
            isLive = video.getStatus() != null && video.getStatus() == 1;

            if(isLive){
                videoSource= Url.YUN_SERVER_URL+"/m3u8/"+video.getRoomNo()+"_index.m3u8";
            }else{
                videoSource=Url.YUN_SERVER_URL+"/m3u8/"+video.getRoomNo()+"_vod.m3u8";
            }
            // The warning is shown only when a network is connected, it is not Wi-Fi and the
            // source is an http(s) URL.
            if (NetworkReceiver.isNetConnected() && !Connectivity.isConnectedWifi() &&
                    videoSource.startsWith("http")) {//是互联网的视频地址，就提示用户当前不是WIFI
                Toast.makeText(getActivity(), R.string.network_is_not_wifi, Toast.LENGTH_LONG).show();
            }

            if(isLive){//如果是直播视频，那么隐藏进度条
                seekTimeLl.setVisibility(View.INVISIBLE);
            }else{
                seekTimeLl.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    private void init() {
        bVideoView = (BaiduVideoView) rootView.findViewById(R.id.video_holder_view);//百度视频播放控件
        //初始化视频的宽高比例
        if (video != null && !TextUtils.isEmpty(video.getVsize())) {
            try {
                // Expects the form width x height; for example "1280x720" gives width 1280 and
                // height 720. A missing part or non-numeric text throws, and the error is ignored,
                // leaving the view's default size.
                String[] vsizeSplit = video.getVsize().split("x");
                int width = Integer.parseInt(vsizeSplit[0]);
                int height = Integer.parseInt(vsizeSplit[1]);
                bVideoView.setVideoWidthAndHeight(width, height);
            } catch (Exception e) {
            }
        }

        videoController = (LinearLayout) rootView.findViewById(R.id.video_controller);

        seekTimeLl = (LinearLayout) rootView.findViewById(R.id.seek_time);

        bVideoView.setOnPreparedListener(this);//视频准备完成
        bVideoView.setOnCompletionListener(this);//播放完成
        bVideoView.setOnErrorListener(this);//播放出错
        bVideoView.setOnInfoListener(this);//一些播放器信息，主要用于缓冲时准备和结束时的处理
        bVideoView.setOnPlayingBufferCacheListener(this);//缓冲提示
        bVideoView.setDecodeMode(1);//设置解码模式
        bVideoView.setRetainLastFrame(true);//设置播放完成后，是否停留在最后一帧
        bVideoView.setVideoScalingMode(1);//设置视频显示模式

        //播放/暂停 按钮
        videoPauseIv = (ImageView) rootView.findViewById(R.id.pause);
        videoPauseIv.setOnClickListener(this);
        tvWatchTime = (TextView) rootView.findViewById(R.id.watch_time);
        tvVideoTime = (TextView) rootView.findViewById(R.id.video_time);
        tvVideoComplete = (TextView) rootView.findViewById(R.id.video_complete_tv);

        seekBar = (SeekBar) rootView.findViewById(R.id.sb);
        seekBar.setOnSeekBarChangeListener(this);

        videoCacheRl = (RelativeLayout) rootView.findViewById(R.id.rl_cache);
        tvVideoCache = (TextView) rootView.findViewById(R.id.tv_cache);
        videoCachePb = (ProgressBar) rootView.findViewById(R.id.pb_cache);
    }

    @Override
    public void onClick(View v) {
        // After completion or a failure, isPlaying cannot tell the state apart, so a tap restarts
        // the stream through EVENT_PLAY. That message has no obj, so it starts without seeking to
        // a saved position.
        if (v.getId() == R.id.pause) {
            if(isComplete){//防止播放完成后按钮错误
                otherHandler.sendEmptyMessage(EVENT_PLAY);//播放
                return;
            }
            if (bVideoView.isPlaying()) {
                bVideoView.pause();
                videoPauseIv.setImageResource(R.drawable.video_play_btn_play2);
            } else {//准备好以后，点击后播放视频
                bVideoView.resume();
                videoPauseIv.setImageResource(R.drawable.video_play_btn_pause);
            }
        }
    }

    /**
     * 返回后恢复或重新开始播放
     */
    @Override
    public void onResume() {
        super.onResume();
        // The isHeld check keeps the lock from being acquired twice when onResume runs without a
        // matching release.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        Message message = Message.obtain();
        message.what = EVENT_PLAY;

        // When isStop is already false, obj stays null, which EVENT_PLAY treats the same as false:
        // it plays without restoring a position.
        if (isStop == null) {//第一次进来
            message.obj = false;
        } else if (isStop) {
            message.obj = true;
        }
        isStop = false;

        //如果当前未播放，且播放器状态不为播放idle,则调用resume恢复播放
        if (!bVideoView.isPlaying() && playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            // A player that is not playing but is past idle (preparing or prepared, that is paused
            // in onPause) is resumed in place; otherwise, unless playback already completed, it is
            // stopped and a fresh EVENT_PLAY starts it.
            bVideoView.resume();
            bVideoView.setRetainLastFrame(true);//设置播放完成后，是否停留在最后一帧
        } else if(!isComplete){//没有播放完成
            bVideoView.stopPlayback();//停止视频播放
            otherHandler.sendMessage(message);//播放视频
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isStop = true;
        // Live streams have no meaningful position, so only recorded videos with a known source
        // save where they stopped.
        if (!isLive) {//不是在直播，就记录当前播放视频的位置
            if(!TextUtils.isEmpty(videoSource)){
                lastPos = bVideoView.getCurrentPosition();//记录播放视频的位置
                SharedPreferencesUtils.put(videoSource, lastPos);//记录下播放的位置
            }
        }

        // Pausing only when playing and not idle avoids calling pause on a stopped or finished
        // player.
        if (bVideoView.isPlaying() && playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            bVideoView.pause();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped only if a stream was started and has not finished or failed.
        if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            bVideoView.stopPlayback();
        }
        // Pending UI messages are removed so that none of them touch views after they are
        // destroyed.
        importantHandler.removeMessages(HIDE_HINT);
        importantHandler.removeMessages(VIDEO_PREPARE);//清空所有的数据
        importantHandler.removeMessages(LOAD_DATA_FAIL);
        importantHandler.removeMessages(VIDEO_COMPLETION);
        importantHandler.removeMessages(UPDATE_SEEK_BAR);
        importantHandler.removeMessages(UPDATE_BUFFER_CACHE);
        otherHandler.removeMessages(EVENT_PLAY);
        importantHandler.removeMessages(CHECK_VIDEO_STATUES);
        // quit ends the background looper, so no further EVENT_PLAY runs after the view is gone.
        thread.quit();
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    //准备完成播放
    @Override
    public void onPrepared() {
        // Set before the messages are posted, so a concurrent onResume sees a prepared player and
        // resumes it instead of starting a new one.
        playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        importantHandler.sendEmptyMessage(HIDE_HINT);
        importantHandler.sendEmptyMessage(VIDEO_PREPARE);

        if(!isLive){//不是视频直播
            // Timer threads cannot touch views, so each tick posts UPDATE_SEEK_BAR to the
            // main-thread handler. The first tick runs at once and then every 1000 ms. Any earlier
            // timer is cancelled first, so only one timer runs.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    importantHandler.sendEmptyMessage(UPDATE_SEEK_BAR);
                }
            };
            cancelTimer();
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        }

        bVideoView.showCacheInfo(false);
        // The value is truncated to int; for live streams the seek bar that would use it is
        // hidden.
        videoMaxTime = (int) bVideoView.getDuration();
        LogUtils.d("onPrepared", bVideoView.getVideoWidth()+" : "+bVideoView.getVideoHeight());
        isComplete = false;

        // Raises the priority of whichever thread delivers this callback.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void onCompletion() {
        // Setting idle and notifying inside the monitor wakes an EVENT_PLAY that is waiting for
        // this stream to end.
        synchronized (SYNC_Playing) {
            playerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        importantHandler.sendEmptyMessage(VIDEO_COMPLETION);
    }

    @Override
    public boolean onError(int what, int extra) {
        synchronized (SYNC_Playing) {
            playerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        importantHandler.sendEmptyMessage(LOAD_DATA_FAIL);
        return true;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Code 701 shows the buffering overlay and 702 hides it; every other info code also hides
        // it.
        switch (what) {
            case 701:
                importantHandler.sendEmptyMessage(701);//开始缓冲提醒
                break;
            case 702:
                importantHandler.sendEmptyMessage(702);//缓冲结束
                break;
            default:
                importantHandler.sendEmptyMessage(702);
                break;
        }
        return false;
    }

    @Override
    public void onPlayingBufferCache(int percent) {
        // The percent is boxed into obj and read back as an Integer in UPDATE_BUFFER_CACHE to set
        // the progress bar and its label.
        Message message = importantHandler.obtainMessage();
        message.obj = percent;
        message.what = UPDATE_BUFFER_CACHE;
        importantHandler.sendMessage(message);
    }

    /***
     * Important Handler
     */
    class ImportantHandler extends Handler {

        /**
         * Runs on the main thread, so every view update from the player callbacks and the timer
         * happens here.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_COMPLETION:
                        // A live stream that ends while the network is down shows only a network
                        // toast. It does not set isComplete or hide the overlay.
                        if(isLive && !NetworkReceiver.isNetConnected()){//是直播视频，而且网络断开了，那就提醒用户网络未连接
                            Toast.makeText(getActivity(), getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();
                        } else {
                            // When the fragment is paused the completion text is skipped, but the
                            // overlay and timer are still cleared below.
                            if(!isStop){
                                if (!isLive) {
                                    tvVideoComplete.setText(R.string.video_play_complete);//设置播放完成几个字
                                    videoPauseIv.setImageResource(R.drawable.video_play_btn_play2);
                                    // Resetting the saved position to 0 means the next return from
                                    // a stop starts from the beginning, because EVENT_PLAY seeks
                                    // only when the position is above 0.
                                    SharedPreferencesUtils.put(videoSource, 0);
                                } else {
                                    tvVideoComplete.setText(R.string.live_video_play_complete);//已经播放完成，让用户去播放其它视频
                                    tvVideoComplete.setVisibility(View.VISIBLE);
                                }
                                tvVideoComplete.setVisibility(View.VISIBLE);
                                showMention();
                                isComplete = true;
                            }
                            videoCacheRl.setVisibility(View.GONE);
                            cancelTimer();
                        }
                    // The wake lock is released on every completion path, so the screen may turn
                    // off after playback ends.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    break;
                case UPDATE_BUFFER_CACHE:
                    Integer percent =(Integer) msg.obj;
                    videoCachePb.setProgress(percent);
                    tvVideoCache.setText(percent+"%");
                    break;
                case VIDEO_PREPARE:
                    bVideoView.setRetainLastFrame(true);
                    tvVideoComplete.setVisibility(View.GONE);
                    videoPauseIv.setImageResource(R.drawable.video_play_btn_pause);
                    break;
                case LOAD_DATA_FAIL:
                    String toastMessage;
                    if (videoSource.startsWith("http")) {//互联网视频
                        if (NetworkReceiver.isNetConnected()) {//网络连接上了
                            // On a connected network, status 0 shows a "not started" toast and
                            // returns early, so isComplete stays unchanged and the controller is
                            // not shown.
                            if(video.getStatus() != null && video.getStatus() == 0){
                                toastMessage = getString(R.string.video_not_start);
                                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                toastMessage = getString(R.string.load_data_error);
                            }
                        } else {
                            toastMessage = getString(R.string.network_not_connect);
                        }
                    } else {
                        // A source that does not start with http gets a fixed message instead of a
                        // string resource.
                        toastMessage = "视频加载失败";
                    }
                    Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
                    showMention();
                    isComplete = true;
                    break;
                case UPDATE_SEEK_BAR:
                    // The maximum is reset on every tick, because the duration may be 0 until the
                    // player knows it; the total-time label is only written once it is non-zero.
                    seekBar.setMax((int) bVideoView.getDuration());
                    seekBar.setProgress((int) bVideoView.getCurrentPosition());
                    tvWatchTime.setText(CommonDateUtils.formatSeconds((int) bVideoView.getCurrentPosition()));
                    if(bVideoView.getDuration() != 0){
                        tvVideoTime.setText(CommonDateUtils.formatSeconds((int) bVideoView.getDuration()));
                    }
                    break;
                case 701://开始缓冲
                    videoCacheRl.setVisibility(View.VISIBLE);
                    break;
                case 702://缓冲结束
                    videoCacheRl.setVisibility(View.GONE);
                    break;
                case CHECK_VIDEO_STATUES:
                    // Re-posts itself with a delay, so once one CHECK_VIDEO_STATUES message
                    // arrives it repeats every 10000 ms until onDestroyView removes it.
                    sendEmptyMessageDelayed(CHECK_VIDEO_STATUES, CHECK_VIDEO_STATUES_RATE);
                    break;
            }
        }
    }

    /**
     * Runs on the background HandlerThread, so the blocking wait in EVENT_PLAY does not freeze the
     * UI.
     */
    class OtherHandler extends Handler {
        public OtherHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case EVENT_PLAY:
                    synchronized (SYNC_Playing) {
                        // A loop rather than a single wait, so it waits again after an
                        // interruption or a notify that leaves the status not idle. The idle state
                        // comes from onCompletion or onError.
                        while (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {//不是空闲状态，那就先等待当前状态结束
                            try {
                                SYNC_Playing.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This line and the lines below run outside the monitor, after the previous
                    // stream has reached idle.
                    bVideoView.setVideoPath(videoSource);//设置视频地址
                    boolean isStopBoolean = false;
                    // obj is true only when onResume follows an onPause; null or false plays from
                    // the player's start position.
                    if (message.obj != null) {
                        isStopBoolean = (Boolean) message.obj;
                    }
                    if (!isLive) {//不是直播
                        if (isStopBoolean) {//从暂停中返回
                            // Reads the value that onPause stored under the same videoSource key,
                            // defaulting to 0; for example 0 after a completed recorded video, so
                            // no seek follows.
                            lastPos = (int) SharedPreferencesUtils.getInt(videoSource, 0);//上次的位置
                            if (lastPos > 0) {
                                bVideoView.seekTo(lastPos);//视频跳转
                            }
                        }
                    }
                    // Turns the player's cache display back on for the new stream; onPrepared
                    // turns it off again once the stream is ready.
                    bVideoView.showCacheInfo(true);
                    // Set before start, so a later EVENT_PLAY waits for this stream's completion or
                    // error.
                    playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    bVideoView.start();//开始播放
                    break;
            }
        }
    }
}
