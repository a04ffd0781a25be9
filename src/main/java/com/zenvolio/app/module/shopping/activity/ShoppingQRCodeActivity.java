package com.zenvolio.app.module.shopping.activity;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * The shop's QR code; ShareDialog builds the shop link from the URL head.
 */
public class ShoppingQRCodeActivity extends AppBarActivity {

    /** Followed by "&rid=" and "&iid=". */
    public static final String ACT_URL_HEAD = Url.COMMON_HEAD_URL_H5 + "/app/shopping/index?from=qrcode";
}
