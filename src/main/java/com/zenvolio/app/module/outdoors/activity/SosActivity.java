package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * SOS: calling for help.
 */
public class SosActivity extends AppBarActivity {
}
