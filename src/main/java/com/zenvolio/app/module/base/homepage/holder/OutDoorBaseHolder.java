package com.zenvolio.app.module.base.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the home page's section holders.
 */
public class OutDoorBaseHolder extends RecyclerView.ViewHolder {

    public OutDoorBaseHolder(View itemView) {
        super(itemView);
    }
}
