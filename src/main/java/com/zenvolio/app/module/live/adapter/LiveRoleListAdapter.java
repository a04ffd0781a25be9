/*
 * Supplies a RecyclerView with exactly one item, spanning every column, that shows the whole role
 * list. The one holder is bound with the list, the activity and the screen info, and draws all
 * roles itself.
 */
package com.zenvolio.app.module.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.R;
import com.zenvolio.app.module.live.holder.LiveItemRoleHolder;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;

import java.util.List;

public class LiveRoleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final SuperActivity context;
    private final List<UserRole> roleList;
    private final LayoutInflater layoutInflater;

    public LiveRoleListAdapter(SuperActivity context, List<UserRole> roleList) {
        this.roleList = roleList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.role_item_live, parent, false);
        return new LiveItemRoleHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LiveItemRoleHolder holder= (LiveItemRoleHolder) viewHolder;
        setFullView(holder.rootView,true);
        // The position argument is ignored because the single holder receives the entire roleList
        // at once.
        holder.onBindViewHolder(roleList,context, BaseUtils.getScreenInfo(context));
    }
    public void setFullView(View rootView,boolean isFullSpan){
        // This cast only holds when the RecyclerView is laid out by a StaggeredGridLayoutManager;
        // otherwise a ClassCastException is thrown.
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) rootView.getLayoutParams();
        p.setFullSpan(isFullSpan);
        // Reassigning the params triggers a layout pass, which makes the full-span flag take
        // effect.
        rootView.setLayoutParams(p);
    }

    @Override
    public int getItemCount() {
        // a single full-span item shows the whole list
        return  1;
    }
}
