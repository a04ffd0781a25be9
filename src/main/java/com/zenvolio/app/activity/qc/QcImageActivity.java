package com.zenvolio.app.activity.qc;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的名片: a role's QR card. Extras user_name, user_signature, extra_interest_name,
 * extra_interest_id, role_id, extra_image_path.
 */
public class QcImageActivity extends AppBarActivity {
}
