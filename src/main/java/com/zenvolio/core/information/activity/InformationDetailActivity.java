package com.zenvolio.core.information.activity;

import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.Url;

/**
 * One news item (资讯): extra information_id (a String).
 */
public class InformationDetailActivity extends AppBarActivity {

    /** Followed by the interest id, "/detail/" and the news id. */
    public static final String INFORMATION_URL_HEAD = Url.COMMON_HEAD_URL_H5 + "/app/information/";
}
