/*
 * Shows a row made of an "all roles" cell followed by one avatar cell per role, and reports the
 * user's choice to the rest of the app. LiveItemRoleHolder sizes a grid with one column more than
 * there are roles and gives the list to a LiveRoleAdapter. The adapter tracks two kinds of
 * selection: the selectAllRole flag for the first cell, and the seller flag on each UserRole for
 * the others. A click on either kind of cell updates both, redraws the grid and sends a local
 * broadcast carrying the chosen role id, or 0 when "all" is chosen.
 */
package com.zenvolio.app.module.live.holder;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.app.R;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app.util.common.DeviceUtils;
import com.zenvolio.app.view.common.ScrollListenerHorizontalScrollView;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.view.CircleImageView;
import com.zenvolio.core.view.MyGridView;

import java.util.List;

public class LiveItemRoleHolder  extends RecyclerView.ViewHolder{
    public View rootView;
    public final MyGridView gridView;
    public final ScrollListenerHorizontalScrollView scrollView;

    public LiveItemRoleHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        gridView = itemView.findViewById(R.id.gridView);
        scrollView = itemView.findViewById(R.id.scrollView);
    }

    /**
     * Adds one column for the leading "all" cell and makes each column 46 dp wide. For example, 3
     * roles give 4 columns and a width of 4 × dip2px(46) px. A null or empty list leaves the
     * grid's size and column count unchanged.
     */
    public void onBindViewHolder(List<UserRole> roleList, final SuperActivity context, DisplayMetrics metrics){

        LiveRoleAdapter adapter = new LiveRoleAdapter(context, roleList);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        int numColumns = 0;
        if(roleList != null && roleList.size()>0){
            numColumns = roleList.size()+1;

            params.width = numColumns*DeviceUtils.dip2px(46);
            gridView.setLayoutParams(params);

            gridView.setNumColumns(numColumns);
        }

        gridView.setAdapter(adapter);

    }

    class Holder {

        public View rootView;
        public ImageView allRoleIv;
        public CircleImageView avatarIv;
        public ImageView labelIv;

        public LinearLayout userRoleLl;

        /**
         * Holds the views for both kinds of cell: allRoleIv is used by the "all" cell, and
         * userRoleLl holds the avatar and badge of a role cell.
         */
        public Holder(View convertView) {
            convertView.setTag(this);

            rootView = convertView.findViewById(R.id.rootView);
            allRoleIv = (ImageView) convertView.findViewById(R.id.allRoleIv);
            avatarIv = (CircleImageView) convertView.findViewById(R.id.avatarIv);
            labelIv = (ImageView) convertView.findViewById(R.id.labelIv);
            userRoleLl = convertView.findViewById(R.id.userRoleLl);
        }

    }

    private class LiveRoleAdapter extends BaseAdapter{

        /**
         * Starts as true, so a newly built adapter draws the "all" cell as selected. Because
         * onBindViewHolder makes a new adapter on each bind, this flag resets on every rebind,
         * while the seller flags stored in the UserRole objects keep their values.
         */
        private Boolean selectAllRole = true;

        private List<UserRole> roleList;

        private final SuperActivity context;

        private final LayoutInflater inflater;

        public LiveRoleAdapter(SuperActivity context, List<UserRole> roleList) {
            this.roleList = roleList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public List<UserRole> getRoleList() {
            return roleList;
        }

        public void setRoleList(List<UserRole> roleList) {
            this.roleList = roleList;
        }

        @Override
        public int getCount() {
            // Counts the extra "all" cell, so 3 roles give 4 cells. A null or empty list gives 0
            // cells, and then no "all" cell is shown either.
            if(roleList != null && roleList.size()>0){
                return roleList.size()+1;
            }

            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;

            // Reuses the Holder stored in a recycled cell's tag. This is why both branches below
            // set visibility and a click listener again, since a cell that showed one kind of
            // entry may be reused for the other.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_live_role_list, parent, false);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // position 0 is the "all roles" entry, the roles follow it
            if(position > 0){
                // INVISIBLE rather than GONE keeps the hidden view's space, so both kinds of cell
                // keep the same size.
                holder.allRoleIv.setVisibility(View.INVISIBLE);
                holder.userRoleLl.setVisibility(View.VISIBLE);

                // The offset accounts for the "all" cell, so grid position 1 shows roleList.get(0)
                // and position 3 shows roleList.get(2).
                final UserRole role = roleList.get(position-1);

                // Loads the avatar at a requested size of 32 by 32, keeps it in Glide's disk cache
                // and crops it to a circle.
                Glide.with(context)
                    .load(BaseUtils.transformImageUrl(role.getImgPath(), 32.0F, 32.0F))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder_me_avatar).centerCrop()
                    .bitmapTransform(new CircleCropTransformation(context)).into(holder.avatarIv);

                // Uses the same badge and border rule as the creator row: level 1 means anchor and
                // any other level means assistant, with the seller flag picking the selected
                // variant. Every branch assigns resId.
                Integer resId = 0;
                if(role.getLevel() == 1){
                    if(role.isSeller()){
                        holder.avatarIv.setBorderColor(Color.parseColor("#00c000"));
                        resId = R.drawable.live_anchor_selected;
                    }else{
                        holder.avatarIv.setBorderColor(Color.parseColor("#9193af"));
                        resId = R.drawable.live_anchor_unselected;
                    }
                }else{
                    if(role.isSeller()){
                        holder.avatarIv.setBorderColor(Color.parseColor("#00c000"));
                        resId = R.drawable.live_assistant_selected;
                    }else{
                        holder.avatarIv.setBorderColor(Color.parseColor("#9193af"));
                        resId = R.drawable.live_assistant_unselected;
                    }
                }

                Glide.with(context)
                    .load(resId)
                    .centerCrop()
                    .into(holder.labelIv);

                // Marks only roles whose id matches this one as the seller and turns off
                // selectAllRole, so both kinds of cell redraw as deselected except the chosen one.
                holder.rootView.setOnClickListener((v)->{

                    for (UserRole user : roleList) {
                        user.setSeller(user.getId() == role.getId());
                    }

                    selectAllRole = false;
                    notifyDataSetChanged();

                    //通知应用方
                    Intent intent = new Intent("action_publisher_choose");
                    intent.putExtra("publisher_rid",role.getId());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                });

            }else{
                holder.allRoleIv.setVisibility(View.VISIBLE);
                holder.userRoleLl.setVisibility(View.INVISIBLE);

                // The selectAllRole flag alone chooses between the selected and unselected "all"
                // images.
                if(selectAllRole){
                    Glide.with(context)
                            .load(R.drawable.live_all_admin_selected)
                            .centerCrop()
                            .into(holder.allRoleIv);
                }else{
                    Glide.with(context)
                            .load(R.drawable.live_all_admin_unselected)
                            .centerCrop()
                            .into(holder.allRoleIv);
                }

                holder.rootView.setOnClickListener((v)->{

                    // Choosing "all" clears every seller flag, so after the redraw no role cell
                    // shows the selected badge. Receivers get 0 as "publisher_rid" in this case.
                    selectAllRole = true;
                    for (UserRole user : roleList) {
                        user.setSeller(false);
                    }
                    notifyDataSetChanged();

                    //通知应用方
                    Intent intent = new Intent("action_publisher_choose");
                    intent.putExtra("publisher_rid",0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                });
            }

            return convertView;
        }
    }

}
