/*
 * Shows a row of live-stream creators as avatar cells and lets the user mark one of them as the
 * seller. LiveItemCreatorHolder sizes a grid so that every creator gets its own column, then hands
 * the list to a LiveRoleAdapter, which inflates one cell per creator. Selection lives in the
 * UserRole objects themselves: a click rewrites every creator's seller flag and redraws the grid,
 * and each cell takes its border colour and badge from those flags.
 */
package com.zenvolio.app.module.live.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

public class LiveItemCreatorHolder extends RecyclerView.ViewHolder{
    public View rootView;
    public final MyGridView gridView;
    public final ScrollListenerHorizontalScrollView scrollView;

    public LiveItemCreatorHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        gridView = itemView.findViewById(R.id.gridView);
        scrollView = itemView.findViewById(R.id.scrollView);
    }

    /**
     * Builds a new adapter on every bind and sets one column per creator, with the grid width at
     * 82 dp per column, so all cells share one row that the horizontal scroll view can pan. For
     * example, 3 creators give 3 columns and a width of 3 × dip2px(82) px. A null or empty list
     * leaves the layout params and column count as they were, and the adapter then reports 0
     * items.
     */
    public void onBindViewHolder(List<UserRole> creatorList,final SuperActivity context, DisplayMetrics metrics){
        LiveRoleAdapter adapter = new LiveRoleAdapter(context, creatorList);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int numColumns = 0;
        if(creatorList != null && creatorList.size()>0){
            numColumns = creatorList.size();

            params.width = numColumns*DeviceUtils.dip2px(82);
            gridView.setLayoutParams(params);

            gridView.setNumColumns(numColumns);
        }

        gridView.setAdapter(adapter);
    }

    /**
     * Stores itself as the cell's tag so that getView can get its child views back from a recycled
     * cell without looking them up again.
     */
    class Holder {
        public View rootView;
        public CircleImageView avatarIv;
        public ImageView labelIv;
        public TextView nicknameTv;

        public Holder(View convertView) {
            convertView.setTag(this);

            rootView = convertView.findViewById(R.id.rootView);
            avatarIv = (CircleImageView) convertView.findViewById(R.id.avatarIv);
            labelIv = (ImageView) convertView.findViewById(R.id.labelIv);
            nicknameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
        }
    }

    /**
     * Reads the creator list that the holder passes in and changes the seller flags on those same
     * objects when a cell is clicked.
     */
    private class LiveRoleAdapter extends BaseAdapter{

        private List<UserRole> creators;

        private final SuperActivity context;

        private final LayoutInflater inflater;

        public LiveRoleAdapter(SuperActivity context,List<UserRole> creators) {
            this.creators = creators;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public List<UserRole> getCreators() {
            return creators;
        }

        public void setCreators(List<UserRole> creators) {
            this.creators = creators;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so getView only runs when the list holds at
            // least one creator.
            if(creators != null && creators.size()>0){
                return creators.size();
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

            // A null convertView means a new cell must be inflated. Otherwise the Holder saved in
            // the tag is reused, and every field below is set again because it may still show
            // another creator.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_list_item_live_creator, parent, false);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The avatar is requested at 64 dp square with a circle crop, and the placeholder
            // shows until the image loads.
            final UserRole creator = creators.get(position);
            Glide.with(context)
                    .load(BaseUtils.transformImageUrl(creator.getImgPath(),
                    com.zenvolio.core.util.DeviceUtils.dip2px(64),com.zenvolio.core.util.DeviceUtils.dip2px(64)))
                    .placeholder(R.drawable.placeholder_avatar144)
                    .bitmapTransform(new CircleCropTransformation(context)).into(holder.avatarIv);

            holder.nicknameTv.setText(creator.getNickname());

            // A level of 1 picks the anchor badges and any other level picks the assistant badges.
            // Inside each branch, the seller flag chooses both the selected badge and the first
            // border colour. Every branch assigns resId, so the initial 0 is never loaded.
            Integer resId = 0;
            if(creator.getLevel() == 1){
                if(creator.isSeller()){
                    holder.avatarIv.setBorderColor(Color.parseColor("#00c000"));
                    resId = R.drawable.live_anchor_selected;
                }else{
                    holder.avatarIv.setBorderColor(Color.parseColor("#9193af"));
                    resId = R.drawable.live_anchor_unselected;
                }
            }else{
                if(creator.isSeller()){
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

            // Sets the seller flag on each creator whose id matches the clicked one and clears it
            // on all the others. notifyDataSetChanged then rebinds every cell, so the borders and
            // badges follow the new flags.
            convertView.setOnClickListener((v)->{
                for (UserRole c : creators) {
                    c.setSeller(c.getId() == creator.getId());
                }

                notifyDataSetChanged();
            });

            return convertView;
        }
    }


}
