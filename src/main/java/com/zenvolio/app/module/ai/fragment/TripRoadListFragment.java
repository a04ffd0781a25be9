/*
 * Shows a paged list of trip routes under an AdvPager header, loading PAGE_SIZE items per request
 * and opening TrackDetailActivity for a tapped row. updateData resets to page 1, and
 * loadAllTrackList fetches the page held in pageNumber. The response handler either replaces or
 * extends tripRoadItemList, and it advances pageNumber only after a full page. The LoadingFooter's
 * state is the gate shared by updateData, the scroll listener and the callbacks: Loading or TheEnd
 * blocks further requests, while Idle allows the next one once the list is scrolled to its end.
 */
package com.zenvolio.app.module.ai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.activity.TrackDetailActivity;
import com.zenvolio.app.module.ai.bean.TripRoadItem;
import com.zenvolio.app.module.ai.bean.response.TripRoadListResponse;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.AdvPager;
import com.zenvolio.core.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class TripRoadListFragment extends SuperFragment {

    /**
     * A response with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;
    private static final int REQ_EDIT_ALBUM = 100;

    private ListView listView;

    private AdvPager pager;

    private LoadingFooter loadingFooter;

    private TripRoadListAdapter adapter;

    /**
     * Backing data for the adapter; it is cleared only when page 1 succeeds, so the old rows stay
     * visible during a refresh.
     */
    private final List<TripRoadItem> tripRoadItemList = new ArrayList<>();

    /**
     * Page to request next, starting at 1; it is advanced only after a full page arrives, so a
     * short page, a failure or an error leaves it in place for a retry.
     */
    private int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_road_route_list, container, false);
        initView();
        return rootView;
    }

    private void loadAllTrackList() {
        ApiParam param = new ApiParam();
        param.setUrl(Url.TRIP_ROAD_LIST);
        param.setResponseClazz(TripRoadListResponse.class);
        param.putParam("iid", BaseApplication.getCurrentIid());
        // queryKey is sent empty, so the request is not narrowed by a search term.
        param.putParam("queryKey", "");
        param.putParam("pageSize", PAGE_SIZE);
        param.putParam("pageNumber", pageNumber);
        // Captures the page this request was for, so its callbacks can tell whether pageNumber has
        // moved on meanwhile.
        final int requestedPage = pageNumber;
        ApiRequest request = new ApiRequest<>(param,
                new MyResponseListener<TripRoadListResponse>(activity) {
                    @Override
                    public void onResponse(TripRoadListResponse tripRoadListResponse) {
                        super.onResponse(tripRoadListResponse);
                        // Drops a stale reply. If updateData reset pageNumber from 2 to 1 while
                        // page 2 was in flight, requestedPage 2 no longer matches and the response
                        // is ignored, so it cannot append old rows to a refreshed list.
                        if (requestedPage != pageNumber) return;
                        if (tripRoadListResponse.isSuccess()) {
                            if (pageNumber == 1) tripRoadItemList.clear();
                            if (tripRoadListResponse.getData() != null && tripRoadListResponse.getData().size() > 0) {
                                // Example with PAGE_SIZE 10: 10 items set the footer to Idle and
                                // move pageNumber from 1 to 2, while 7 items set TheEnd and leave
                                // pageNumber unchanged, stopping further scroll loads.
                                if (tripRoadListResponse.getData().size() >= PAGE_SIZE) {
                                    loadingFooter.setState(LoadingFooter.State.Idle);
                                    pageNumber++;
                                } else {
                                    loadingFooter.setState(LoadingFooter.State.TheEnd, 500);
                                }
                                tripRoadItemList.addAll(tripRoadListResponse.getData());
                            } else {
                                // An empty or null data list on a successful reply also ends
                                // paging; on page 1 it leaves the list emptied by the earlier
                                // clear.
                                loadingFooter.setState(LoadingFooter.State.TheEnd, 500);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A reply that is not successful returns the footer to Idle without
                            // touching the list or pageNumber, so the next scroll to the end asks
                            // for the same page again.
                            loadingFooter.setState(LoadingFooter.State.Idle);
                        }
                    }
                }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (requestedPage != pageNumber) return;
                // Errors likewise return the footer to Idle and keep pageNumber, allowing a retry
                // of the same page.
                loadingFooter.setState(LoadingFooter.State.Idle, 500);
            }
        });
        activity.executeRequest(request, false);
    }

    @Override
    public void updateData(Bundle bundle) {
        // A refresh starts again from page 1; the footer shows Loading so that scrolling asks for
        // no other page while it runs.
        pageNumber = 1;
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadAllTrackList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens once the activity exists, because updateData uses the
        // loadingFooter built in initView and the request runs through the activity.
        updateData(null);
    }

    private void initView() {
        loadingFooter = new LoadingFooter(activity);
        pager = new AdvPager(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new TripRoadListAdapter(activity);
        listView.setAdapter(adapter);
        // The header takes list position 0 and the footer the last position, which the click and
        // scroll handlers both allow for.
        listView.addHeaderView(pager);
        listView.addFooterView(loadingFooter.getView());

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position 0 is the header view
            int index = position - 1;
            // Taps on the header (index -1) or the footer (index equal to the list size) are
            // ignored.
            if (index < 0 || index >= tripRoadItemList.size()) {
                return;
            }
            TripRoadItem item = tripRoadItemList.get(index);
            if (item != null) {
                Intent intent = new Intent(activity, TrackDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last row, the footer, is on screen; totalItemCount counts the
                // header and footer too. With 10 data rows the total is 12, so showing positions 5
                // to 11 (first 5, count 7) triggers the next page.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (loadingFooter.getState() != LoadingFooter.State.Loading && loadingFooter.getState() != LoadingFooter.State.TheEnd) {
                        // Setting Loading before the request keeps repeated onScroll calls from
                        // sending duplicate requests.
                        loadingFooter.setState(LoadingFooter.State.Loading);
                        loadAllTrackList();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for REQ_EDIT_ALBUM redraws the rows; the data is not reloaded.
            if (requestCode == REQ_EDIT_ALBUM) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    class TripRoadListAdapter extends BaseAdapter {

        private final RoundedCornersTransformation transformation;

        public TripRoadListAdapter(Activity activity) {
            // One rounded-corner transformation with a 6 dp radius, built from Glide's bitmap
            // pool, is shared by every row.
            transformation = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(6));
        }

        @Override
        public int getCount() {
            return tripRoadItemList.size();
        }

        @Override
        public TripRoadItem getItem(int i) {
            return tripRoadItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row view gets a Holder that stores itself as the view's tag, so a recycled
            // convertView hands back its Holder through getTag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_trip_road_route_list, parent, false);
                holder = new Holder(convertView);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TripRoadItem item = getItem(i);
            holder.showData(item, transformation);
            return convertView;
        }
    }

    class Holder {

        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvInfo;
        private final TextView tvRoute;
        private final ImageView ivPoster;

        public Holder(View itemView) {
            itemView.setTag(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvRoute = (TextView) itemView.findViewById(R.id.tvRoute);
            ivPoster = (ImageView) itemView.findViewById(R.id.ivPoster);
        }

        public void showData(TripRoadItem item, RoundedCornersTransformation transformation) {
            tvTitle.setText(item.getTitle());
            // The creation time is formatted with CommonDateUtils.YMD_FORMAT after a fixed prefix.
            tvTime.setText("发布于" + CommonDateUtils.YMD_FORMAT.format(item.getCreateTime()));
            // Mileage is divided by 1000 and truncated, so 2999 gives 2 km; the text also includes
            // the marker point count.
            tvInfo.setText("全程" + (int) (item.getMileage() / 1000d) + "公里,共" + item.getPointCount() + "处标记点");
            tvRoute.setText(item.getStart() + "->" + item.getEnd());
            // The placeholder colour shows until the image loads, and the shared transformation
            // rounds the poster's corners.
            Glide.with(activity).load(item.getImage()).placeholder(R.color.default_img).bitmapTransform(transformation).into(ivPoster);
        }
    }
}
