/*
 * Binds one event (ActivityInfo) into a list row. The constructor looks up the views, and several
 * of them (the policy icons, content text, tag list, delete and share buttons) may be missing from
 * a given layout, so bindHolder null-checks them. bindHolder changes behaviour with the host
 * screen. In RoutePlanListActivity the cover returns the event as a result.
 * DistributionMarketActivity shows the commission and marks the detail launch. MyStoreActivity
 * handles delete and share. A row click always opens EventInfoActivity.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.module.mystore.activity.DistributionMarketActivity;
import com.zenvolio.app.module.mystore.activity.MyStoreActivity;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app.module.outdoors.bean.EventPolicies;
import com.zenvolio.app.module.route.activity.RoutePlanListActivity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.TagsUtils;
import com.zenvolio.core.view.tag.TagListView;

import java.util.ArrayList;
import java.util.List;

public class ContentStoreEventViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds either no views or six icon views, depending on whether the layout has tagIv.
     */
    private List<ImageView> tagIvs;
    public final TextView eventTheme;
    public final TextView eventPrice;
    public final TextView eventStartTime;
    public final ImageView bgLayout;
    public final ImageView cover;
    public final TextView commissionTv;
    public final TextView eventContent;
    public final TagListView tagListView;
    public final LinearLayout llTag;
    private final View deleteEvent;
    private final View shareEvent;
    public final View root;

    public ContentStoreEventViewHolder(View view) {
        super(view);
        root = view;
        eventTheme = (TextView) view.findViewById(R.id.event_theme);
        eventPrice = (TextView) view.findViewById(R.id.event_price);
        eventStartTime = (TextView) view.findViewById(R.id.event_starttime);
        bgLayout = (ImageView) view.findViewById(R.id.bg_layout);
        cover = (ImageView) view.findViewById(R.id.cover);
        commissionTv = (TextView) view.findViewById(R.id.commissionTv);
        eventContent = (TextView) view.findViewById(R.id.event_content);
        llTag = (LinearLayout) view.findViewById(R.id.ll_tag);
        tagListView = (TagListView) view.findViewById(R.id.tagview);
        deleteEvent = view.findViewById(R.id.deleteEvent);
        shareEvent = view.findViewById(R.id.shareEvent);
        tagIvs = new ArrayList<>();
        // Only the first id is checked; the other five are added on the assumption that they come
        // with it.
        if (view.findViewById(R.id.tagIv) != null) {
            tagIvs.add((ImageView) view.findViewById(R.id.tagIv));
            tagIvs.add((ImageView) view.findViewById(R.id.tagIv1));
            tagIvs.add((ImageView) view.findViewById(R.id.tagIv2));
            tagIvs.add((ImageView) view.findViewById(R.id.tagIv3));
            tagIvs.add((ImageView) view.findViewById(R.id.tagIv4));
            tagIvs.add((ImageView) view.findViewById(R.id.tagIv5));
        }
    }

    /**
     * Called for every bind, so each listener is set again and points at the current item rather
     * than a recycled row's earlier item.
     */
    public void bindHolder(final ActivityInfo activityInfo, final SuperActivity activity, RoundedCornersTransformation roundedCornersTransformation, final RidShop shopDetails) {
        if (activity instanceof RoutePlanListActivity) {
            cover.setVisibility(View.VISIBLE);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event travels back as JSON under "obj" with RESULT_OK, and the picking
                    // screen closes.
                    Intent data = new Intent();
                    data.putExtra("obj", MyGsonUtils.toJson(activityInfo));
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }
        List<EventPolicies> eventPolicies = activityInfo.getPolicies();
        eventTheme.setText(activityInfo.getTitle());
        // Shows one icon per policy up to six and hides the rest; with 2 policies, icons 0 and 1
        // load and icons 2 to 5 are gone.
        if (eventPolicies != null && eventPolicies.size() > 0 && tagIvs != null && tagIvs.size() > 0) {
            for (int i = 0; i < 6; i++) {
                if (eventPolicies.size() > i) {
                    Glide.with(activity).load(eventPolicies.get(i).getImg())
                            .placeholder(R.color.default_img)
                            .bitmapTransform(roundedCornersTransformation).centerCrop().into(tagIvs.get(i));
                    tagIvs.get(i).setVisibility(View.VISIBLE);
                } else {
                    tagIvs.get(i).setVisibility(View.GONE);
                }
            }
            // The title is shifted right by 29 dp per shown policy icon (at most six), e.g. 3
            // policies give 87 dp.
            eventTheme.setPadding(DeviceUtils.dip2px(Math.min(eventPolicies.size(), 6) * 29), 0, 0, 0);
        } else {
            eventTheme.setPadding(0, 0, 0, 0);
        }
        // The commission is shown when the shop belongs to the current user, or in the
        // distribution market; all other rows hide it.
        if ((shopDetails != null && shopDetails.isMe()) || activity instanceof DistributionMarketActivity) {
            commissionTv.setVisibility(View.VISIBLE);
            commissionTv.setText("佣金：￥" + activityInfo.getCommission());
        } else {
            commissionTv.setVisibility(View.GONE);
        }
        if (eventContent != null) {
            if (!TextUtils.isEmpty(activityInfo.getAddress())) {
                // For example, an address and a trip length of 3 give "<address>/3天行程"; with no
                // address, only "3天行程".
                eventContent.setText(activityInfo.getAddress() + "/" + activityInfo.getTripDur() + "天行程");
            } else {
                eventContent.setText(activityInfo.getTripDur() + "天行程");
            }
        }
        // Listeners are attached only when the layout shows the delete button; both call
        // MyStoreActivity with type 1, and clicks do nothing in any other host.
        if (deleteEvent != null && deleteEvent.getVisibility() == View.VISIBLE) {
            deleteEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof MyStoreActivity) {
                        if (activity instanceof MyStoreActivity) {
                            ((MyStoreActivity) activity).delMyStoreContent(1, null, activityInfo);
                        }
                    }
                }
            });
            shareEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof MyStoreActivity) {
                        if (activity instanceof MyStoreActivity) {
                            ((MyStoreActivity) activity).shareMyStoreContent(1, null, activityInfo);
                        }
                    }
                }
            });
        }
        // Sends id and title, shopId when a shop is given, and from=1 in the distribution market.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EventInfoActivity.class);
                intent.putExtra("id", activityInfo.getId());
                intent.putExtra("extra_title", activityInfo.getTitle());
                if (shopDetails != null) {
                    intent.putExtra("shopId", shopDetails.getId());
                }
                if (activity instanceof DistributionMarketActivity) {
                    intent.putExtra("from", 1);
                }
                activity.startActivity(intent);
            }
        });
        eventPrice.setText(activityInfo.getPriceRange());
        eventStartTime.setText(activityInfo.getShareDesc());
        // Requests the poster at screen width by 0.667 of that width; a 1080 px screen asks for
        // 1080 by about 720.
        Glide.with(activity).load(BaseUtils.transformImageUrl(activityInfo.getPoster(),
                BaseUtils.getScreenInfo(activity).widthPixels,
                BaseUtils.getScreenInfo(activity).widthPixels*0.667f))
                .placeholder(R.color.default_img).bitmapTransform(roundedCornersTransformation)
                .into(bgLayout);
        if (tagListView != null) {
            // Tags are cleared first so a recycled row does not keep the previous item's tags.
            tagListView.clearTag();
            tagListView.setDeleteMode(true);
            if (!TextUtils.isEmpty(activityInfo.getTags())) {
                String[] tags = activityInfo.getTags().split(",");
                if (tags.length > 0) {
                    llTag.setVisibility(View.VISIBLE);
                    TagsUtils.getRandomColor(tags.length);
                    // Adds at most four tags, skips blank entries and shows only the text before
                    // the first '#', so "hike#2" becomes "hike".
                    for (int i = 0; i < Math.min(4, tags.length); i++) {
                        if (!TextUtils.isEmpty(tags[i]) && !TextUtils.isEmpty(tags[i].trim())) {
                            tagListView.addTag(TagsUtils.createTag(tags[i].split("#")[0],
                                    Color.parseColor("#999999"), activity));
                        }
                    }
                } else {
                    llTag.setVisibility(View.GONE);
                }
            } else {
                llTag.setVisibility(View.GONE);
            }
        }
    }
}
