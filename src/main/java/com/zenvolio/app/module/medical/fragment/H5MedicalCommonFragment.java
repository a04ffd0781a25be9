/*
 * Hosts an H5 page in a bridge-enabled WebView and exposes native features to it. onCreateView
 * sizes the root view from its margin arguments plus the status bar height, loads three alert
 * sounds, configures and loads the WebView from the url argument, and registers named JavaScript
 * handlers that the page calls with JSON strings and optional callbacks. Handlers write fragment
 * state that other paths read later, such as commonCard for the app-bar share tap,
 * currentLocCallBack for getUserLocation, and the screenshot overlay. A scanned or typed equipment
 * number reaches bindEquipment's API request, and onDestroy releases the receiver, sound pool,
 * locator and step service binding.
 */
package com.zenvolio.app.module.medical.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.medical.activity.H5MedicalCommonActivity;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.activity.setting.SettingActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.ConversationHandler;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.information.activity.InformationDetailActivity;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.medical.MedicalEquipmentBindResponse;
import com.zenvolio.core.step.bean.StepData;
import com.zenvolio.core.step.service.StepService;
import com.zenvolio.core.step.utils.DbUtils;
import com.zenvolio.core.step.utils.StepCountModeDispatcher;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LocationManager;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.ScaleUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.MedicalBindEquipmentDialog;
import com.zenvolio.core.view.dialog.TextDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by an AppBarActivity, because onHiddenChanged and onReceivedTitle cast the
 * activity to it. Its arguments must also carry url, and may carry minimo_nav_right_type, besides
 * the margins that getInstance sets.
 */
public class H5MedicalCommonFragment extends SuperFragment implements View.OnClickListener {

    private MyBridgeWebView webView;

    private String url;

    private CommonCard commonCard;

    /**
     * Request code for pages opened by the jumpUrl handler. onActivityResult reloads this page
     * when such a page returns RESULT_UPDATE_MEMBER.
     */
    private static final int REQ_LOAD_PAGE = 100;

    private FrameLayout customViewContainer;

    /**
     * Image shown over the WebView while a page loads. A null value means none is showing, which
     * is how onPageStarted avoids adding a second one.
     */
    private ImageView webLoadingView;

    /**
     * A non-null customView means full-screen video mode is active. The callback is kept so
     * onHideCustomView can report the exit back to the WebView.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Overlay that shows the captureScreen snapshot. It stays INVISIBLE until a capture and is
     * hidden again by closeShotScreen.
     */
    private FrameLayout shotScreenFl;

    private SoundPool soundPool;
    /**
     * Ids returned by SoundPool.load in onCreateView. playAlertAudio plays them for alert types 1,
     * 2 and 3.
     */
    private int soundOneId;
    private int soundTwoId;
    private int soundThreeId;
    /**
     * Read from the arguments and used by onHiddenChanged to pick the right app-bar icon and by
     * onAppBarRightClick to pick the action.
     */
    private int navRightType;

    /**
     * Created lazily on the first scan tap, so the receiver is registered at most once per
     * fragment. onDestroy unregisters it only if both fields are set.
     */
    private LocalBroadcastManager localBroadcastManager;
    private RefreshBroadcastReceiver broadcastReceiver;

    /**
     * Callback from the most recent getCurrentLocation call. getUserLocation answers it, and each
     * later updateLocToH5 call answers it again with a fresh fix.
     */
    private CallBackInterface currentLocCallBack;

    private LocationManager locationManager;

    private MedicalBindEquipmentDialog bindDialog;

    private Messenger messenger;

    /**
     * True only when bindService succeeded, so onDestroy unbinds only a connection that was
     * actually made.
     */
    private boolean isBind = false;

    private final Messenger mGetReplyMessenger = new Messenger(new Handler());

    private LinearLayout bind_back_ll;
    private Button scan_btn;
    private Button bind_btn;

    /**
     * Stores the margins in a new arguments bundle. Callers must add url to the same bundle before
     * onCreateView runs, because that method reads url and calls methods on it without a null
     * check.
     */
    public static H5MedicalCommonFragment getInstance(int top, int bottom){
        H5MedicalCommonFragment fragment = new H5MedicalCommonFragment();
        Bundle b = new Bundle();
        b.putInt("topMargin",top);
        b.putInt("bottomMargin",bottom);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_medical_common,container,false);
        //页面返回
        bind_back_ll = (LinearLayout)rootView.findViewById(R.id.bind_back_ll);
        // The bind panel is shown by onAppBarLeftClick and hidden again by tapping it.
        bind_back_ll.setOnClickListener(v ->{
            bind_back_ll.setVisibility(View.GONE);
        });
        //扫码
        scan_btn = (Button)rootView.findViewById(R.id.scan_btn);
        scan_btn.setOnClickListener(v->{
            // The receiver is registered before the scanner opens so the scan-finished broadcast
            // cannot arrive unheard. The null check keeps repeated scans from registering
            // duplicate receivers.
            if (localBroadcastManager == null){
                //实例化本地广播监听器和广播过滤器
                localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                broadcastReceiver = new RefreshBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(com.zenvolio.core.util.LocalBroadcastUtils.ACTION_EQUIPMENT_NO_SCAN_FINISH);
                //注册广播监听器
                localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);
            }
            // The scanned number does not come back as an activity result. It is read from a
            // shared preference by RefreshBroadcastReceiver.
            BaseUtils.toBarcodeCapture(activity);
        });
        //设备绑定
        bind_btn = (Button)rootView.findViewById(R.id.bind_btn);
        bind_btn.setOnClickListener(v->{
            EditTextDialog dialog = new EditTextDialog(activity);
            dialog.setTitle("请输入设备编号");
            dialog.setHint("");
            dialog.setInput("");
            dialog.setLeftBtn(v1 ->{
                dialog.dismiss();
            });
            dialog.setRightBtn(v2->{
                // An empty entry keeps the dialog open and shows a toast. Any non-empty text is
                // sent to bindEquipment exactly as typed, without trimming.
                if (dialog.getInputText().length() <=0){
                    BaseUtils.showToastTop(activity,"请输入设备编号");
                }else {
                    bindEquipment(dialog.getInputText());
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        // Both margins default to 0 when the fragment has no arguments.
        int top = 0,bottom = 0;
        if (getArguments() != null){
            top = getArguments().getInt("topMargin");
            bottom = getArguments().getInt("bottomMargin");
        }
        //适配状态栏高度
        if (Build.VERSION.SDK_INT>=19) {
            int h = com.zenvolio.core.util.BaseUtils.getStatusBarHeight(getActivity());
            top = top + h;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        params.bottomMargin = bottom;
        rootView.setLayoutParams(params);

        shotScreenFl = (FrameLayout)rootView.findViewById(R.id.shot_screen_fl);
        shotScreenFl.setVisibility(View.INVISIBLE);
        //音频播放器构建
        if (soundPool != null){
            soundPool.release();
        }
        // Allows up to three simultaneous streams on the music stream. load works asynchronously,
        // so playing an id whose loading has not finished produces no sound.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundOneId = soundPool.load(activity, R.raw.lowalarm, 1);
        soundTwoId = soundPool.load(activity, R.raw.middlealarm, 1);
        soundThreeId = soundPool.load(activity, R.raw.highalarm, 1);

        url = getArguments().getString("url");
        navRightType = getArguments().getInt("minimo_nav_right_type");

        customViewContainer = (FrameLayout) rootView.findViewById(R.id.customViewContainer);

        webView = (MyBridgeWebView)rootView.findViewById(R.id.webView);
        if (getResources().getBoolean(R.bool.is_minimo_doctor)){
            webView.setBackgroundColor(getResources().getColor(R.color.blue));
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The registered bridge handlers are reachable from the page only while JavaScript is
        // enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setListener(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
        // After 500 ms the WebView is laid out and redrawn again, unless the activity is already
        // finishing by then.
        Handler handler = new Handler();
        Runnable runnable = () -> {
            if (activity.isFinishing()){
                return;
            }
            //延时重新布局并重绘webview
            webView.requestLayout();
            webView.invalidate();
        };
        handler.postDelayed(runnable,500);

        registerHandlers();

        // The step service is bound only for urls that contain the step-count path, and only on
        // devices that support the step sensor. On every other page isBind stays false.
        if (url.indexOf("/app/step/count") > -1){
            if (StepCountModeDispatcher.isSupportStepCountSensor(activity)){
                setupService();
            }
        }

        return rootView;
    }

    /**
     * Binds first, recording success in isBind for onDestroy, then also starts the service. A
     * started service keeps running after it is unbound.
     */
    private void setupService() {
        Intent intent = new Intent(activity, StepService.class);
        isBind = activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        activity.startService(intent);
    }

    /**
     * Neither callback stores the binder or reacts to a lost connection. The connection is only
     * bound in setupService and unbound in onDestroy.
     */
    ServiceConnection conn = new ServiceConnection() {
        /**
         * 在建立起于Service的连接时会调用该方法。
         * @param name 实际所连接到的Service组件名称
         * @param service 服务的通信信道的IBind
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        /**
         * 当与Service之间的连接丢失的时候会调用该方法。
         * @param name 丢失连接的组件名称
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Called from RefreshBroadcastReceiver after a scan. The dialog displays the scanned number,
     * and its confirm button passes that same number to bindEquipment before dismissing.
     */
    private void showBindEquipmentDialog(String no){
        bindDialog = new MedicalBindEquipmentDialog(activity);
        bindDialog.setBindBtnText("加入监护");
        bindDialog.setBindBtn(view -> {
            bindEquipment(no);
            bindDialog.dismiss();
        });
        bindDialog.setCancelBtn(view -> {
            bindDialog.dismiss();
        });
        bindDialog.setEquipmentNoString(no);
        bindDialog.show();
    }

    /**
     * Returns at once when checkLogin reports that the user is not logged in. Otherwise it posts
     * the equipment number with the current iid and that iid's role id. A "wait for review" toast
     * appears only when the response's T value is non-null and non-empty. Errors get only the
     * default handling of MyResponseErrorListener.
     */
    private void bindEquipment(String no){
        if (GuestUtils.checkLogin(activity)) return;
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.MEDICAL_EQUIPMENT_BIND_DOCTOR);
        apiParam.putParam("iid", BaseApplication.getCurrentIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        apiParam.putParam("equipmentNo",no);
        apiParam.setResponseClazz(MedicalEquipmentBindResponse.class);

        executeRequest(new ApiRequest(apiParam, new MyResponseListener<MedicalEquipmentBindResponse>(activity){
            @Override
            public void onResponse(MedicalEquipmentBindResponse response) {
                super.onResponse(response);
                if (response.getT() != null){
                    if (response.getT().length() > 0){
                        com.zenvolio.core.util.BaseUtils.showToast(activity,"请等待后台审核通过");
                    }
                }
            }
        },new MyResponseErrorListener(activity){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Loads the image as a 120 dp square and centres it horizontally with left padding. For
     * example, on a 1080 px screen at density 3, 120 dp is 360 px, so the padding is (1080 - 360)
     * / 2 = 360 px.
     */
    private void addWebLoadingView() {
        webLoadingView = new ImageView(activity);
        int loadingImgRes = R.drawable.medical_webpage_loading;
        if (getResources().getBoolean(R.bool.is_minimo_doctor)){
            loadingImgRes = R.drawable.medical_doctor_webpage_loading;
        }
        Glide.with(this).load(loadingImgRes).override(DeviceUtils.dip2px(120),DeviceUtils.dip2px(120)).centerCrop().into(webLoadingView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int width = DeviceUtils.getScreenWidth();
        webLoadingView.setPadding((width - DeviceUtils.dip2px(120)) / 2,0,0,0);
        webView.addView(webLoadingView,params);
    }

    /**
     * Shares only after the page has supplied share info through getShareInfo, so a tap before
     * then does nothing. Types other than 1 and 2 are ignored.
     */
    public void onAppBarRightClick() {
        if (navRightType == 1){
            if (commonCard != null) {
                ShareDialogManager.getShareDialog().show(activity, commonCard, true, true);
            }
        }else if (navRightType == 2){
            startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    /**
     * The left app-bar tap reveals the bind panel that holds the scan and bind buttons.
     */
    public void onAppBarLeftClick() {
        bind_back_ll.setVisibility(View.VISIBLE);
    }

    /** While this tab shows, the host's app bar has the bind panel on the left and the right tap. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ((AppBarActivity) activity).setAppBarLeftText(hidden ? "" : "绑定", 0, 0);
        // When navRightType is 0 the right icon stays hidden even while this tab shows. Type 1
        // picks the share icon, and any other non-zero type picks the settings icon.
        if (hidden || navRightType == 0) {
            ((AppBarActivity) activity).setAppBarRightIconVisible(false);
        } else {
            ((AppBarActivity) activity).setAppBarRightIcon(navRightType == 1 ? R.drawable.appbar_icon_share : R.drawable.profile_settings_icon);
        }
    }

    /**
     * Does nothing unless the page has already called getCurrentLocation, because getUserLocation
     * needs the saved callback.
     */
    public void updateLocToH5(){
        getUserLocation();
    }

    private void registerHandlers() {

        webView.registerStartMap(activity);

        // Expects {pos, imgs}. An absent pos defaults to 0, and nothing opens when imgs is missing
        // or empty. The same URL array is passed as both of viewMultiImage's first two arguments.
        webView.registerHandler("previewImages", (data, function) -> {
            try {
                JSONObject object = new JSONObject(data);
                int pos = object.optInt("pos");
                JSONArray array = object.optJSONArray("imgs");
                if (array != null && array.length() > 0) {
                    String[] urls = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        urls[i] = array.optString(i);
                    }

                    com.zenvolio.core.util.BaseUtils.viewMultiImage(activity,urls, urls, pos, true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Replies synchronously through the callback with appNavigationHeight set to the pixel
        // value of 0 dp.
        webView.registerHandler("appNavigationHeight", (data, function) -> {

            JSONObject object = new JSONObject();

            try {
                object.put("appNavigationHeight",ScaleUtils.dip2px(activity,0));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            function.onCallBack(object.toString());
        });

        // Opens the url for a result, so a child that returns RESULT_UPDATE_MEMBER makes
        // onActivityResult reload this page. The local url shadows the field, which leaves this
        // page's own url unchanged. An absent or empty url does nothing.
        webView.registerHandler("jumpUrl", (data, function) -> {
            try {
                JSONObject object = new JSONObject(data);
                String url = object.optString("url");
                if (url != null && url.length() > 0){
                    Intent intent = new Intent(getActivity(), H5MedicalCommonActivity.class);
                    intent.putExtra("url",url);
                    startActivityForResult(intent,REQ_LOAD_PAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Only stores the share card for a later app-bar share tap. The page receives no reply.
        webView.registerHandler("getShareInfo", (data, function) -> {
            if (data != null && data.length() > 0){
                createShareCard(data);
            }
        });

        // An absent type reads as 0, which playAlertAudio ignores.
        webView.registerHandler("playAlertAudio", (data, function) -> {
            if (data != null){
                try {
                    int type = new JSONObject(data).optInt("type");
                    playAlertAudio(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Decodes the Base64 image under the data key and saves it as a JPEG in SAVE_IMAGE. On
        // success it passes the full path to notifyScanFile and replies {success:1}; on failure it
        // replies {success:0, error}. No reply is sent when the page passed no callback.
        webView.registerHandler("savePhoto", (data, function) -> {
            if (data != null){
                try {
                    JSONObject object = new JSONObject(data);
                    String imgString = object.optString("data");
                    byte[] bitmapArray = Base64.decode(imgString, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    // Names have millisecond precision, for example yyyyMMdd-HHmmssSSS.jpg, so two
                    // saves in quick succession get different names.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
                    long time = System.currentTimeMillis();
                    String imgName = df.format(time)+".jpg";
                    String result = ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, imgName,bitmap);
                    if (result != null) {
                        com.zenvolio.core.util.BaseUtils.notifyScanFile(getActivity(), FileSaveDir.SAVE_IMAGE + imgName);
                        Toast.makeText(getActivity(), "图片已保存到" + FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
                        if (function != null){
                            JSONObject backobject = new JSONObject();
                            try {
                                backobject.put("success",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(backobject.toString());
                        }
                    } else {
                        Toast.makeText(getActivity(), "保存图片失败", Toast.LENGTH_SHORT).show();
                        if (function != null){
                            JSONObject backobject = new JSONObject();
                            try {
                                backobject.put("success",0);
                                backobject.put("error","保存图片失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(backobject.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Copies the WebView's drawing cache at unit scale, so the copy has the same size, and
        // shows it in the overlay. The close button is rewired on each capture to call
        // closeShotScreen, which also destroys the cache.
        webView.registerHandler("captureScreen", (data, function) -> {
            webView.setDrawingCacheEnabled(true);
            Bitmap bitmap = webView.getDrawingCache(true);
            Matrix matrix = new Matrix();
            matrix.setScale((float) 1, (float) 1);
            Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, false);
            ImageView screenIv = (ImageView)rootView.findViewById(R.id.screen_Iv);
            Button closeBtn = (Button)rootView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(v ->{
                closeShotScreen();
            });
            screenIv.setImageBitmap(newBm);
            shotScreenFl.setVisibility(View.VISIBLE);
        });

        // Opens the detail screen for newsId. An absent id is passed on as an empty string.
        webView.registerHandler("scanNewsDetail", (data, function) -> {
            if (data != null){
                try {
                    JSONObject object = new JSONObject(data);
                    String newsId = object.optString("newsId");
                    Intent intent = new Intent(activity, InformationDetailActivity.class);
                    intent.putExtra("information_id",newsId);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // An absent activityId becomes 0 and is still passed to EventInfoActivity.
        webView.registerHandler("scanActivityDetail", (data, function) -> {
            if (data != null){
                try {
                    JSONObject object = new JSONObject(data);
                    long id = object.optLong("activityId");
                    Intent intent = new Intent(activity, EventInfoActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds the detail url from id with a fixed iid. saleIid is appended only when the
        // current iid differs from that fixed value. The page opens in H5Activity with sharing
        // enabled.
        webView.registerHandler("scanOfflineActDetail",(data, function) -> {
            if (data != null){
                try{
                    JSONObject object = new JSONObject(data);
                    long id = object.optLong("id");
                    String url = "http://www.travel-site.example/m/a/d?id="+id+"&iid=1000";
                    if (BaseApplication.getCurrentIid() != 1000){
                        url = url + "&saleIid="+BaseApplication.getCurrentIid();
                    }
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("isShare",true);
                    startActivity(intent);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

        // Opens url in the generic H5Activity. share defaults to false when the JSON lacks it.
        webView.registerHandler("jumpNextUrl", (data, function) -> {
            if (data != null){
                try {
                    JSONObject object = new JSONObject(data);
                    String url = object.optString("url");
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("isShare",object.optBoolean("share",false));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Guests are logged out instead. Other users need either of two role-auth grants, and the
        // recorder opens only when the support_ali_live flag is set; otherwise a toast says the
        // feature is being upgraded.
        webView.registerHandler("publishLiveVideo", (data, function) -> {
            if (GuestUtils.isGuest()) {
                ((AppApplication) activity.getApplication()).logout(activity, true);
                return;
            }else if (BaseUtils.getRoleAuth(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 4) ||
                    BaseUtils.getRoleAuth(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 12)){
                if (getResources().getBoolean(R.bool.support_ali_live)) {
                    startActivity(new Intent(activity, AliLiveRecorderActivity.class));
                } else {
                    BaseUtils.showToast(activity, "直播功能升级中");
                }
            }else {
                BaseUtils.showToast(activity,"您没有发起直播的权限，请联系管理员。");
            }
        });

        // Unlike publishLiveVideo, only the second of those two role-auth grants allows creating a
        // live event.
        webView.registerHandler("publishLive", (data, function) -> {
            //直播发布
            if (GuestUtils.isGuest()) {
                ((AppApplication) activity.getApplication()).logout(activity, true);
                return;
            }else if (BaseUtils.getRoleAuth(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 12)){
                startActivity(new Intent(activity, LiveCreateActivity.class));
            }else {
                BaseUtils.showToast(activity,"您没有发布LIVE的权限，请联系管理员。");
            }
        });

        // Hands the parsed JSON to ProtocolHandleManager, which decides the target page. Empty
        // data is ignored.
        webView.registerHandler("goToPage", (data, function) -> {
            if (data != null && data.length() > 0){
                try {
                    JSONObject object = new JSONObject(data);
                    ProtocolHandleManager.jumpNextPageEvent(activity,object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Creates the steprecord database if needed, then sends each record with a positive step
        // count as {timestamp, step}. A record for day D with step "3500" becomes {timestamp:
        // seconds at D's local midnight, step: 3500}. When no record qualifies the callback is
        // never called, and a non-cancelable TextDialog is created instead.
        webView.registerHandler("getStepNumber", (data, function) -> {
            if (DbUtils.getLiteOrm() == null) { //判断数据库是否为空
                DbUtils.createDb(activity, "steprecord");
            }
            List<StepData> list = DbUtils.getQueryAll(StepData.class);
            JSONArray array = new JSONArray();
            for (StepData data1:list){
                if (Integer.parseInt(data1.getStep()) > 0) {
                    // date2TimeStamp returns seconds as a string, which is parsed back to a long
                    // for the JSON.
                    String time = date2TimeStamp(data1.getToday(),"yyyy-MM-dd");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("timestamp",Long.parseLong(time));
                        object.put("step",Integer.parseInt(data1.getStep()));
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (array.length() > 0){
                Log.d(TAG, "历史步数: "+array.toString());
                JSONObject object = new JSONObject();
                try {
                    object.put("steps",array);
                    function.onCallBack(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                TextDialog dialog = new TextDialog().create(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setTitle("APP从打开步数统计页开始计步，来自APP的计步数据暂无，您可在“"+com.zenvolio.core.util.BaseUtils.getApplicationName(activity)+"”微信小程序同步之前步数");
                dialog.addButton("确定",v ->{
                    dialog.dismiss();
                });
            }
        });

        // Refuses a chat with oneself by comparing uid to the current user id. Otherwise it looks
        // up the conversation by this role and a channel id derived from both users' ids and
        // roles. If none exists it creates and saves one of type 1 with the page's name, avatar
        // and label, then opens ChatActivity with the conversation serialized as JSON.
        webView.registerHandler("createP2PTalk", (data, function) -> {
            if (GuestUtils.checkLogin(activity)) return;
            LogUtils.e(TAG,data);
            try{
                JSONObject object = new JSONObject(data);
                JSONObject userObject = object.optJSONObject("user");
                String name = userObject.optString("nick_name");
                String avatar = userObject.optString("headImg");
                String label = userObject.optString("label");
                long id = userObject.optLong("uid");
                long role_id = userObject.optLong("rid");

                if (id == BaseApplication.getUserId_2()){
                    com.zenvolio.core.util.BaseUtils.showToast(activity,getString(R.string.unable_slef_talk));
                    return;
                }
                final String channelId = ChatActivity.getChannelId(id, role_id, BaseApplication.getUserId_2(),
                        BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                MessageConversation conversation = ConversationHandler.getConversationByChannelId(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId(),channelId);
                if (conversation == null){
                    conversation = new MessageConversation();
                    conversation.setChannelId(channelId);
                    conversation.setRoleId(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                    conversation.setReceiveRoleId(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                    conversation.setAvatar(avatar);
                    conversation.setName(name);
                    conversation.setType(1);
                    conversation.setLatestMsgTime(System.currentTimeMillis());
                    conversation.setLabel(label);
                    ConversationHandler.saveConversation(conversation);
                }
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("type", conversation.getType());
                intent.putExtra("obj", MyGsonUtils.toJson(conversation));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        // Saves the callback and answers it at once only when fine location is already granted.
        // Without that permission the callback stays saved and is answered when the host later
        // calls updateLocToH5.
        webView.registerHandler("getCurrentLocation",(data, function) -> {
            if (function != null){
                currentLocCallBack = function;
                int locPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                if (locPermission == PackageManager.PERMISSION_GRANTED){
                    getUserLocation();
                }
            }
        });

    }

    /**
     * Returns true only when every listed permission is granted, so an empty list gives true.
     */
    private boolean isAllowPermission(String[] permissionList){
        List<String> permissions = new ArrayList<>();
        for (String permission:permissionList){
            int check = ContextCompat.checkSelfPermission(activity,permission);
            if (check != PackageManager.PERMISSION_GRANTED){
                permissions.add(permission);
            }
        }
        if (permissions.size() > 0){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Creates a new LocationManager on each call and stops it at the first fix. The reply is
     * {address, lat, lng}, and a null fix is dropped with no reply. The field is overwritten each
     * time, so onDestroy can stop only the most recent manager.
     */
    private void getUserLocation(){
        if (currentLocCallBack != null) {
            locationManager = new LocationManager();
            locationManager.startLocate(bdLocation -> {
                locationManager.stopLocate();
                if (currentLocCallBack != null && bdLocation != null) {
                    String address = bdLocation.getAddrStr();
                    double lat = bdLocation.getLatitude();
                    double lng = bdLocation.getLongitude();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("address", address);
                        object.put("lat", lat);
                        object.put("lng", lng);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    currentLocCallBack.onCallBack(object.toString());
                }
            });
        }
    }

    // 将时间转换为时间戳
    public static String date2TimeStamp(String date_str,String format){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Undoes captureScreen by hiding the overlay, freeing the WebView's drawing cache and clearing
     * the shown bitmap.
     */
    private void closeShotScreen(){
        shotScreenFl.setVisibility(View.INVISIBLE);
        ImageView screenIv = (ImageView)rootView.findViewById(R.id.screen_Iv);
        webView.destroyDrawingCache();
        screenIv.setImageBitmap(null);
    }

    /**
     * Plays one of the three sounds loaded in onCreateView once, at normal rate, with full left
     * volume and 0.3 right volume. Any type other than 1, 2 or 3 is ignored.
     */
    private void playAlertAudio(int type){
        if (type == 1){
            soundPool.play(soundOneId,1, 0.3f, 1, 0, 1);
        }else if(type == 2){
            soundPool.play(soundTwoId,1, 0.3f, 1, 0, 1);
        }else if(type == 3){
            soundPool.play(soundThreeId,1, 0.3f, 1, 0, 1);
        }
    }

    /**
     * Shows the loading image from page start until the page finishes or fails.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean implicitlyTriggered) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The null check means a second start before the page finishes adds no second image.
            if (webLoadingView == null) {
                addWebLoadingView();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the field lets the next onPageStarted add a fresh image.
            webView.removeView(webLoadingView);
            webLoadingView = null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webView.removeView(webLoadingView);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        private View videoProgressView;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Checks the fragment's initial url, not the page's current one. The title goes to the
            // app bar and is saved only when that url contains one of two fixed site prefixes.
            if (url.indexOf("http://gm.travel-site.example")>-1 || url.indexOf("http://travel-site.example")>-1){
                ((AppBarActivity)activity).setAppBarTitle(title);
                SharedPreferencesUtils.put("manage_platform_title",title);
            }
        }

        /**
         * Overload that carries an orientation. It forwards to the two-argument version and
         * ignores the orientation.
         */
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        // 视频加载添加默认图标
        public View getVideoLoadingProgressView() {
            // Inflated once and reused for later video loads.
            if (videoProgressView == null) {
                videoProgressView = layoutInflater.inflate(R.layout.layout_video_progress, null);
            }
            return videoProgressView;
        }

        //重写onShowCustomView，全屏相关逻辑都在这里处理
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second full-screen request while one is already shown is refused at once through
            // its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            //全屏播放时，将webview设置为不可见
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }
        // 视屏播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // When no full-screen view is shown, only the super call runs.
            super.onHideCustomView();
            if (customView == null)
                return;
            //将之前设置的都还原
            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        //加载进度
        public void onProgressChanged (WebView view,int newProgress){
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the JS alert as a native dialog but confirms it immediately, so page scripts
            // carry on without waiting for the user to tap the button.
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create().show();
            result.confirm();
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Rereads url from the arguments and reloads the page when the WebView exists and the url is
     * non-empty.
     */
    public void load(){
        url = getArguments().getString("url");
        if (webView != null && url.length()>0){
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // Each release is conditional because the receiver, locator and service binding exist only
        // if the scan, location or step-count paths actually ran.
        if (localBroadcastManager != null && broadcastReceiver != null){
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (soundPool != null){
            soundPool.release();
        }
        if (locationManager != null){
            locationManager.stopLocate();
        }
        if (isBind){
            activity.unbindService(conn);
            isBind = false;
        }
        super.onDestroy();
    }

    /**
     * Builds the card from {title, desc, image, url}, with absent keys becoming empty strings. The
     * page's url goes into the click JSON under p, with aid set to 2. A parse failure leaves any
     * previous card in place.
     */
    private void createShareCard(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String title = object.optString("title");
            String desc = object.optString("desc");
            String image = object.optString("image");
            String picUrl = object.optString("url");
            commonCard = new CommonCard();
            commonCard.setCardType(0);
            commonCard.setCardTitle(title);
            commonCard.setCardDescr(desc);
            commonCard.setCardImage(image);
            JSONObject clickObj = new JSONObject();
            try {
                clickObj.put("aid",2);
                clickObj.put("p",picUrl);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            commonCard.setCardClick(clickObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for pages opened by jumpUrl that report a member update.
        if (requestCode == REQ_LOAD_PAGE && resultCode == H5MedicalCommonActivity.RESULT_UPDATE_MEMBER) {
            load();
        }
    }

    //各种广播处理
    class RefreshBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            //读取扫码得到的设备号，准备弹窗
            String equipmentNo = SharedPreferencesUtils.getString("medical_scan_equipment_no","");
            if (equipmentNo != null && equipmentNo.length() > 0){
                showBindEquipmentDialog(equipmentNo);
                //重置设备号
                SharedPreferencesUtils.put("medical_scan_equipment_no","");
            }

        }
    }

}
