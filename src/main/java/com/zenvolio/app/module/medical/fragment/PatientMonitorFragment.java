/*
 * Shows a patient monitoring web page for the user's bound device, or an empty state with scan and
 * manual-bind buttons when no device is bound. On creation it asks the server for the user's
 * medical info. A returned equipment number is cached in preferences and turned into a URL on the
 * share domain, which loads in the bridge web view. Binding by scan (a local broadcast plus a
 * scanned number left in preferences) or by a typed number is gated by login and member checks,
 * and a successful bind reloads the page. The page calls back through registered bridge handlers
 * to preview images, open links, play alarms, save images and show a screenshot overlay, while
 * isBindChanging and the host's app bar text track the change-binding mode.
 */
package com.zenvolio.app.module.medical.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.module.medical.activity.H5MiNiMoFillInfoActivity;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.activity.setting.SettingActivity;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.medical.MedicalEquipmentBindResponse;
import com.zenvolio.core.network.restful.api.request.medical.MedicalUserInfo;
import com.zenvolio.core.network.restful.api.request.medical.MedicalUserInfoResponse;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.ScaleUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.MedicalBindEquipmentDialog;
import com.zenvolio.core.view.dialog.TextDialog;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods cast activity to AppBarActivity, so the host must be one. The view fields below
 * are filled in onCreateView and then shared by the network callbacks, dialogs and bridge
 * handlers.
 */
public class PatientMonitorFragment extends SuperFragment implements View.OnClickListener {
    private MyBridgeWebView webView;
    private ImageView webLoadingView;
    private FrameLayout shotScreenFl;
    private String baseUrl;

    /**
     * Bound device number. Null or empty means not bound. It is set only from server responses,
     * never from what the user typed or scanned.
     */
    private String equipmentNo;
    /**
     * Last page URL built by loadWebContent. load() reuses it, and it stays null until a bound
     * number has been loaded.
     */
    private String url;
    private ImageView emptyIcon;
    private TextView emptyLabel;
    private Button scanButton;
    private Button bindButton;
    private LocalBroadcastManager localBroadcastManager;
    private RefreshBroadcastReceiver broadcastReceiver;
    private MedicalBindEquipmentDialog bindDialog;
    /**
     * Holds the three alarm samples, whose ids below serve playAlertAudio types 1, 2 and 3.
     */
    private SoundPool soundPool;
    private int soundOneId;
    private int soundTwoId;
    private int soundThreeId;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Only ever set to true here, either from a server info response or from the member page's
     * result.
     */
    private boolean haveMember = false;//用户是否已添加成员
    /**
     * Matched in onActivityResult to recognise the return from the member page.
     */
    private static final int REQ_ADD_MEMBER=100;
    private boolean isBindChanging = false; //是否处于更换绑定设备状态

    /**
     * The margins travel in the arguments so they survive re-creation, and onCreateView reads them
     * back as pixel layout margins.
     */
    public static PatientMonitorFragment getInstance(int topMargin,int bottomMargin){
        PatientMonitorFragment patientMonitorFragment=new PatientMonitorFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("topMargin",topMargin);
        bundle.putInt("bottomMargin",bottomMargin);
        patientMonitorFragment.setArguments(bundle);
        return patientMonitorFragment;
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ((AppBarActivity) activity).setAppBarLeftText("", 0, 0);
        // Inflated without attaching, because its layout params are replaced below.
        rootView = layoutInflater.inflate(R.layout.medical_patient_monitor_web_detail, viewGroup, false);

        int topMargin=0;
        int bottomMargin=0;
        // Without arguments both margins stay 0.
        if(getArguments()!=null){
            topMargin=getArguments().getInt("topMargin");
            bottomMargin=getArguments().getInt("bottomMargin");
        }
        // On API 19 and later the content is pushed below the status bar. For example, topMargin
        // 100 with a 60 px status bar gives 160.
        if (Build.VERSION.SDK_INT >= 19)
            topMargin+=BaseUtils.getStatusBarHeight(getActivity());

        FrameLayout.LayoutParams rootParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        rootParams.topMargin = topMargin;
        rootParams.bottomMargin = bottomMargin;
        rootView.setLayoutParams(rootParams);
        //获取布局里面的控件
        emptyIcon = (ImageView) rootView.findViewById(R.id.monitor_empty_icon);
        emptyLabel = (TextView) rootView.findViewById(R.id.monitor_empty_text);
        scanButton = (Button) rootView.findViewById(R.id.scan_btn);
        shotScreenFl = (FrameLayout) rootView.findViewById(R.id.shot_screen_fl);
        // The screenshot overlay stays hidden until the captureScreen handler shows it.
        shotScreenFl.setVisibility(View.INVISIBLE);

        //扫一扫的点击事件
        scanButton.setOnClickListener(view -> {
            if (verifyLoginAndMember()){
                // The receiver is registered once, on the first scan tap, and unregistered in
                // onDestroy. Later taps reuse it.
                if (localBroadcastManager==null){
                    localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                    broadcastReceiver = new RefreshBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(com.zenvolio.core.util.LocalBroadcastUtils.ACTION_EQUIPMENT_NO_SCAN_FINISH);
                    localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);
                }
                // The scan result comes back through RefreshBroadcastReceiver, not through a
                // result callback.
                BaseUtils.toBarcodeCapture(activity);
            }

        });

        //绑定设备的点击事件
        bindButton = (Button) rootView.findViewById(R.id.bind_btn);
        bindButton.setOnClickListener(view -> {
            if (verifyLoginAndMember()){
                EditTextDialog dialog = new EditTextDialog(activity);
                dialog.setTitle("请输入设备编号");
                dialog.setHint("");
                dialog.setInput("");
                dialog.setLeftBtn(v -> dialog.dismiss());
                dialog.setRightBtn(v -> {
                    // Empty input only shows a toast and leaves the dialog open.
                    if (dialog.getInputText().length()<=0){
                        BaseUtils.showToastTop(activity,"请输入设备编号");
                    }else{
                        // The request is sent and the dialog closes at once. The page changes only
                        // when the response carries a number.
                        bindEquipment(dialog.getInputText());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The response can call loadWebContent, which needs webView and baseUrl, both assigned
        // further down in this method. A guest has no role to ask with: the empty state stays.
        if (!GuestUtils.isGuest()) getMedicalUserInfo();

        // Guards against leaking the old pool when the view is created again on the same fragment.
        if (soundPool!=null){
            soundPool.release();
        }
        // Allows up to three sounds at once on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundOneId =soundPool.load(activity, R.raw.lowalarm, 1);
        soundTwoId =soundPool.load(activity, R.raw.middlealarm, 1);
        soundThreeId =soundPool.load(activity, R.raw.highalarm, 1);

        // Base page address. Appended with "?no=" plus the equipment number, it becomes the
        // monitored page.
        baseUrl=("https://"+ BaseApplication.getContext().getString(R.string.share_domain)+"/index");

        webView = (MyBridgeWebView) rootView.findViewById(R.id.webView);

        // JavaScript, DOM storage and window opening are enabled because the page talks to the app
        // through the bridge handlers registered below.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.setDefaultHandler(new DefaultHandler());
        // This listener shows and removes the loading image around each page load.
        webView.setListener(new MyWebViewClient());

        //加载有无设备的界面
        loadWebContent();

        // Runs on the creating thread's looper after 500 ms and skips the work if the activity is
        // already finishing.
        new Handler().postDelayed(() -> {
            if (activity.isFinishing() == true)
                return;
            //延迟后让WebView重新布局并重绘
            webView.requestLayout();
            webView.invalidate();
        }, 500);

        // Handlers are registered only after webView is assigned, since each one is bound to it.
        registerHandlers();

        return rootView;
    }

    /**
     * 添加加载loading图片
     */
    private void addWebLoadingView(){
        //loading图片
        webLoadingView=new ImageView(activity);
        //根据是minimo还是minimo医生端选择图片（分别对应：id、drawable、bool）
        Integer imgId = getResources().getBoolean(R.bool.is_minimo_doctor)?R.drawable.medical_doctor_webpage_loading:R.drawable.medical_webpage_loading;
        // Picks the doctor or patient loading image by the is_minimo_doctor flag and loads it as a
        // 120 dp center-cropped square.
        Glide.with(this).load(imgId)
                .override(DeviceUtils.dip2px(120), DeviceUtils.dip2px(120))
                .centerCrop()
                .into(webLoadingView);
        //将loading图片放入到webview中
        RelativeLayout.LayoutParams webLoadingParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        webLoadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int width = DeviceUtils.getScreenWidth();
        // The left padding centres the 120 dp image across the screen width. For example, width
        // 1080 px with 120 dp = 360 px gives (1080 - 360) / 2 = 360 px.
        webLoadingView.setPadding((width - DeviceUtils.dip2px(120)) / 2, 0, 0, 0);
        // Added as a child of the web view. MyWebViewClient removes it when the page finishes or
        // fails.
        webView.addView(webLoadingView, webLoadingParams);
    }

    /**
     * 绑定设备之前检测用户是否已登录且已添加成员
     */
    private boolean verifyLoginAndMember(){
        // A guest is logged out and the action stops. getContext() must be a SuperActivity for the
        // cast.
        if (GuestUtils.isGuest()){
            ((BaseApplication) ((SuperActivity) getContext()).getApplication()).logout(getContext(),true);
            return false;
        }else if (!haveMember){
            // Without a member, a dialog offers the member page. The method returns false either
            // way, so the user has to tap scan or bind again after adding one.
            TextDialog dialog = new TextDialog().create(activity);
            //设置标题（其实是位于 标题和确定按钮的位置）
            dialog.setTitle("请先添加成员信息，再进行绑定");
            //设置取消按钮
            dialog.addButton("取消", (v) -> {
                dialog.dismiss();
            });
            //设置确定按钮
            dialog.addButton("确定", (v) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, H5MiNiMoFillInfoActivity.class);
                intent.putExtra("fillinfo_enter_type",2);

                // 发送有返回值的意图
                startActivityForResult(intent,this.REQ_ADD_MEMBER);
            });
            return false;
        }
        return true;
    }

    /**
     * 展示绑定设备信息对话框
     * @param equipmentNo 设备号
     */
    private void showBindEquipmentDialog(String equipmentNo){
        // A new dialog is built for every scanned number. The field keeps only the latest one.
        bindDialog=new MedicalBindEquipmentDialog(activity);
        bindDialog.setBindBtn(v -> {
            bindEquipment(equipmentNo);
            bindDialog.dismiss();
        });
        bindDialog.setCancelBtn(v -> bindDialog.dismiss());
        bindDialog.setEquipmentNoString(equipmentNo);
        bindDialog.show();
    }

    /**
     * 绑定设备
     */
    private void bindEquipment(String equipmentNo){
        // Sends the current iid, its role id and the number, and the server replies with the
        // number it bound.
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.MEDICAL_EQUIPMENT_BIND);
        apiParam.putParam("iid", BaseApplication.getCurrentIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        apiParam.putParam("equipmentNo",equipmentNo);
        apiParam.setResponseClazz(MedicalEquipmentBindResponse.class);
        executeRequest(new ApiRequest(apiParam, new MyResponseListener<MedicalEquipmentBindResponse>(activity) {
            @Override
            public void onResponse(MedicalEquipmentBindResponse abstractResponse) {
                super.onResponse(abstractResponse);
                // Only a non-empty returned number counts. On any other reply, equipmentNo and the
                // cached value stay as they were.
                if (abstractResponse.getT()!=null&&abstractResponse.getT().length()>0){
                    PatientMonitorFragment.this.equipmentNo=abstractResponse.getT();
                    SharedPreferencesUtils.put("medical_bind_equipment_no", PatientMonitorFragment.this.equipmentNo);
                    // Loading leaves change-binding mode and shows the web view with the new
                    // device's page.
                    loadWebContent();
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * 加载网页内容
     */
    private void loadWebContent(){
        // Needs webView and baseUrl, so it must run only after onCreateView has assigned them.
        if (equipmentNo!=null&&equipmentNo.length()>0){
            // Called before loadUrl so the web view is visible and the app bar reads the plain
            // change-binding text.
            finishBindEquipment();
            // For example, equipmentNo "A1" gives baseUrl + "?no=A1".
            url=baseUrl+"?no="+equipmentNo;
            webView.loadUrl(url);
        }else {
            // Not bound: only the empty state with scan and bind buttons shows.
            updateByBindState(false);
        }
    }

    /**
     * 根据是否绑定更新布局
     * @param isBind 是否绑定
     */
    private void updateByBindState(boolean isBind){
        // INVISIBLE rather than GONE keeps each view's layout space, so switching does not move
        // the other controls.
        if (isBind){
            webView.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.INVISIBLE);
            emptyIcon.setVisibility(View.INVISIBLE);
            scanButton.setVisibility(View.INVISIBLE);
            bindButton.setVisibility(View.INVISIBLE);
        }else {
            webView.setVisibility(View.INVISIBLE);
            emptyLabel.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绑定的设备编号
     */
    private void getMedicalUserInfo(){
        // Asks for the current iid and role's medical info. The response decides haveMember and
        // the bound device.
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.MEDICAL_GET_USER_INFO);
        apiParam.putParam("iid", BaseApplication.getCurrentIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        apiParam.putParam("type", 1);
        apiParam.setResponseClazz(MedicalUserInfoResponse.class);
        executeRequest(new ApiRequest(apiParam, new MyResponseListener<MedicalUserInfoResponse>(activity) {
            @Override
            public void onResponse(MedicalUserInfoResponse abstractResponse) {
                super.onResponse(abstractResponse);
                // A response that is not a success changes nothing, not even the cache.
                if (abstractResponse.isSuccess()){
                    if (abstractResponse.getT()!=null){
                        // Any returned info means a member exists, even when no device is bound
                        // yet.
                        haveMember = true;
                        MedicalUserInfo medicalUserInfo=abstractResponse.getT();
                        if (medicalUserInfo.getEquipmentNo()!=null&&medicalUserInfo.getEquipmentNo().length()>0){
                            equipmentNo=medicalUserInfo.getEquipmentNo();
                            SharedPreferencesUtils.put("medical_bind_equipment_no",equipmentNo);
                            // The page loads only for a non-empty number. Otherwise the cached
                            // number is cleared but the equipmentNo field is left as it was.
                            loadWebContent();
                        }else {
                            SharedPreferencesUtils.put("medical_bind_equipment_no","");
                        }
                    }else {
                        // With no info, haveMember keeps its previous value and only the cache is
                        // cleared.
                        SharedPreferencesUtils.put("medical_bind_equipment_no","");
                    }
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Opens settings with no extras.
     */
    public void onAppBarRightClick() {
        Intent setActivity = new Intent(activity, SettingActivity.class);
        startActivity(setActivity);
    }

    /** While this tab shows, the host's app bar has the change-binding text and the settings. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden the left text is cleared. When shown it reads the stop text in
        // change-binding mode and the change text otherwise.
        super.onHiddenChanged(hidden);
        ((AppBarActivity) activity).setAppBarLeftText(hidden ? "" : isBindChanging ? "停止换绑" : "换绑", 0, 0);
        if (hidden) {
            ((AppBarActivity) activity).setAppBarRightIconVisible(false);
        } else {
            ((AppBarActivity) activity).setAppBarRightIcon(R.drawable.profile_settings_icon);
        }
    }

    /**
     * When bound, the left action toggles: it ends change-binding mode if active, or else asks for
     * confirmation. With no bound device it just shows the empty state.
     */
    public void onAppBarLeftClick() {
        if (equipmentNo!=null&&equipmentNo.length()>0){
            if (isBindChanging){
                finishBindEquipment();
            }else{
                showChangeBindDialog();
            }
        }else {
            updateByBindState(false);
        }
    }

    /**
     * 展示换绑对话框
     */
    private void showChangeBindDialog(){
        // Cancel also restores the bound view, and confirm enters change-binding mode.
        TextDialog dialog = new TextDialog().create(activity);
        //设置标题（其实是位于 标题和确定按钮的位置）
        dialog.setHead("是否确定换绑？");
        dialog.setTitle("换绑设备之后，之前绑定的设备上报数据将不再记录在您名下，请慎重！");
        //设置取消按钮
        dialog.addButton("取消", (v) -> {
            // Cancelling leaves the old binding in place and shows its page again.
            finishBindEquipment();
            dialog.dismiss();
        });
        //设置确定按钮
        dialog.addButton("确定", (v) -> {
            dialog.dismiss();
            startChangeBindEquipment();
        });
    }

    /**
     * 开始更换绑定设备
     */
    private void startChangeBindEquipment(){
        // Shows the scan and bind buttons while the old page stays loaded but hidden. equipmentNo
        // is kept, so the left action still treats the user as bound and can stop the change.
        updateByBindState(false);
        ((AppBarActivity) activity).setAppBarLeftText("停止换绑", 0, 0);
        // This label text is not put back when the mode ends.
        emptyLabel.setText("换绑完成后会更新绑定设备");
        isBindChanging = true;
    }

    /**
     * 完成更换绑定设备
     */
    private void finishBindEquipment(){
        // The text is set only while visible, because onHiddenChanged sets it each time the tab is
        // shown again.
        if (!isHidden()) ((AppBarActivity) activity).setAppBarLeftText("换绑", 0, 0);
        isBindChanging = false;
        // Shows the web view with whatever page it last loaded.
        updateByBindState(true);
    }

    private void registerHandlers(){
        webView.registerStartMap(activity);
        // Expects {"pos":n,"imgs":[...]}. A missing pos becomes 0, and a missing or empty imgs
        // list does nothing. Malformed JSON is logged and no reply is sent.
        webView.registerHandler("previewImages", (data, function) -> {
            try {
                JSONObject object = new JSONObject(data);
                int pos = object.optInt("pos");
                JSONArray jsonArray = object.optJSONArray("imgs");
                if (jsonArray != null && jsonArray.length() > 0) {
                    String[] imgs = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imgs[i] = jsonArray.optString(i);
                    }
                    BaseUtils.viewMultiImage(activity, imgs, imgs, pos, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Replies {"appNavigationHeight": 0 dp converted to px}, or {} if the put fails.
        webView.registerHandler("appNavigationHeight", (data, function) -> {
            JSONObject object = new JSONObject();
            try {
                object.put("appNavigationHeight", ScaleUtils.dip2px(activity, 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            function.onCallBack(object.toString());
        });

        // Opens the given url in H5Activity. A missing url becomes "", and no reply is sent to the
        // page.
        webView.registerHandler("jumpUrl", (data, function) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.optString("url");
                Intent intent = new Intent();
                intent.setClass(activity, H5Activity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Plays the sound for type 1, 2 or 3. A missing type reads as 0, and any other value plays
        // nothing.
        webView.registerHandler("playAlertAudio", (s, callBackInterface) -> {
            if (s!=null){
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int type=jsonObject.optInt("type");
                    playAlertAudio(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A null payload is ignored without a reply.
        webView.registerHandler("savePhoto", (data, function) -> {
            if (data!=null){
                try {
                    JSONObject object = new JSONObject(data);
                    // "data" holds a Base64-encoded image. If it does not decode to a bitmap,
                    // saving fails and the failure is reported.
                    String img = object.optString("data");
                    byte[] imageBytes = Base64.decode(img, Base64.DEFAULT);
                    Bitmap bitmap=BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    // For example, 5 March 2023 14:07:09.123 gives "20230305-140709123.jpg".
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
                    String date=format.format(System.currentTimeMillis());
                    String name=date+".jpg";
                    // A non-null result counts as saved. The file is then passed to the media
                    // scanner, a toast names the folder, and the page gets {"success":1}.
                    if (ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, name, bitmap)!=null){
                        com.zenvolio.core.util.BaseUtils.notifyScanFile(getActivity(), FileSaveDir.SAVE_IMAGE+ name);
                        Toast.makeText(getActivity(), "图片已保存到"+FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
                        // The reply is sent only when the page supplied a callback.
                        if (function!=null){
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("success",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(jsonObject.toString());
                        }
                    }else {
                        // On failure the page gets {"success":0,"error":...} along with the toast.
                        Toast.makeText(getActivity(), "保存图片失败", Toast.LENGTH_SHORT).show();
                        if (function!=null){
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("success",0);
                                jsonObject.put("error","保存图片失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(jsonObject.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Copies the web view's drawing cache at its own size (scale 1, 1) into a new bitmap and
        // shows it in the overlay. No reply is sent to the page.
        webView.registerHandler("captureScreen", (s, callBackInterface) -> {
            webView.setDrawingCacheEnabled(true);
            Bitmap webViewBitmap = webView.getDrawingCache(true);
            Matrix matrix = new Matrix();
            matrix.setScale(1, 1);
            Bitmap resizedBitmap = Bitmap.createBitmap(webViewBitmap, 0, 0, webViewBitmap.getWidth(), webViewBitmap.getHeight(), matrix, true);
            final ImageView iv = (ImageView) rootView.findViewById(R.id.screen_Iv);
            final Button closeButton = (Button) rootView.findViewById(R.id.close_btn);
            // The listener is set again on each capture, which replaces the earlier one.
            closeButton.setOnClickListener(view -> closeShotScreen());
            iv.setImageBitmap(resizedBitmap);
            shotScreenFl.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Hides the overlay, frees the web view's drawing cache and drops the image's bitmap. Drawing
     * cache stays enabled for the next capture.
     */
    private void closeShotScreen(){
        shotScreenFl.setVisibility(View.INVISIBLE);
        final ImageView iv = (ImageView) rootView.findViewById(R.id.screen_Iv);
        webView.destroyDrawingCache();
        iv.setImageBitmap(null);
    }

    /**
     * Each sound plays at left volume 1 and right 0.3, priority 1, no loop, normal rate. Unknown
     * types are silent.
     */
    private void playAlertAudio(int type){
        if (type == 1){
            soundPool.play(soundOneId,1, 0.3f, 1, 0, 1);
        }else if (type ==2){
            soundPool.play(soundTwoId,1, 0.3f, 1, 0, 1);
        }else if (type ==3){
            soundPool.play(soundThreeId,1, 0.3f, 1, 0, 1);
        }
    }

    /**
     * Reloads the last built URL. Before any URL exists it falls back to the empty state.
     */
    public void load(){
        if (webView!=null&&url!=null&&url.length()>0){
            finishBindEquipment();
            webView.loadUrl(url);
        }else {
            updateByBindState(false);
        }
    }

    @Override
    public void onDestroy() {
        // Clears any scanned number that was never bound so it cannot reopen the bind dialog
        // later.
        SharedPreferencesUtils.put("medical_scan_equipment_no", "");
        // The receiver exists only if a scan was started, hence the null checks.
        if (localBroadcastManager!=null&&broadcastReceiver!=null){
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (soundPool!=null){
            soundPool.release();
        }
        super.onDestroy();
    }

    /** 处理添加成员页面返回的结果 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member page's RESULT_ADD_MEMBER marks the member as added.
        if (requestCode == this.REQ_ADD_MEMBER && resultCode == H5MiNiMoFillInfoActivity.RESULT_ADD_MEMBER) {
            haveMember = true;
        }
    }

    /**
     * Keeps exactly one loading image over the web view while a page loads.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean upToDateData) {
            // Returning false lets the web view load every URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The field is cleared so the next page start adds a fresh image.
            webView.removeView(webLoadingView);
            webLoadingView = null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The field is not cleared here, so later page starts will not add a new loading
            // image.
            webView.removeView(webLoadingView);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean upToDateData) {

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Adds an image only when none is tracked, which avoids stacking duplicates.
            if (webLoadingView == null){
                addWebLoadingView();
            }
        }
    }

    /**
     * The scanned number is read from preferences, not from the broadcast intent. An empty value
     * is ignored, and it is cleared after the dialog opens so a repeated broadcast does not reopen
     * it.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String equipmentNo= SharedPreferencesUtils.getString("medical_scan_equipment_no","");
            if (equipmentNo!=null&&equipmentNo.length()>0){
                showBindEquipmentDialog(equipmentNo);
                SharedPreferencesUtils.put("medical_scan_equipment_no","");
            }
        }
    }
}
