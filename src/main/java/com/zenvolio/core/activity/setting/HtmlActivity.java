package com.zenvolio.core.activity.setting;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A text page by type (3 用户协议, 4 隐私政策); the title is shown.
 */
public class HtmlActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("title"));
    }
}
