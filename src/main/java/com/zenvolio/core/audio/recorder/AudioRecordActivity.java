/*
 * Gives a plain intent with no extras for opening the recording screen.
 */
package com.zenvolio.core.audio.recorder;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 创建朗读器: recording a reading.
 */
public class AudioRecordActivity extends AppBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AudioRecordActivity.class);
    }
}
