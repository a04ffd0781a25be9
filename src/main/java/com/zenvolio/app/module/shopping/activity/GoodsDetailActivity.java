package com.zenvolio.app.module.shopping.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

/**
 * One goods item.
 */
public class GoodsDetailActivity extends AppBarActivity {

    public static Intent newIntent(Context context, long id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * The goods page to share: the H5 head, the role's interest (the current one without a role),
     * "/detail/" and the goods id.
     */
    public static String getShareUrl(String goodsId, UserRole role) {
        long iid = role != null ? role.getInterestId() : BaseApplication.getCurrentIid();
        return Url.COMMON_HEAD_URL_H5 + "/app/goods/" + iid + "/detail/" + goodsId;
    }
}
