/*
 * Hosts a bridged WebView that loads a page URL taken from the fragment's arguments, shows a
 * loading image while pages load, and swaps in a full-screen custom view for video. The page talks
 * back through registered bridge handlers; goToPage hands its JSON to ActionDispatcher, which maps
 * a numeric action type to an Android screen or an in-app web page. A distribution key fetched
 * once the view exists is kept in distrKey and written into share payloads, both here and by the
 * dispatcher. A factory must put the url argument before onCreateView reads it.
 */
package com.zenvolio.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.ai.activity.TripRoadDetailActivity;
import com.zenvolio.app.module.base.account.activity.H5HomepageActivity;
import com.zenvolio.app.module.base.video.activity.ChargeVideoPlayActivity;
import com.zenvolio.app.module.camp.activity.CampsiteDetailActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.game.GameDetailActivity;
import com.zenvolio.app.module.game.activity.GameListActivity;
import com.zenvolio.app.module.live.activity.H5LiveDetailActivity;
import com.zenvolio.app.module.live.activity.LiveCreateActivity;
import com.zenvolio.app.module.live.activity.LiveListActivity;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.activity.GlobalSearchActivity;
import com.zenvolio.app.module.outdoors.activity.ModulePageActivity;
import com.zenvolio.app.module.outdoors.activity.NewEventListActivity;
import com.zenvolio.app.module.outdoors.activity.NoteInfoWriteActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.app.module.outdoors.activity.TogetherPublishActivity;
import com.zenvolio.app.module.shopping.activity.GoodsDetailActivity;
import com.zenvolio.app.module.store.activity.FMMapActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.audio.activity.AlbumDetailActivity;
import com.zenvolio.core.audio.activity.AlbumListActivity;
import com.zenvolio.core.audio.bean.AlbumType;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.circle.activity.CircleInfoActivity;
import com.zenvolio.core.circle.activity.CircleSearchActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.database.bean.MessageConversation;
import com.zenvolio.core.database.handler.ConversationHandler;
import com.zenvolio.core.feed.activity.FeedContainerActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.information.activity.InformationDetailActivity;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.ArticleModule;
import com.zenvolio.core.network.restful.api.request.account.ShareDistrKeyResponse;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.core.video.activity.VideoPlayNewVersionActivity;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state: url is the page last loaded, distrKey starts empty and is replaced when the key
 * request succeeds, and customView is non-null only while a full-screen view is showing.
 */
public class H5HomepageFragment extends SuperFragment implements View.OnClickListener {

    /**
     * Created in onCreateView, so handlers, load() and the chrome client all depend on that having
     * run first.
     */
    private MyBridgeWebView webView;
    /**
     * Non-null exactly while a full-screen view from the page is attached to customViewContainer;
     * MyWebChromeClient uses it to refuse a second show and to skip a hide with nothing shown.
     */
    private View customView;
    private FrameLayout customViewContainer;
    /**
     * Kept from onShowCustomView so onHideCustomView can tell the WebView the custom view was
     * taken down.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String url;
    /**
     * Read when a share card is built or a dispatcher is made, so anything built before the key
     * request succeeds carries the empty value.
     */
    private String distrKey = "";
    private LocalBroadcastManager localBroadcastManager;
    private RefreshBroadcastReceiver broadcastReceiver;

    /**
     * Non-null while the loading image is attached inside webView; onPageStarted checks it to
     * avoid adding a second image.
     */
    private ImageView webLoadingView;

    /**
     * The topMargin argument is not stored: the bundle always gets 0 for it, and only bottomMargin
     * is passed through. No url is put here, so callers must add one, as getInstance(long) does,
     * before the view is created.
     */
    public static H5HomepageFragment getInstance(int topMargin, int bottomMargin) {
        H5HomepageFragment f = new H5HomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topMargin", 0);
        bundle.putInt("bottomMargin", bottomMargin);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Request code matched in onActivityResult; together with result code 201 it triggers load().
     */
    private static final int REQ_LOAD_PAGE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the fragment's layoutInflater field rather than the inflater parameter.
        rootView = layoutInflater.inflate(R.layout.fragment_homepage_common, container, false);
        url = getArguments().getString("url");

        customViewContainer = rootView.findViewById(R.id.customViewContainer);

        // Bottom margin keeps the page clear of whatever sits below it, such as the tab bar height
        // set by getInstance(long); top margin is forced to 0 here as well.
        int bottomMargin = getArguments() != null ? getArguments().getInt("bottomMargin") : 0;
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLp.topMargin = 0;
        rootLp.bottomMargin = bottomMargin;
        rootView.setLayoutParams(rootLp);

        webView = rootView.findViewById(R.id.webView);
        // A resource flag switches the WebView background colour for one build flavour.
        if (getResources().getBoolean(R.bool.is_minimo_doctor)) {
            webView.setBackgroundColor(getResources().getColor(R.color.blue));
        }
        // JavaScript, DOM storage and multiple windows are enabled because the page drives the app
        // through the bridge and may open windows itself.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
        // The default handler and the listener must be set before loadUrl so the first page's load
        // callbacks reach MyWebViewClient and show the loading image.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setListener(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
        // After 500 ms the WebView is laid out and redrawn again; the isFinishing check stops this
        // from touching a WebView whose activity is closing.
        new Handler().postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);
        // Handlers are registered after loadUrl starts; loading is asynchronous, so they are in
        // place by the time the page is running script.
        registerHandlers();
        return rootView;
    }

    /**
     * Asks the server for this role's distribution key and stores it in distrKey when the response
     * succeeds. Called from onViewCreated, so each new view triggers one request.
     */
    private void loadDistributionKey() {
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.SALE_MARK);
        param.setResponseClazz(ShareDistrKeyResponse.class);
        // The role is read before the guest check but is only used after it, so a guest never
        // touches it.
        UserRole userRole = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid());
        // A guest has no role, so no key: shares go without one.
        if (GuestUtils.isGuest()) {
            return;
        }
        // The request is keyed by the role's interest id and role id.
        param.putParam("iid", userRole.getInterestId());
        param.putParam("rid", userRole.getId());
        ApiRequest request = new ApiRequest(param,
                new MyResponseListener<ShareDistrKeyResponse>(getActivity()) {

                    @Override
                    public void onResponse(ShareDistrKeyResponse response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            // A successful response with no data clears the key to an empty string
                            // rather than leaving null, so later JSON puts always have a value.
                            H5HomepageFragment.this.distrKey = response.getData() == null ? "" : response.getData();
                        }
                    }

                },
                new MyResponseErrorListener(getActivity()) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the base error handling runs; distrKey keeps whatever value it had.
                        super.onErrorResponse(volleyError);
                    }
                });
        executeRequest(request);
    }

    /**
     * Bridges page-load events to the loading image; it never takes over navigation.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean fromApplet) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only one loading image exists at a time; a redirect that starts a second page while
            // one is attached adds nothing.
            if (webLoadingView == null) {
                addWebLoadingView();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Removes the image and clears the field so the next page load can add a fresh one.
            webView.removeView(webLoadingView);
            webLoadingView = null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Removes the image from the view but leaves webLoadingView set, so onPageStarted will
            // not add another until onPageFinished clears the field.
            webView.removeView(webLoadingView);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }
    }

    /**
     * Builds a 120 dp loading image and adds it as a child of the WebView, centred by rule and
     * pushed right by padding. Example: a 1080 px wide screen with 120 dp equal to 360 px gives a
     * left padding of (1080 - 360) / 2 = 360 px.
     */
    private void addWebLoadingView() {
        webLoadingView = new ImageView(activity);
        // Glide loads the drawable scaled to 120 dp square and centre-cropped, tied to this
        // fragment's lifecycle.
        Glide.with(this).load(R.drawable.medical_webpage_loading)
                .override(DeviceUtils.dip2px(120f), DeviceUtils.dip2px(120f))
                .centerCrop().into(webLoadingView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int screenWidth = DeviceUtils.getScreenWidth();
        int padding = (screenWidth - DeviceUtils.dip2px(120f)) / 2;
        webLoadingView.setPadding(padding, 0, 0, 0);
        webView.addView(webLoadingView, layoutParams);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The distribution key is fetched here, after the WebView has started loading, so early
        // shares may go out before it arrives.
        loadDistributionKey();
    }

    /**
     * Exposes native actions to page script by handler name; each lambda runs when the page calls
     * that name through the bridge.
     */
    private void registerHandlers() {
        // Registers the start map on the bridge with the hosting activity.
        webView.registerStartMap(activity);
        // Replies with the status bar height converted to dp under the key appStatusBarHeight. If
        // the fragment is detached the reply is an empty JSON object, and a JSON error also leaves
        // whatever was already put.
        webView.registerHandler("appStatusBarHeight", (data, callBackInterface) -> {
            JSONObject jsonObject = new JSONObject();
            try {
                if (getActivity() != null) {
                    int sbHeight = BaseUtils.getStatusBarHeight(getActivity());
                    jsonObject.put("appStatusBarHeight", DeviceUtils.px2dip(sbHeight));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBackInterface.onCallBack(jsonObject.toString());
        });
        // Builds the destination list URL from the share domain resource and the company interest
        // id resource, then opens it in H5Activity.
        webView.registerHandler("goToDestination", (data, callBackInterface) -> {
            String url = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                    .concat("/app/act/destination/list?iid=").concat(getResources().getString(R.string.company_interest_id));
            toWebActivity(url);
        });
        webView.registerHandler("goToSearch", (data, callBackInterface) -> startActivity(new Intent(getActivity(), GlobalSearchActivity.class)));
        // Starts barcode capture from the hosting activity; the page data is ignored.
        webView.registerHandler("scanCode", (data, callBackInterface) -> com.zenvolio.app.util.common.BaseUtils.toBarcodeCapture(getActivity()));
        // Null or empty data is ignored, and malformed JSON is logged and dropped. A new
        // dispatcher is made for each call with the current url and distrKey, so it sees the key
        // as it stands at that moment.
        webView.registerHandler("goToPage", (data, callBackInterface) -> {
            if (data != null && data.length() > 0) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    new ActionDispatcher(activity, url, distrKey).jumpToNextPage(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a URL in the shared H5Activity screen with no other extras.
     */
    private void toWebActivity(String url) {
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Reloads from the url argument, which is how the page is refreshed after onActivityResult.
     * Before onCreateView the WebView is null, so only the url field is updated; an empty url is
     * stored but not loaded.
     */
    public void load() {
        String url = getArguments().getString("url");
        this.url = url;
        if (webView != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // Guarded so the unregister only runs when both the manager and the receiver have been
        // set.
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Builds the homepage special page for an id: the bottom margin is the tab bar height and the
     * URL is the share domain plus the current interest id and the given id, added to the
     * arguments made by getInstance(int, int).
     */
    public static H5HomepageFragment getInstance(long id) {
        H5HomepageFragment fragment = getInstance(0, BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.index_tab_bar_height));
        String nPV2InterestId = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                .concat("/app/index/special/").concat(String.valueOf(BaseApplication.getCurrentIid()))
                .concat("/").concat(String.valueOf(id));
        // getArguments() returns the bundle set in the factory above, so the url lands in the same
        // bundle onCreateView reads.
        fragment.getArguments().putString("url", nPV2InterestId);
        return fragment;
    }

    /** The current interest's modules; a guest has no role, so none. */
    private static List<ArticleModule> currentModules() {
        // For a signed-in user the list comes from the current role's interest; callers also
        // handle an empty list.
        return GuestUtils.isGuest() ? null : AppApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getInterest().getModules();
    }

    /**
     * Shares the page currently loaded. The card click payload is JSON with aid 2, the page URL
     * under p, and the current distrKey; ActionDispatcher builds the same payload for action 34.
     */
    public void onAppBarRightClickShare(String title, String desc, String imgUrl) {
        String p = this.url;
        CommonCard cc = new CommonCard();
        // Card type 0 marks a plain card with the given title, description and image.
        cc.setCardType(0);
        cc.setCardTitle(title);
        cc.setCardDescr(desc);
        cc.setCardImage(imgUrl);
        JSONObject obj = new JSONObject();
        try {
            obj.put("aid", 2);
            obj.put("p", p);
            obj.put("distrKey", distrKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cc.setCardClick(obj.toString());
        ShareDialogManager.getShareDialog().show(activity, cc, true, true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles full-screen video by hiding the WebView and showing the custom view in
     * customViewContainer, and replaces the default JavaScript alert.
     */
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Inflated once on first request and handed back on every later call.
         */
        private View videoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored; both overloads share one path.
            onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (videoProgressView == null) {
                LayoutInflater inflater = layoutInflater;
                videoProgressView = inflater.inflate(R.layout.layout_video_progress, null);

            }
            return videoProgressView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view may show at a time: a second request is refused by telling its
            // callback it was hidden straight away.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The WebView is hidden before the container is shown so the two never appear
            // together.
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Nothing to hide if no custom view was accepted, so a stray call leaves the layout
            // alone.
            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);

            // Hide the custom view.
            customViewContainer.setVisibility(View.GONE);

            // Remove the custom view from its container.
            customViewContainer.removeView(customView);
            // The WebView is told the custom view was hidden before the field is cleared; clearing
            // it last lets the next onShowCustomView be accepted.
            customViewCallback.onCustomViewHidden();

            customView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Shows the page's alert message in a native dialog that cannot be cancelled and has a
         * single button that only dismisses it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", null);
            b.setCancelable(false);
            b.setIcon(R.drawable.ic_launcher);
            b.create().show();


            // The result is confirmed at once, so page script continues without waiting for the
            // user to close the dialog; returning true stops the WebView from showing its own
            // alert.
            result.confirm();
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 on REQ_LOAD_PAGE reloads; any other result leaves the page as it
        // is.
        if (requestCode == REQ_LOAD_PAGE && resultCode == 201) {
            load();
        }
    }

    /**
     * Opens what an action of the jump protocol names: the page's goToPage, and through
     * ProtocolHandleManager every other caller's. The share (34) shares the page it is given.
     */
    public static class ActionDispatcher {

        /**
         * The dispatcher owns no lifecycle: it keeps the activity, the page URL and the
         * distribution key given at construction and uses them for every action.
         */
        private final SuperActivity activity;
        private final String url;
        private final String distrKey;

        public ActionDispatcher(SuperActivity activity, String url, String distrKey) {
            this.activity = activity;
            this.url = url;
            this.distrKey = distrKey;
        }

        /**
         * These helpers forward to the activity so the case bodies can call the same methods a
         * Fragment would.
         */
        private Context getContext() {
            return activity;
        }

        private Activity getActivity() {
            return activity;
        }

        private Resources getResources() {
            return activity.getResources();
        }

        private String getString(int resId) {
            return activity.getString(resId);
        }

        private void startActivity(Intent intent) {
            activity.startActivity(intent);
        }

        /**
         * Reads the action type from jsonObj.action.action and falls back one level deeper when
         * that is not a positive int; ids and other fields are still read from the outer action
         * object. Example: {"action":{"action":{"action":3},"id":7}} gives type 3 and opens goods
         * 7. A missing action, or a type of 0 or less, falls through to default and nothing opens.
         */
        public void jumpToNextPage(JSONObject jsonObj) {
            JSONObject actionObj = null;
            int type = 0;
            if (jsonObj != null) {
                try {
                    // Every case below reads actionObj without a null check; that holds because
                    // type can only become positive when actionObj was found.
                    actionObj = jsonObj.optJSONObject("action");
                    if (actionObj != null) {
                        type = actionObj.optInt("action");
                        if (type <= 0) {
                            // the action type may be nested one level deeper
                            JSONObject nestedObj = actionObj.optJSONObject("action");
                            if (nestedObj != null) {
                                type = nestedObj.optInt("action");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (type) {
                // Opens the partner detail page in H5Activity with the id, a fixed iid query and
                // the current interest id as saleIid, with sharing on.
                case 51: {
                    Intent intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("url", "http://www.travel-partner.example/m/a/d?id=" + actionObj.optLong("id") + "&iid=1000&saleIid=" + BaseApplication.getCurrentIid());
                    intent.putExtra("isShare", true);
                    startActivity(intent);
                    break;
                }
                // Same partner host as action 51 but the list page, so no id is read.
                case 52: {
                    Intent intent1 = new Intent(getContext(), H5Activity.class);
                    intent1.putExtra("url", "http://www.travel-partner.example/m/a/list?iid=1000&saleIid=" + BaseApplication.getCurrentIid());
                    intent1.putExtra("isShare", true);
                    startActivity(intent1);
                    break;
                }
                // Opens an event by its numeric id.
                case 1: {
                    long activityId = actionObj.optLong("id");
                    Intent intent1 = new Intent(getActivity(), EventInfoActivity.class);
                    intent1.putExtra("id", activityId);
                    startActivity(intent1);
                    break;
                }
                // Opens the event list. An id of 0 or less is replaced by the id of the first
                // current module of type 9; for a guest, or with no such module, it stays as read.
                case 2: {
                    long moduleId = actionObj.optLong("id");
                    if (moduleId <= 0) {
                        List<ArticleModule> articleModuleList = currentModules();
                        if (articleModuleList != null && articleModuleList.size() > 0) {
                            for (ArticleModule article : articleModuleList) {
                                if (article.getModuleType() == 9) {
                                    moduleId = article.getModuleId();
                                    break;
                                }
                            }
                        }
                    }
                    Intent intent1 = new Intent(getContext(), NewEventListActivity.class);
                    String tag = actionObj.optString("tag");
                    String module_name = actionObj.optString("title");
                    // module_type is always 9 here, whatever module was found.
                    intent1.putExtra("module_id", moduleId);
                    intent1.putExtra("module_name", module_name);
                    intent1.putExtra("module_type", 9);

                    // A non-empty tag both filters the list and replaces the title as the module
                    // name.
                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("FILTER_TAG", tag);
                        intent1.putExtra("module_name", tag);
                    }

                    startActivity(intent1);
                    break;
                }
                // Opens a goods detail page by its id.
                case 3: {
                    long id = actionObj.optLong("id");
                    startActivity(GoodsDetailActivity.newIntent(getContext(), id));
                    break;
                }
                // Opens the store list page for typeId. An iid of 0 or less falls back to the
                // current interest. Example: typeId 5, no iid, current interest 12 gives a path
                // under store/12 with type=5 and iid=12.
                case 4: {
                    Intent intentGoodList = new Intent(getContext(), H5Activity.class);
                    long tid = actionObj.optLong("typeId");
                    long iid = actionObj.optLong("iid");
                    if (iid <= 0) {
                        iid = BaseApplication.getCurrentIid();
                    }
                    String url = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/store/").concat(String.valueOf(iid))
                            .concat("/list?type=").concat(String.valueOf(tid))
                            .concat("&iid=").concat(String.valueOf(BaseApplication.getCurrentIid()));

                    intentGoodList.putExtra("url", url);
                    startActivity(intentGoodList);
                    break;
                }
                // Opens a special page in H5HomepageActivity with the same URL shape that
                // getInstance(long) builds, sharing on and the title passed as extra_title.
                case 6: {
                    long id = actionObj.optLong("id");
                    String title = actionObj.optString("title");
                    String url = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/index/special/").concat(String.valueOf(BaseApplication.getCurrentIid()))
                            .concat("/").concat(String.valueOf(id));
                    Intent intent2 = new Intent(activity, H5HomepageActivity.class);
                    intent2.putExtra("isShare", true);
                    intent2.putExtra("url", url);
                    intent2.putExtra("extra_title", title);
                    startActivity(intent2);
                    break;
                }
                // Guests are logged out and nothing opens; the same guard precedes actions 8, 9,
                // 22, 31, 32, 33, 37, 38, 40, 46 and 47.
                case 7: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    String shareDomain = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    String url1 = "https://m.".concat(shareDomain)
                            .concat("/app/account/point?iid=").concat(String.valueOf(BaseApplication.getCurrentIid()));
                    intent2.putExtra("url", url1);
                    // The points page opens with sharing off.
                    intent2.putExtra("isShare", false);
                    startActivity(intent2);
                    break;
                }
                case 8: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    String shareDomain = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    String url1 = "https://m.".concat(shareDomain)
                            .concat("/app/pay/vip-buy?iid=").concat(String.valueOf(activity.getBindIid()));
                    intent2.putExtra("url", url1);
                    intent2.putExtra("isShare", true);
                    activity.startActivity(intent2);
                    break;
                }
                case 9: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    String shareDomain = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    // The distributor application page is opened with parentId fixed at 0 and the
                    // current interest id.
                    String url1 = "https://m.".concat(shareDomain)
                            .concat("/app/account/distr/apply?parentId=0&iid=").concat(String.valueOf(BaseApplication.getCurrentIid()));
                    intent2.putExtra("url", url1);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                case 10: {
                    String shareDomain = BaseApplication.getContext().getString(R.string.share_domain);
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    // The page URL is taken as given from the action's content field.
                    intent2.putExtra("url", actionObj.optString("content"));
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                case 11: {
                    // The information id is passed on as a string, not a long.
                    String informationId = actionObj.optString("id");
                    Intent intent3 = new Intent(activity, InformationDetailActivity.class);
                    intent3.putExtra("information_id", informationId);
                    startActivity(intent3);
                    break;
                }
                // Opens a module page of type 14. The same id fallback and tag rule as action 2
                // apply, searching modules of type 14.
                case 12: {
                    long modelId = actionObj.optLong("id");
                    if (modelId <= 0) {
                        List<ArticleModule> articleModuleList = currentModules();
                        if (articleModuleList != null && articleModuleList.size() > 0) {
                            for (ArticleModule article : articleModuleList) {
                                if (article.getModuleType() == 14) {
                                    modelId = article.getModuleId();
                                    break;
                                }
                            }
                        }
                    }
                    String tag = actionObj.optString("tag");
                    String module_name = actionObj.optString("title");
                    Intent intent1 = new Intent(getContext(), ModulePageActivity.class);
                    intent1.putExtra("module_id", modelId);
                    intent1.putExtra("module_type", 14);
                    intent1.putExtra("module_name", module_name);

                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("module_name", tag);
                        intent1.putExtra("FILTER_TAG", tag);
                    }

                    startActivity(intent1);
                    break;
                }
                // Opens the outdoors detail screen in mode 1 with the id as a string and the
                // title.
                case 13: {
                    String id3 = actionObj.optString("id");
                    String title1 = actionObj.optString("title");
                    OutdoorsDetailActivity.start(activity, 1, id3, title1, 0);
                    break;
                }
                // Opens a module page of type 11, with the same id fallback and tag rule as action
                // 2.
                case 14: {
                    long modelId = actionObj.optLong("id");
                    if (modelId <= 0) {
                        List<ArticleModule> articleModuleList = currentModules();
                        if (articleModuleList != null && articleModuleList.size() > 0) {
                            for (ArticleModule article : articleModuleList) {
                                if (article.getModuleType() == 11) {
                                    modelId = article.getModuleId();
                                    break;
                                }
                            }
                        }
                    }
                    String tag = actionObj.optString("tag");
                    String module_name = actionObj.optString("title");
                    Intent intent1 = new Intent(getContext(), ModulePageActivity.class);
                    intent1.putExtra("module_id", modelId);
                    intent1.putExtra("module_type", 11);
                    intent1.putExtra("module_name", module_name);

                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("module_name", tag);
                        intent1.putExtra("FILTER_TAG", tag);
                    }

                    startActivity(intent1);
                    break;
                }
                // Same detail screen as action 13 but mode 2; the id is read as a long and turned
                // into a string.
                case 15: {
                    long id2 = actionObj.optLong("id");
                    String title1 = actionObj.optString("title");
                    OutdoorsDetailActivity.start(activity, 2, String.valueOf(id2), title1, 0);
                    break;
                }
                // Opens a module page of type 10, with the same id fallback and tag rule as action
                // 2.
                case 16: {
                    long modelId = actionObj.optLong("id");
                    if (modelId <= 0) {
                        List<ArticleModule> articleModuleList = currentModules();
                        if (articleModuleList != null && articleModuleList.size() > 0) {
                            for (ArticleModule article : articleModuleList) {
                                if (article.getModuleType() == 10) {
                                    modelId = article.getModuleId();
                                    break;
                                }
                            }
                        }
                    }
                    String tag = actionObj.optString("tag");
                    String module_name = actionObj.optString("title");
                    Intent intent1 = new Intent(getContext(), ModulePageActivity.class);
                    intent1.putExtra("module_id", modelId);
                    intent1.putExtra("module_type", 10);
                    intent1.putExtra("module_name", module_name);

                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("module_name", tag);
                        intent1.putExtra("FILTER_TAG", tag);
                    }

                    startActivity(intent1);
                    break;
                }
                // Opens a game by id; an iid of 0 or less falls back to the current interest.
                case 17: {
                    long game_iid = actionObj.optLong("iid");
                    if (game_iid <= 0) {
                        game_iid = BaseApplication.getCurrentIid();
                    }
                    long game_id = actionObj.optLong("id");
                    GameDetailActivity.startActivity(getContext(), game_id, game_iid);
                    break;
                }
                // Opens the game list with no parameters; the break follows the block.
                case 18: {
                    startActivity(new Intent(getContext(), GameListActivity.class));
                }
                break;
                // Opens the charged video player for the video id.
                case 19: {
                    long videoId = actionObj.optLong("id");
                    Intent intent1 = new Intent(getContext(), ChargeVideoPlayActivity.class);
                    intent1.putExtra("id", videoId);
                    startActivity(intent1);
                    break;
                }
                // Opens a module page of type 16, with the same id fallback and tag rule as action
                // 2.
                case 20: {
                    long modelId = actionObj.optLong("id");
                    if (modelId <= 0) {
                        List<ArticleModule> articleModuleList = currentModules();
                        if (articleModuleList != null && articleModuleList.size() > 0) {
                            for (ArticleModule article : articleModuleList) {
                                if (article.getModuleType() == 16) {
                                    modelId = article.getModuleId();
                                    break;
                                }
                            }
                        }
                    }
                    String tag = actionObj.optString("tag");
                    String module_name = actionObj.optString("title");
                    Intent intent1 = new Intent(getContext(), ModulePageActivity.class);
                    intent1.putExtra("module_id", modelId);
                    intent1.putExtra("module_type", 16);
                    intent1.putExtra("module_name", module_name);

                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("module_name", tag);
                        intent1.putExtra("FILTER_TAG", tag);
                    }

                    startActivity(intent1);
                    break;
                }
                // Opens an album detail page by id.
                case 21: {
                    long id2 = actionObj.optLong("id");
                    startActivity(AlbumDetailActivity.newIntent(getContext(), id2));
                    break;
                }
                // Opens a trip road detail for a signed-in user, passing the title and the id as
                // tripId.
                case 22: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    long id2 = actionObj.optLong("id");
                    String title1 = actionObj.optString("title");
                    Intent tripIntent = new Intent(activity, TripRoadDetailActivity.class);
                    tripIntent.putExtra("title", title1);
                    tripIntent.putExtra("tripId", id2);
                    startActivity(tripIntent);
                    break;
                }
                // Opens a campsite with its id and the action's type value; the second argument is
                // passed as null.
                case 23: {
                    long id2 = actionObj.optLong("id");
                    int typeId = actionObj.optInt("type");
                    CampsiteDetailActivity.startActivity(getContext(), id2, null, typeId);
                    break;
                }
                // Opens a module page of type 20 with the id fallback and tag rule of action 2,
                // plus a type extra that defaults to 1 when missing or 0 or less.
                case 24: {
                    long modelId = actionObj.optLong("id");
                    if (modelId <= 0) {
                        List<ArticleModule> articleModuleList = currentModules();
                        if (articleModuleList != null && articleModuleList.size() > 0) {
                            for (ArticleModule article : articleModuleList) {
                                if (article.getModuleType() == 20) {
                                    modelId = article.getModuleId();
                                    break;
                                }
                            }
                        }
                    }
                    String tag = actionObj.optString("tag");
                    String module_name = actionObj.optString("title");
                    Intent intent1 = new Intent(getContext(), ModulePageActivity.class);
                    intent1.putExtra("module_id", modelId);
                    intent1.putExtra("module_type", 20);
                    intent1.putExtra("module_name", module_name);
                    if (!TextUtils.isEmpty(tag)) {
                        intent1.putExtra("module_name", tag);
                        intent1.putExtra("FILTER_TAG", tag);
                    }
                    int status = actionObj.optInt("type");
                    if (status <= 0) {
                        status = 1;
                    }
                    intent1.putExtra("type", status);
                    startActivity(intent1);
                    break;
                }
                // Opens a planned detail page: subId selects the planned store and id the plan,
                // both placed in the path after the current interest id. Example: subId 4 and id 9
                // end the path with plannedstore/4/plannedDetail/9.
                case 25: {
                    long subId = actionObj.optLong("subId");
                    long planId = actionObj.optLong("id");
                    String url2 = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/planned/").concat(String.valueOf(BaseApplication.getCurrentIid()))
                            .concat("/plannedstore/").concat(String.valueOf(subId))
                            .concat("/plannedDetail/").concat(String.valueOf(planId));
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    intent2.putExtra("url", url2);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                // Opens the planned store itself; here the action's id is the store id.
                case 26: {
                    long subId = actionObj.optLong("id");
                    String url2 = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/planned/").concat(String.valueOf(BaseApplication.getCurrentIid()))
                            .concat("/plannedstore/").concat(String.valueOf(subId));
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    intent2.putExtra("url", url2);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                // Opens a live detail page by id.
                case 27: {
                    long id1 = actionObj.optLong("id");
                    Intent planerIntent = H5LiveDetailActivity.newIntent(getContext(), id1);
                    startActivity(planerIntent);
                }
                break;
                // Opens the live list from the app module; action 30 opens the list class of the
                // same name from the core package.
                case 28: {
                    startActivity(LiveListActivity.newIntent(getContext()));
                    break;
                }
                // Opens the video player for a live room; the room number is the id read as a
                // string.
                case 29: {
                    Intent intent1 = new Intent(activity, VideoPlayNewVersionActivity.class);
                    intent1.putExtra("room_number", actionObj.optString("id"));
                    startActivity(intent1);
                }
                break;
                case 30:
                    startActivity(new Intent(activity, com.zenvolio.core.video.activity.LiveListActivity.class));
                    break;
                // Opening live creation needs role permission 12; without it a toast is shown
                // instead.
                case 31:
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    if (com.zenvolio.app.util.common.BaseUtils.getRoleAuth(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 12)) {
                        startActivity(new Intent(activity, LiveCreateActivity.class));
                    } else {
                        com.zenvolio.app.util.common.BaseUtils.showToast(activity, "您没有发布LIVE的权限，请联系管理员。");
                    }
                    break;
                // Starting an ali live needs role permission 4 or 12, and then the
                // support_ali_live resource flag; with permission but the flag off, a toast is
                // shown.
                case 32:
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    if (com.zenvolio.app.util.common.BaseUtils.getRoleAuth(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 4)
                            || com.zenvolio.app.util.common.BaseUtils.getRoleAuth(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 12)) {

                        if (getResources().getBoolean(R.bool.support_ali_live)) {
                            Intent aliIntent = new Intent(activity, AliLiveRecorderActivity.class);
                            startActivity(aliIntent);
                        } else {
                            BaseUtils.showToast(activity, "直播功能升级中");
                        }
                    } else {
                        com.zenvolio.app.util.common.BaseUtils.showToast(activity, "您没有发起直播的权限，请联系管理员。");
                    }
                    break;
                // Opens a one-to-one chat with the user in the content object. Chatting with
                // oneself shows a toast and stops; otherwise an existing conversation for this
                // role and channel is reused, or a new one of type 1 is built and saved before the
                // chat opens.
                case 33: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    long people_id = actionObj.optLong("id");
                    // The user id is read from the content object, while the role id comes from
                    // the action's own id.
                    long uid = actionObj.optJSONObject("content").optLong("uid");
                    String userName = actionObj.optString("title");
                    String userImage = actionObj.optString("image");
                    if (uid == AppApplication.getUserId_2()) {
                        com.zenvolio.app.util.common.BaseUtils.showToast(activity, getString(R.string.unable_slef_talk));
                        return;
                    }
                    // The channel id is derived from both users' ids and role ids, so the same
                    // pair always maps to the same stored conversation.
                    String channalId = ChatActivity.getChannelId(uid, people_id, AppApplication.getUserId_2(), AppApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                    MessageConversation mc = ConversationHandler.getConversationByChannelId(AppApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId(), channalId);
                    if (mc == null) {
                        mc = new MessageConversation();
                        mc.setChannelId(channalId);
                        mc.setRoleId(AppApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                        mc.setReceiveRoleId(AppApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                        mc.setAvatar(userImage);
                        mc.setName(userName);
                        mc.setType(1);
                        mc.setLatestMsgTime(System.currentTimeMillis());
                        ConversationHandler.saveConversation(mc);
                    }
                    Intent chatIntent = new Intent(activity, ChatActivity.class);
                    chatIntent.putExtra("from", 2);
                    chatIntent.putExtra("type", mc.getType());
                    // The conversation is handed to ChatActivity as JSON, along with from 2 and
                    // its type.
                    chatIntent.putExtra("obj", MyGsonUtils.toJson(mc));
                    startActivity(chatIntent);
                }
                break;
                // The share uses the dispatcher's url and distrKey as they were when it was built,
                // in the same payload shape as onAppBarRightClickShare.
                case 34: {
                    String title1 = actionObj.optString("title");
                    String desc = actionObj.optString("desc");
                    String imgUrl = actionObj.optString("imgUrl");
                    String p = url;
                    CommonCard cc = new CommonCard();
                    cc.setCardType(0);
                    cc.setCardTitle(title1);
                    cc.setCardDescr(desc);
                    cc.setCardImage(imgUrl);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("aid", 2);
                        obj.put("p", p);
                        obj.put("distrKey", distrKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cc.setCardClick(obj.toString());
                    ShareDialogManager.getShareDialog().show(activity, cc, true, true);
                }
                break;
                // Opens a cloud album detail page for the id under the current interest.
                case 35: {
                    long id1 = actionObj.optLong("id");
                    String url1 = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/cloudalbum/").concat(String.valueOf(BaseApplication.getCurrentIid()))
                            .concat("/detail/").concat(String.valueOf(id1));
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    intent2.putExtra("url", url1);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                // Opens the cloud album list for the current interest.
                case 36: {
                    String url1 = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/cloudalbum/").concat(String.valueOf(BaseApplication.getCurrentIid()));
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    intent2.putExtra("url", url1);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                // Opens note writing for a signed-in user.
                case 37: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    Intent noteInfoIntent = new Intent(activity, NoteInfoWriteActivity.class);
                    startActivity(noteInfoIntent);
                    break;
                }
                // Publishing requires role permission 3; without it a toast is shown.
                case 38:
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    if (com.zenvolio.app.util.common.BaseUtils.getRoleAuth(AppApplication.getCurrentUserRole(BaseApplication.getCurrentIid()), 3)) {
                        startActivity(new Intent(activity, TogetherPublishActivity.class));
                    } else {
                        com.zenvolio.app.util.common.BaseUtils.showToast(activity, "您没有发布相约的权限，请联系管理员。");
                    }
                    break;
                // Opens the personal profile for the role id, started directly on the activity.
                case 40: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    long roleId = actionObj.optLong("id");
                    Intent intent_person = new Intent(activity, PersonalProfileActivity.class);
                    intent_person.putExtra("role_id", roleId);
                    activity.startActivity(intent_person);
                }
                break;
                // Opens the map screen: id becomes MapId, thirdId becomes MapName and subId
                // becomes storeId. An empty title is replaced by a fixed default name.
                case 43:
                    String name = actionObj.optString("title");
                    if (name == null || name.length() <= 0) {
                        name = "防走失";
                    }
                    String buildID = actionObj.optString("id");
                    String NAme = actionObj.optString("thirdId");
                    long storeId = actionObj.optLong("subId");
                    Intent intentMap = new Intent(activity, FMMapActivity.class);
                    intentMap.putExtra("titleName", name);
                    intentMap.putExtra("storeId", storeId);
                    intentMap.putExtra("MapId", buildID);
                    intentMap.putExtra("MapName", NAme);
                    startActivity(intentMap);
                    break;
                // Opens the crowdfunding page for the id under the current interest.
                case 44: {
                    long zc_id = actionObj.optLong("id");
                    String crowdUrl = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/cf/").concat(String.valueOf(BaseApplication.getCurrentIid()))
                            .concat("/index?id=").concat(String.valueOf(zc_id));
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    intent2.putExtra("url", crowdUrl);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                // Opens the coupon page for the current interest; no field of the action is read.
                case 46: {
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    long iid = BaseApplication.getCurrentIid();
                    String couponUrl = "https://m.".concat(BaseApplication.getContext().getString(R.string.share_domain))
                            .concat("/app/index/").concat(String.valueOf(iid))
                            .concat("/coupon");
                    Intent intent2 = new Intent(getContext(), H5Activity.class);
                    intent2.putExtra("url", couponUrl);
                    intent2.putExtra("isShare", true);
                    startActivity(intent2);
                    break;
                }
                // Opens club info for the id, together with the club chat channel id derived from
                // it.
                case 47:
                    if (GuestUtils.isGuest()) {
                        ((AppApplication) activity.getApplication()).logout(activity, true);
                        return;
                    }
                    long club_id = actionObj.optLong("id");
                    Intent intentClub = new Intent(activity, CircleInfoActivity.class);
                    intentClub.putExtra("apiCid", club_id);
                    intentClub.putExtra("channel_id", ChatActivity.getClubChatChannelId(club_id));
                    startActivity(intentClub);
                    break;
                // Builds an album type from the id and title and opens the album list for it.
                case 48:
                    long album_type_id = actionObj.optLong("id");
                    String albumName = actionObj.optString("title");
                    AlbumType album = new AlbumType();
                    album.setId(album_type_id);
                    album.setName(albumName);
                    startActivity(AlbumListActivity.newIntent(activity, album));
                    break;
                case 49://俱乐部搜索页面
                    startActivity(new Intent(activity, CircleSearchActivity.class));
                    break;
                case 55://动态相关页面
                    startActivity(new Intent(getContext(), FeedContainerActivity.class));
                    break;
                // Unknown types, including 0, do nothing.
                default:
            }
        }
    }

    /**
     * On any broadcast it receives, clears the stored medical_scan_equipment_no preference when it
     * holds a non-empty value.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String mac = SharedPreferencesUtils.getString("medical_scan_equipment_no", "");
            // The preference is written only when it holds something, so an already empty value
            // causes no write.
            if (mac != null && mac.length() > 0) {
                SharedPreferencesUtils.put("medical_scan_equipment_no", "");
            }
        }
    }
}
