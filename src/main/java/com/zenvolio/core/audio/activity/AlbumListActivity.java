package com.zenvolio.core.audio.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.audio.bean.AlbumType;
import com.zenvolio.core.util.MyGsonUtils;

/**
 * The albums of one album type.
 */
public class AlbumListActivity extends AppBarActivity {

    /** The album type goes as JSON under "obj". */
    public static Intent newIntent(Context context, AlbumType albumType) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra("obj", MyGsonUtils.toJson(albumType));
        return intent;
    }
}
