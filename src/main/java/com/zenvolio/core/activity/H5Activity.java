package com.zenvolio.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvolio.core.R;
import com.zenvolio.core.jsbridge.MyBridgeWebView;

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
        final String title = getIntent().getStringExtra("title");
        setAppBarTitle(title);
        setAppBarRightIconVisible(getIntent().getBooleanExtra("isShare", false));
        webView = (MyBridgeWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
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
        onAppBarLeftClick();
    }
}
