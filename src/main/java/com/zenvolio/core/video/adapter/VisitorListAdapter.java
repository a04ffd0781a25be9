/*
 * Shows visitors (UserRole items) as rows with a circular avatar and a nickname. getView reuses
 * recycled rows, caches their child views in a ViewHolder stored as the row's tag, and loads each
 * avatar through Glide into it.
 */
package com.zenvolio.core.video.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.CircleImageView;

import java.util.List;

public class VisitorListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final FragmentActivity currentActivity;
    private final List<UserRole> visitors;

    public VisitorListAdapter(FragmentActivity activity, List<UserRole >visitors) {
        this.inflater = LayoutInflater.from(activity);
        this.currentActivity = activity;
        this.visitors = visitors;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; the list reference is kept as passed, so later changes to it
        // appear once the adapter is notified.
        if (visitors != null) {
            return visitors.size();
        }
        return 0;
    }

    @Override
    public UserRole getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_list_item_video_visitor, parent, false);
        }
        UserRole item = getItem(position);
        final ViewHolder viewHolder = getViewHolder(convertView);
        // Asks for the image at 46dp square, crops it to a circle, and shows the placeholder while
        // it loads.
        Glide.with(currentActivity)
                .load(BaseUtils.transformImageUrl(item.getImgPath(), DeviceUtils.dip2px(46), DeviceUtils.dip2px(46)))
                .placeholder(R.drawable.placeholder_avatar144)
                .bitmapTransform(new CircleCropTransformation(currentActivity))
                .into(viewHolder.avatarIv);
        viewHolder.nicknameTv.setText(item.getNickname());

        return convertView;
    }

    /**
     * The first use of a row creates the holder and stores it in the tag; later reuses find it
     * there and skip the view lookups.
     */
    private ViewHolder getViewHolder(View v) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }
        return viewHolder;
    }

    static class ViewHolder {
        CircleImageView avatarIv;
        TextView nicknameTv;

        public ViewHolder(View v) {
            avatarIv = v.findViewById(R.id.avatarIv);
            nicknameTv = v.findViewById(R.id.nicknameTv);
        }
    }
}
