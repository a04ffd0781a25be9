package com.zenvolio.app.module.wallet.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 钱包: the role's wallet.
 */
public class WalletActivity extends AppBarActivity {
}
