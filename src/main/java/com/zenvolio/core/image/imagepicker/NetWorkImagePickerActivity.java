package com.zenvolio.core.image.imagepicker;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Picking among a card's network images to share: extras path (String[]), type, url, extra_title
 * (shown).
 */
public class NetWorkImagePickerActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
