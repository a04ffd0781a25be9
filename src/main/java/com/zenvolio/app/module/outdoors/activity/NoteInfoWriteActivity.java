package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Writing an outdoor note.
 */
public class NoteInfoWriteActivity extends AppBarActivity {
}
