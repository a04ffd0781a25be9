/*
 * Shows a home-page section of scheduled live broadcasts as a ListView inside one RecyclerView
 * item. onBindViewHolder builds a fresh LiveContentAdapter on every bind, feeds it the section's
 * items and fixes the ListView height at 150dp per row so the outer list reserves room for all of
 * them. The adapter inflates a row only when no reusable view is offered, keeps its ViewHolder in
 * the view tag and rebinds that holder with setData. Row clicks read whichever item the holder
 * currently shows.
 */
package com.zenvolio.app.module.base.homepage.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.aliyunshortvideo.quview.pagerecyclerview.DimensionConvert;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.module.base.homepage.bean.HomeItemContent;
import com.zenvolio.app.module.base.homepage.bean.HomeTypeContent;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;

import java.util.List;

public class HomeLiveHolder extends OutDoorBaseHolder {
    private final ListView contents;
    private LiveContentAdapter liveContentAdapter;
    private RoundedCornersTransformation roundedCornersTransformation;

    public HomeLiveHolder(View itemView) {
        super(itemView);
        contents = (ListView) itemView.findViewById(R.id.contents);
    }

    /**
     * data.getContent() must be non-null: setList tolerates null, but the height calculation calls
     * size() on it.
     */
    public void onBindViewHolder(HomeTypeContent data, SuperActivity context, RoundedCornersTransformation cornersTransformationTop) {
        liveContentAdapter = new LiveContentAdapter(context);
        contents.setAdapter(liveContentAdapter);
        liveContentAdapter.setList(data.getContent());
        ViewGroup.LayoutParams layoutParams = contents.getLayoutParams();
        // Example: three items give 450dp converted to pixels. Rows whose real height differs from
        // 150dp will be clipped or leave a gap.
        layoutParams.height = DimensionConvert.dip2px(context, 150.0F) * data.getContent().size();
        contents.setLayoutParams(layoutParams);
        this.roundedCornersTransformation = cornersTransformationTop;
    }

    static class LiveContentAdapter extends BaseAdapter {

        private List<HomeItemContent> list;
        private final int index = 0;
        private final Context context;
        private final LayoutInflater layoutInflater;

        public LiveContentAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Replacing the list and notifying makes the ListView call getCount and getView again; a
         * null list yields zero rows.
         */
        public void setList(List<HomeItemContent> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // New row views get their holder and click listener once; reused views skip this block
            // and only rebind below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_item_home_live_content, viewGroup, false);
                final LiveContentAdapter.ViewHolder viewHolder = new LiveContentAdapter.ViewHolder(convertView, context);
                convertView.setTag(viewHolder);
                // The listener asks the holder for its current item at click time instead of
                // capturing position i, so a reused row opens the item it displays now. A null
                // item is ignored.
                convertView.setOnClickListener(v -> {
                    HomeItemContent item = viewHolder.getContent();
                    if (item != null) {
                        ProtocolHandleManager.handleEvent((SuperActivity) context, item.getAction());
                    }
                });
            }
            LiveContentAdapter.ViewHolder viewHolder = (LiveContentAdapter.ViewHolder) convertView.getTag();
            HomeItemContent item = list.get(i);
            viewHolder.setData(item);
            return convertView;
        }

        static class ViewHolder {

            private final TextView priceLabel;
            private final TextView titleLabel;
            private final TextView timeLabel;
            private final ImageView cover;

            private HomeItemContent content;
            private final Context context;

            public ViewHolder(View view, Context context) {
                this.context = context;
                priceLabel = (TextView) view.findViewById(R.id.price);
                titleLabel = (TextView) view.findViewById(R.id.title);
                titleLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                timeLabel = (TextView) view.findViewById(R.id.time);
                cover = (ImageView) view.findViewById(R.id.cover);
            }

            public HomeItemContent getContent() {
                return content;
            }

            /**
             * Rebinds title, start time and cover for reused rows. The start time is formatted as
             * date and minutes with a fixed suffix, and the cover is rounded by 5dp on its left
             * corners only.
             */
            public void setData(HomeItemContent content) {
                this.content = content;
                titleLabel.setText(content.getTitle());
                String longForYMD = CommonDateUtils.YMD_HM_FORMAT.format(content.getStartTime());
                timeLabel.setText(longForYMD + "开播");
                Glide.with(context).load(content.getImage())
                        .placeholder(R.drawable.placeholder_rounded_corners_16px)
                        .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(),
                                DeviceUtils.dip2px(5.0F), TransformationUtils.CornerType.LEFT)).into(cover);
            }
        }
    }
}
