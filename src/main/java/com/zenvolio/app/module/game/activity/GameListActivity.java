package com.zenvolio.app.module.game.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The games of the current interest.
 */
public class GameListActivity extends AppBarActivity {
}
