/*
 * Puts a web page under the app bar. The extras set the title and the share icon; the page's own
 * title fills in when no title was given. The bar's back icon and the system back both go back
 * through the page history before closing. Sharing builds a type-0 card whose click JSON carries
 * action id 2 and the current URL.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvolio.core.R;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.util.share.ShareDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page in the app: extras {@code url}, {@code title} (else the page's own title) and
 * {@code isShare} (shows the share button).
 */
public class H5Activity extends AppBarActivity {

    protected MyBridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // Final so the chrome client below can read it; while it is empty, each page title that
        // arrives replaces the bar's text.
        final String title = getIntent().getStringExtra("title");
        setAppBarTitle(title);
        if (getIntent().getBooleanExtra("isShare", false)) {
            setAppBarRightIcon(R.drawable.appbar_icon_share);
        }
        webView = (MyBridgeWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The pages need JavaScript and DOM storage switched on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setAppBarTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Shares the page shown, as the home page shares its own. */
    @Override
    public void onAppBarRightClick() {
        CommonCard cc = new CommonCard();
        cc.setCardType(0);
        // The title extra wins; with no title extra and a page titled "Help", the card title is
        // "Help".
        cc.setCardTitle(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? webView.getTitle() : getIntent().getStringExtra("title"));
        JSONObject obj = new JSONObject();
        try {
            obj.put("aid", 2);
            obj.put("p", webView.getUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The click JSON is, for example, {"aid":2,"p":"<current url>"}, the action form that a
        // type-0 card uses.
        cc.setCardClick(obj.toString());
        ShareDialogManager.getShareDialog().show(this, cc, true, true);
    }

    /** Back goes through the page's history first. */
    @Override
    public void onAppBarLeftClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes the same way as the bar's back icon.
        onAppBarLeftClick();
    }
}
