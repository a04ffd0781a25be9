/*
 * Plays a camera's live RTSP stream in a NodePlayer view sized to the screen width at a 9:16
 * height ratio, trying the inner URL from the launching intent first and the outer URL as
 * fallback. onCreate reads the serial and both URLs, schedules the player start, places the
 * progress bar and registers a local broadcast receiver whose messages switch cameras through
 * updateCameraInfo. Player events drive the fallback: a connect failure before any connection, or
 * a reconnect event, restarts playback on outCCTV, and the resolution event hides the progress bar
 * and labels the orientation toggle. The right app bar button toggles a rotated landscape layout,
 * and lifecycle callbacks start, stop and release the player.
 */
package com.zenvolio.app.module.store.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.zenvolio.app.R;
import com.zenvolio.app.util.ScaleUtils;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.dialog.TextDialog;

public class MonitorLiveActivity extends AppBarActivity implements NodePlayerDelegate {
    private NodePlayerView nodePlayerView;
    private ProgressBar progressBar;
    private NodePlayer nodePlayer;
    private LocalBroadcastManager localBroadcastManager;
    private RefreshBroadcastReceiver broadcastReceiver;
    /**
     * Boxed flag set to false in onCreate before any callback can read it; it must never be left
     * null, because the event checks unbox it. It is true only after event 1001 for the current
     * URL, and a camera switch resets it.
     */
    private Boolean liveConnected;
    private Boolean videoLandscape;//视频是否横屏显示

    private String deviceSerial;
    private String innerCCTV;
    private String outCCTV;
    /**
     * Height-to-width ratio of the player view, 9/16 = 0.5625, so a 1080 px wide screen gives a
     * 607 px tall view.
     */
    private double hwRatio;

    /**
     * Receives camera-switch broadcasts. It passes the serial and both URLs straight to
     * updateCameraInfo, which ignores a serial equal to the current one.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String deviceSerial = intent.getStringExtra("device_serial");
                String innerCCTV = intent.getStringExtra("inner_cctv");
                String outCCTV = intent.getStringExtra("out_cctv");
                updateCameraInfo(deviceSerial, innerCCTV, outCCTV);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setAppBarTitle("视频监控");
        liveConnected = false;
        videoLandscape = false;
        hwRatio = (double) 9 / (double) 16;

        setContentView(R.layout.activity_monitor_live);
        deviceSerial = getIntent().getStringExtra("device_serial");
        innerCCTV = getIntent().getStringExtra("inner_cctv");
        outCCTV = getIntent().getStringExtra("out_cctv");

        // The 100 ms post defers the player start until after onCreate has returned. Inner is
        // preferred over outer, and with neither present a dialog is built whose button leaves the
        // screen.
        runOnUiThread(() -> {
            new Handler().postDelayed(() -> {
                if (innerCCTV != null && innerCCTV.length() > 0) {
                    initNodePlayer(innerCCTV);
                } else if (outCCTV != null && outCCTV.length() > 0) {
                    initNodePlayer(outCCTV);
                } else {
                    TextDialog textDialog = new TextDialog().create(this);
                    textDialog.setTitle("无法获取视频信息");
                    textDialog.addButton("确定", v -> {
                        textDialog.dismiss();
                        onBackPressed();
                    }, getResources().getColor(R.color.black));
                }

            }, 100);
        });
        progressBar = findViewById(R.id.progress_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        // Cast and unary minus bind before the division. With width 1080 and 20 dp = 60 px:
        // -(int)(607.5) / 2 - 60 = -303 - 60 = -363, pulling the bar up by half the player height
        // plus 20 dp.
        layoutParams.topMargin = -(int) (DeviceUtils.getScreenWidth() * hwRatio) / 2 - DeviceUtils.dip2px(20);
        progressBar.setLayoutParams(layoutParams);

        addBroadcastNotice();
    }

    private void addBroadcastNotice() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // This exact action string must match the one senders use. The receiver is removed in
        // onDestroy.
        filter.addAction("LocalBroadcastUtils.ACTION_SWITCH_MONITOR_CAMERA");
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Creates the player only once, from onCreate. Later URL changes go through
     * updateNodePlayerUrl, which reuses this instance over TCP with zero buffering.
     */
    private void initNodePlayer(String rtspLiveUrl) {
        nodePlayerView = findViewById(R.id.node_playerview);
        nodePlayerView.setVisibility(View.VISIBLE);
        nodePlayerView.setRenderType(NodePlayerView.RenderType.TEXTUREVIEW); // SurfaceView or TextureView
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodePlayerView.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth();
        layoutParams.height = (int) ((double) (DeviceUtils.getScreenWidth()) * hwRatio);
        nodePlayerView.setLayoutParams(layoutParams);
        nodePlayerView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill);
        nodePlayer = new NodePlayer(MonitorLiveActivity.this);
        nodePlayer.setPlayerView(nodePlayerView); // set a playerView
        nodePlayer.setRtspTransport("tcp");//"udp" or "tcp"
        nodePlayer.setInputUrl(rtspLiveUrl);
        nodePlayer.setVideoEnable(true);
        nodePlayer.setBufferTime(0);//unit is ms.
        nodePlayer.setMaxBufferTime(0);//unit is ms.
        nodePlayer.setNodePlayerDelegate(this);// player callback
        nodePlayer.start();
    }

    /**
     * Does nothing if the URL is null or the player was never created, for example when onCreate
     * found no URL. Stop, set URL and start run in that order on the UI thread.
     */
    private void updateNodePlayerUrl(String url) {
        if (url != null && nodePlayer != null) {
            runOnUiThread(() -> {
                nodePlayer.stop();
                nodePlayer.setInputUrl(url);
                nodePlayer.start();
            });
        }
    }


    //切换摄像头主入口
    public void updateCameraInfo(String newDeviceSerial, String newInnerCCTV, String newOutCCTV) {
        // A null or empty serial both lead to the same exit-or-continue dialog. A serial equal to
        // the current one changes nothing.
        if (newDeviceSerial != null) {
            if (newDeviceSerial.length() > 0) {
                if (!newDeviceSerial.equals(deviceSerial)) {
                    deviceSerial = newDeviceSerial;
                    innerCCTV = newInnerCCTV;
                    outCCTV = newOutCCTV;
                    // The new camera is not connected yet, so its inner URL may still fall back.
                    liveConnected = false;
                    // Falls back to outCCTV when the new inner URL is null or empty, the same
                    // choice onCreate makes.
                    updateNodePlayerUrl(innerCCTV != null && innerCCTV.length() > 0 ? innerCCTV : outCCTV);
                    // Shown again until event 1104 reports the new stream's resolution.
                    progressBar.setVisibility(View.VISIBLE);
                }

            } else {
                TextDialog textDialog = new TextDialog().create(this);
                textDialog.setTitle("TA已离开该监控区域，是否退出观看？");
                textDialog.addButton("继续观看", v -> {
                    textDialog.dismiss();
                });
                textDialog.addButton("退出", v -> {
                    textDialog.dismiss();
                    back();
                });
            }
        } else {
            TextDialog textDialog = new TextDialog().create(this);
            textDialog.setTitle("TA已离开该监控区域，是否退出观看？");
            textDialog.addButton("继续观看", v -> {
                textDialog.dismiss();
            });
            textDialog.addButton("退出", v -> {
                textDialog.dismiss();
                back();
            });
        }
    }

    @Override
    public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
        Log.d(TAG, "onEventCallback: =====" + event + "#" + nodePlayer.isPlaying() + ":" +  msg);
        //重连机制
        if(event == 1000){//服务器连接失败
            // Only a failure before any 1001 for this URL triggers the fallback. The flag is
            // checked again after 600 ms, so a connection that arrives in that window cancels the
            // switch.
            if(!liveConnected){
                // Wrapping in runOnUiThread makes the new Handler bind to the main looper whatever
                // thread delivers the callback, so the delayed switch runs on the UI thread.
                runOnUiThread(() -> {
                    new Handler().postDelayed(() -> {
                        if (!liveConnected) {
                            updateNodePlayerUrl(outCCTV);
                            Log.d(TAG, "调用外网播放");
                        }
                    }, 600);
                });
            }

        }else if(event == 1001){//已连接到服务器
            liveConnected = true;
        } else if(event == 1104){//获取到视频分辨率
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);

                // The label names the mode a tap switches to, matching the text set in
                // onAppBarRightClick.
                if(videoLandscape){
                    setAppBarRightText("竖屏");
                }else {
                    setAppBarRightText("横屏");
                }
            });
        } else if(event == 1003){//重连中
            runOnUiThread(() -> {
                // Unlike event 1000, this switches to outCCTV after 500 ms without checking
                // liveConnected.
                new Handler().postDelayed(() -> {
                    updateNodePlayerUrl(outCCTV);
                    Log.d(TAG, "调用外网链接播放");
                }, 500);
            });

        }

    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();

        // The flag flips even when no player is visible, so the label and the flag stay paired.
        videoLandscape = !videoLandscape;
        if(videoLandscape){
            setAppBarRightText("竖屏");
            if(nodePlayer != null && nodePlayerView.getVisibility() == View.VISIBLE){
                // 50 dp of app bar plus the status bar height is subtracted from the screen height
                // to get the area the rotated view must fit.
                int navigationHigh = ScaleUtils.dip2px(this, 50.0F) + BaseUtils.getStatusBarHeight(this);
                Log.d(TAG, "监控导航栏高度: " + navigationHigh);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodePlayerView.getLayoutParams();
                float nvW = DeviceUtils.getScreenWidth();
                float nvH = (float) DeviceUtils.getScreenHeight() - navigationHigh;
                // The view is laid out unrotated at screen width times 16/9 and then turned 90
                // degrees. With 1080 by 2118 available, it is 1920 wide and 1080 tall, so after
                // rotation it fills the width.
                layoutParams.height = (int) nvW;
                layoutParams.width = (int) ((double) nvW / hwRatio);
                // When the area is wider than 9:16, say 1080 by 1800 (0.6 > 0.5625), the long side
                // is capped at nvH = 1800 and the height becomes 1012, so the rotated view fits
                // the height instead.
                if((nvW / nvH) > hwRatio){
                    layoutParams.width = (int) nvH;
                    layoutParams.height = (int) ((double) nvH * hwRatio);
                }

                // Centering margins for the unrotated box: (1920 - 1080) / 2 = 420 px to the left
                // and (2118 - 1080) / 2 = 519 px down, so rotation about the view's centre lands
                // it in the middle of the area.
                layoutParams.leftMargin = -(int) (layoutParams.width - nvW) / 2;
                layoutParams.topMargin = (int) (nvH - layoutParams.height) / 2;
                nodePlayerView.setLayoutParams(layoutParams);

                RotateAnimation ra = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setInterpolator(new AccelerateInterpolator());
                ra.setDuration(100);
                // With fill-after, the 90-degree turn persists after the 100 ms animation ends.
                // Only a later animation replaces it.
                ra.setFillAfter(true);
                nodePlayerView.startAnimation(ra);
            }
        }else {
            setAppBarRightText("横屏");
            if(nodePlayer != null && nodePlayerView.getVisibility() == View.VISIBLE){
                // A 0-to-0 rotation with fill-after replaces the held 90-degree transform,
                // returning the view upright before the portrait size and zero margins are
                // restored.
                RotateAnimation ra = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setInterpolator(new AccelerateInterpolator());
                ra.setDuration(200);
                ra.setFillAfter(true);
                nodePlayerView.startAnimation(ra);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodePlayerView.getLayoutParams();
                layoutParams.width = DeviceUtils.getScreenWidth();
                layoutParams.height = (int) ((double) (DeviceUtils.getScreenWidth()) * hwRatio);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                nodePlayerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onAppBarLeftClick() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // The stop runs 500 ms after finish() is called, unless onDestroy has released the
        // player by then. onStop also stops the player.
        new Handler().postDelayed(() -> {
            if (nodePlayer != null) nodePlayer.stop();
        }, 500);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release makes the delayed stop in back() and any later start
        // calls skip the player.
        if (nodePlayer != null) {
            nodePlayer.release();
            nodePlayer = null;
        }
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        Log.d(TAG, "onDestroy: MonitorLiveActivity");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts playback when the activity becomes visible again, for the URL last set. onStop
        // is the matching stop.
        if (nodePlayer != null) nodePlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (nodePlayer != null) nodePlayer.stop();
    }

}
