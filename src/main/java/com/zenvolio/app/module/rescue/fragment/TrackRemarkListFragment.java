/*
 * Fetches the remarks of one track from the server into a single in-memory list. That list feeds
 * both the list view and the marker lookups. Call setRelateId before loadData. Every response or
 * error replaces the list and refreshes the adapter before the host hears about it. position
 * stores a wanted marker index; it is applied at once and again after each successful load.
 */
package com.zenvolio.app.module.rescue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.rescue.bean.TrackRemark;
import com.zenvolio.app.network.rescue.TrackRemarkListResponse;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The remarks published on the markers of one track ({@link #setRelateId(String)}). After each load
 * it tells its host ({@link SuperFragment.ReLoadNotify}), which then draws the markers by
 * {@link #containRemark(int)}.
 */
public class TrackRemarkListFragment extends SuperFragment {

    /**
     * The array is indexed by remark type 1 to 4. Slot 0 is blank so the type number can be used
     * as the index directly.
     */
    private static final String[] TYPES = {"", "文字", "图片", "语音", "视频"};

    /**
     * Shared by the adapter, the scroll lookup and containRemark. Each load replaces its whole
     * content.
     */
    private final List<TrackRemark> remarks = new ArrayList<>();
    private String relateId;
    /**
     * Kept so that a selection made before the data arrives is applied once it does.
     */
    private String selectIndex;
    private ListView listView;
    private RemarkAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is called back only if the attaching context implements ReLoadNotify.
        if (context instanceof ReLoadNotify) {
            notify = (ReLoadNotify) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_track_remark_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.remark_list);
        adapter = new RemarkAdapter();
        listView.setAdapter(adapter);
        return rootView;
    }

    /** The track the remarks belong to. */
    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public void loadData() {
        ApiParam param = new ApiParam();
        param.setUrl(Url.TRACK_REMARK_LIST);
        param.putParam("iid", activity.getBindIid());
        UserRole role = BaseApplication.getCurrentUserRole(activity.getBindIid());
        // Without a current role for the bound interest, rid is sent as null.
        param.putParam("rid", role == null ? null : role.getId());
        // relateId must be set first; otherwise the track id is sent as null.
        param.putParam("trackId", relateId);
        param.setResponseClazz(TrackRemarkListResponse.class);
        executeRequest(new ApiRequest(param, new MyResponseListener<TrackRemarkListResponse>(activity, false) {
            @Override
            public void onResponse(TrackRemarkListResponse response) {
                super.onResponse(response);
                // The list is cleared before adding, so an unsuccessful or empty response leaves
                // no remarks from an earlier track behind.
                remarks.clear();
                if (response.isSuccess() && response.getData() != null) {
                    remarks.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                // Applies a selection set through position while the request was still running.
                scrollToSelected();
                // The host is told only after the list is filled, so its containRemark calls see
                // the new remarks.
                if (notify != null) {
                    notify.backParent(TrackRemarkListFragment.this);
                }
            }
        }, new MyResponseErrorListener(activity, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On error the list is emptied as well, so containRemark returns -1 for every
                // marker until the next load.
                remarks.clear();
                adapter.notifyDataSetChanged();
                if (notify != null) {
                    notify.backParent(TrackRemarkListFragment.this);
                }
            }
        }), false);
    }

    /** Shows the remarks of the marker at the index (now, or once loaded). */
    public void position(String index) {
        selectIndex = index;
        scrollToSelected();
    }

    private void scrollToSelected() {
        // Linear scan for the first remark whose index equals selectIndex. With no match, or a
        // null selection, the list does not move.
        for (int i = 0; i < remarks.size(); i++) {
            if (remarks.get(i).getIndex() != null && remarks.get(i).getIndex().equals(selectIndex)) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** The type of the first remark on the marker at the index, or -1 when it has none. */
    public int containRemark(int index) {
        // Iterating over a copy means changes to remarks cannot disturb this loop.
        for (TrackRemark remark : new ArrayList<>(remarks)) {
            // The int index is compared as text: marker 7 matches a remark whose index is "7". A
            // remark with a null index never matches.
            if (String.valueOf(index).equals(remark.getIndex())) {
                return remark.getType();
            }
        }
        return -1;
    }

    private class RemarkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return remarks.size();
        }

        @Override
        public TrackRemark getItem(int position) {
            return remarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id because TrackRemark carries no id of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. Otherwise the old view's
            // text views are overwritten.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_track_remark, parent, false);
            }
            TrackRemark remark = getItem(position);
            // Types outside 1 to 4, such as 0 or 5, show an empty label instead of indexing past
            // the array.
            int type = remark.getType();
            ((TextView) convertView.findViewById(R.id.remark_type)).setText(
                    type > 0 && type < TYPES.length ? TYPES[type] : "");
            ((TextView) convertView.findViewById(R.id.remark_content)).setText(remark.getContent());
            return convertView;
        }
    }
}
