/*
 * Binds a list of DbTripPath records to RecyclerView rows, each showing the point's address and a
 * spinner of day choices from 1天 to 30天. Every row's spinner uses the one ArrayAdapter built in
 * the constructor. The chosen position for each point is kept in an identity map keyed by the
 * record object, so a choice survives view recycling while the same record objects stay bound. A
 * point with no saved entry shows the first option. updateList replaces the list without calling
 * notifyDataSetChanged, while setmOverlayList replaces it and notifies.
 */
package com.zenvolio.app.module.route.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.database.bean.DbTripPath;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RoutePointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final SuperActivity superActivity;
    private List<DbTripPath> mOverlayList;
    private final LayoutInflater layoutInflater;
    private final ArrayAdapter<String> adapter;
    private final String[] strArr;
    /**
     * Keys are compared by reference, not equals(), so a new DbTripPath object gets no saved day
     * even if it matches an old one; values are spinner positions 0 to 29, which is the day minus
     * one.
     */
    private final Map<DbTripPath, Integer> selectedDays = new IdentityHashMap<>();

    public RoutePointAdapter(SuperActivity activity) {
        this.superActivity = activity;
        layoutInflater = LayoutInflater.from(activity);
        // Index i holds day i+1, so position 0 reads "1天" and position 29 reads "30天".
        strArr = new String[30];
        for (int i = 0; i < 30; i++) {
            strArr[i] = (i + 1) + "天";
        }
        // This single adapter is set on the spinner of every view holder, so all rows show the
        // same 30 labels.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, strArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


    public void updateList(List<DbTripPath> mOverlayList) {
        this.mOverlayList = mOverlayList;
    }

    public void setmOverlayList(List<DbTripPath> mOverlayList) {
        this.mOverlayList = mOverlayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_route_point, parent, false);
        return new TripPointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TripPointViewHolder) {
            ((TripPointViewHolder) holder).onBindViewHolder(mOverlayList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows, so the adapter can be attached before any
        // data arrives.
        return mOverlayList != null ? mOverlayList.size() : 0;
    }

    class TripPointViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView pointTitle;
        private final Spinner spinner;

        public TripPointViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pointTitle = (TextView) itemView.findViewById(R.id.point_title);
            spinner = (Spinner)itemView.findViewById(R.id.spinner);
            spinner.setAdapter(adapter);
        }

        public void onBindViewHolder(final DbTripPath point, int position) {
            pointTitle.setText(point.getAddress());
            // The old listener still refers to the point this row showed before it was recycled,
            // so it is removed first; otherwise the setSelection below could store the new row's
            // day under that old point.
            spinner.setOnItemSelectedListener(null);
            Integer day = selectedDays.get(point);
            // A point with no saved entry falls back to position 0, which is "1天"; passing false
            // skips the selection animation.
            spinner.setSelection(day != null ? day : 0, false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selectedDays.put(point, pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}
