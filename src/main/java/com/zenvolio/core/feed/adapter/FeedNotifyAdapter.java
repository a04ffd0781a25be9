/*
 * Binds a list of FeedNotifyBean to the rows of a list view, one row per bean, in list order. The
 * list is kept as passed and not copied, so changes the caller makes to it show once the adapter
 * is told its data changed. Each row shows the sender's name, the notice text and its time.
 */
package com.zenvolio.core.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.database.bean.FeedNotifyBean;
import com.zenvolio.core.util.CommonDateUtils;

import java.util.List;

/**
 * Rows of the feed notice list: the sender, the notice and its time.
 */
public class FeedNotifyAdapter extends BaseAdapter {

    private final List<FeedNotifyBean> beans;
    private final LayoutInflater inflater;

    public FeedNotifyAdapter(List<FeedNotifyBean> beans, Context context) {
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public FeedNotifyBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The notice's database id serves as the row id, so a row keeps its id when the list is
        // reloaded in a different order.
        return beans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and a new one is inflated only when none is given; each of the
        // three text fields is set every time, so no text from the row's former notice is left
        // behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_feed_notify, parent, false);
        }
        FeedNotifyBean bean = beans.get(position);
        ((TextView) convertView.findViewById(R.id.feed_notify_name)).setText(bean.getSenderName());
        ((TextView) convertView.findViewById(R.id.feed_notify_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.feed_notify_time))
                .setText(CommonDateUtils.getChatTimeByMillisecondsOfFeedAction(bean.getTime()));
        return convertView;
    }
}
