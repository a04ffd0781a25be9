/*
 * Shows the signed-in user's joined trips of one kind, activities or matches, in a pull-to-refresh
 * list. onViewCreated restores from, builds the adapter and the empty view, then loads, and every
 * pull reruns the same request. A successful response replaces the adapter's rows, while a guest
 * session, an empty result or any failure sets the empty layout. Tapping a row opens
 * TripRoadDetailActivity with extras taken from that row's item and from.
 */
package com.zenvolio.app.module.ai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.activity.TripRoadDetailActivity;
import com.zenvolio.app.module.ai.bean.response.MyTripRoadListResponse;
import com.zenvolio.app.module.outdoors.bean.OrderItem;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.util.GuestUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyTripRoadListFragment extends SuperFragment implements AdapterView.OnItemClickListener {


    private PullToRefreshListView listView;
    private OrderAdapter adapter;
    private View emptyLayout;
    /**
     * Request code checked in onActivityResult; a matching OK result only redraws the current
     * rows.
     */
    private static final int REQ_EDIT_ALBUM = 100;

    /**
     * Values of from. They go to the request as the type parameter and to the detail screen as the
     * type extra. ACTIVITY_TRIP selects the activities wording of the empty text, and any other
     * value gets the matches wording.
     */
    public static final int MATCH_TRIP = 10;
    public static final int ACTIVITY_TRIP = 3;
    /**
     * Kind of list shown. It stays 0 unless it is set through newInstance or setFrom, or restored
     * from saved state.
     */
    private int from;


    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * from lives in this field and the saved state, not in the arguments. It must be set before
     * onViewCreated, because both the empty text and the first request read it.
     */
    public static MyTripRoadListFragment newInstance(int from) {
        MyTripRoadListFragment fragment = new MyTripRoadListFragment();
        fragment.setFrom(from);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_road_list, container, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because from is not in the arguments. Without this, a recreated fragment would
        // come back with 0 and request the wrong list.
        outState.putInt("from", from);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value when the key is absent.
            from = savedInstanceState.getInt("from", from);
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Starts with no entities; rows arrive only through loadMyTrackList.
        adapter = new OrderAdapter(activity, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Each pull reruns the full request, which clears and replaces the rows on success.
        listView.setOnRefreshListener(refreshView -> loadMyTrackList());
        // The empty view is built once, so its text is fixed by from at this point; for example, 3
        // gives the activities wording and 10 gives the matches wording.
        emptyLayout = EmptyListLayoutUtils.getEmptyView(getActivity().getLayoutInflater(), R.drawable.empty_ic_find, String.format("你还没参加过%s", from == ACTIVITY_TRIP ? "活动" : "赛事"));
        loadMyTrackList();
    }


    /**
     * Fetches the joined list for the current iid and that iid's role id, with from sent unchanged
     * as type. Every path ends the refresh indicator, and every path except a non-empty success
     * sets the empty layout.
     */
    private void loadMyTrackList() {
        // A guest (no session) has joined nothing.
        if (GuestUtils.isGuest()) {
            listView.onRefreshComplete();
            listView.setEmptyView(emptyLayout);
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.MY_TRIP_ROAD_JOINLIST);
        param.setResponseClazz(MyTripRoadListResponse.class);
        param.putParam("type", this.from);
        param.putParam("iid", BaseApplication.getCurrentIid());
        param.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        ApiRequest apiRequest = new ApiRequest<>(param,
                new MyResponseListener<MyTripRoadListResponse>(activity) {
                    @Override
                    public void onResponse(MyTripRoadListResponse response) {
                        super.onResponse(response);
                        listView.onRefreshComplete();
                        if (response.isSuccess()) {
                            // Old rows are cleared before new ones are added, so a refresh
                            // replaces the list instead of appending to it. A null or empty data
                            // leaves the list empty and shows the empty layout.
                            adapter.clearEntities();
                            if (response.getData() != null && response.getData().size() > 0) {
                                adapter.addEntities(response.getData());
                            } else {
                                listView.setEmptyView(emptyLayout);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An unsuccessful response keeps the previous rows. The empty layout
                            // only appears once the list has no rows.
                            listView.setEmptyView(emptyLayout);
                        }
                    }
                },
                new MyResponseErrorListener(activity){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        listView.onRefreshComplete();
                        // Network errors also keep the earlier rows and only set the empty layout.
                        listView.setEmptyView(emptyLayout);
                    }
                });
        activity.executeRequest(apiRequest, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter using the raw position, so any header rows
        // the list view places before adapter's rows are counted.
        OrderItem tripRoadItem = (OrderItem) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, TripRoadDetailActivity.class);
        // A null desc1 or desc2 turns into the text "null" here; for example, "Sat 9:00" with a
        // null desc2 gives "Sat 9:00 null".
        String desc = tripRoadItem.getDesc1() + " " + tripRoadItem.getDesc2();
        // ACTIVITY_TRIP passes key as the id and MATCH_TRIP passes providerId. Any other from puts
        // no "id" extra.
        if (from == ACTIVITY_TRIP) {
            intent.putExtra("id", tripRoadItem.getKey());
        } else if (from == MATCH_TRIP) {
            intent.putExtra("id", tripRoadItem.getProviderId());
        }
        intent.putExtra("title", tripRoadItem.getTitle());
        // type repeats from, which matches the kind of id put above.
        intent.putExtra("type", from);
        intent.putExtra("tripId", tripRoadItem.getTripId());
        intent.putExtra("totalPrice",tripRoadItem.getTotalPrice());
        intent.putExtra("desc", desc);
        activity.startActivity(intent);

    }

    public class OrderAdapter extends SuperAdapter<OrderItem> {

        public OrderAdapter(Context context, List<OrderItem> entities) {
            super(context, entities);
        }

        /**
         * Reuses a recycled row and its Holder when one is given, so findViewById runs only once
         * for each inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderItem item = getItem(position);
            Holder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the layout params on the row's root element in the
                // XML are not applied.
                convertView = layoutInflater.inflate(R.layout.item_trip_road_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvTitle.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getDesc1())) {
                // Every literal "null" substring is removed; for example, "null 09:00" becomes "
                // 09:00".
                holder.tvTime.setText(item.getDesc1().replaceAll("null", ""));
                holder.dateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setText("");
                // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                holder.dateIcon.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(item.getDesc2())) {
                holder.tvCount.setText(item.getDesc2());
                holder.personIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tvCount.setText("");
                holder.personIcon.setVisibility(View.INVISIBLE);
            }
            // Loads the poster with a placeholder and with corners rounded by 7 dp converted to
            // pixels. Glide binds the request to the ImageView, so a recycled row replaces the
            // previous row's image.
            Glide.with(MyTripRoadListFragment.this.getContext())
                    .load(item.getImage())
                    .placeholder(R.drawable.placeholder_rounded_corners_21px)
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyTripRoadListFragment.this.getContext())
                            .getBitmapPool(), DeviceUtils.dip2px(7f)))
                    .into(holder.ivPoster);
            return convertView;
        }
    }

    /**
     * Caches the six child views of one row and is stored as that row's tag.
     */
    static class Holder {
        private final ImageView ivPoster;
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvCount;
        private final ImageView dateIcon;
        private final ImageView personIcon;

        Holder(View view) {
            ivPoster = (ImageView) view.findViewById(R.id.iv_poster);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            dateIcon = (ImageView) view.findViewById(R.id.date_icon);
            personIcon = (ImageView) view.findViewById(R.id.person_icon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only redraws the current rows; no new request is sent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_EDIT_ALBUM) {
            adapter.notifyDataSetChanged();
        }
    }
}
