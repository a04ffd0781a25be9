package com.zenvolio.app.wxapi;

/**
 * Where WeChat returns after a payment (the SDK looks for this name in the app's package); the
 * result goes as in {@link WXEntryActivity}.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
