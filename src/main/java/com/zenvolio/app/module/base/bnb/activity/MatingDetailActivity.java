package com.zenvolio.app.module.base.bnb.activity;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * A team (相约) detail page; ShareDialog builds its share link from the URL head.
 */
public class MatingDetailActivity extends AppBarActivity {

    /** Followed by the interest id, "/pack/" and the team id. */
    public static final String MATING_DETAIL_URL_HEAD = Url.COMMON_HEAD_URL_H5 + "/app/mating/";
}
