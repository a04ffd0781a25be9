/*
 * Stand-in for the indoor-map SDK's floor control (its engine is not available): a single/multi
 * floor switch above the map's floors, top floor first. Tapping a floor asks the listener and
 * selects it when the listener agrees. It lists every floor.
 */
package com.norbetor.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMapInfo;

import java.util.ArrayList;
import java.util.List;

public class FMFloorControllerComponent extends LinearLayout {

    public enum FMFloorMode {
        SINGLE,
        MULTI
    }

    public interface OnFMFloorControllerComponentListener {

        void onSwitchFloorMode(View v, FMFloorMode mode);

        /** @return whether the floor is selected */
        boolean onItemSelected(int position, String groupName);
    }

    /** One floor of the list. */
    public static class FloorData {

        private final int groupId;

        FloorData(int groupId) {
            this.groupId = groupId;
        }

        public int getGroupId() {
            return groupId;
        }
    }

    private final TextView modeView;
    private final List<FloorData> floors = new ArrayList<>();
    private final List<TextView> floorViews = new ArrayList<>();
    private OnFMFloorControllerComponentListener listener;
    private FMFloorMode mode = FMFloorMode.SINGLE;
    private int selectedPosition;

    public FMFloorControllerComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        modeView = item("单层");
        modeView.setOnClickListener(v -> {
            setFloorMode(mode == FMFloorMode.SINGLE ? FMFloorMode.MULTI : FMFloorMode.SINGLE);
            if (listener != null) {
                listener.onSwitchFloorMode(v, mode);
            }
        });
        addView(modeView);
    }

    private TextView item(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** The stand-in lists every floor, so the count shown is not limited. */
    public void setMaxItemCount(int count) {
    }

    public void setOnFMFloorControllerComponentListener(OnFMFloorControllerComponentListener listener) {
        this.listener = listener;
    }

    public void setFloorMode(FMFloorMode mode) {
        this.mode = mode;
        modeView.setText(mode == FMFloorMode.SINGLE ? "单层" : "多层");
    }

    /** Lists the map's floors, top floor first, with the floor of group focusGroupId selected. */
    public void setFloorDataFromFMMapInfo(FMMapInfo mapInfo, int focusGroupId) {
        for (TextView view : floorViews) {
            removeView(view);
        }
        floors.clear();
        floorViews.clear();
        selectedPosition = 0;
        List<FMGroupInfo> groups = mapInfo.getGroups();
        for (int i = groups.size() - 1; i >= 0; i--) {
            final int position = floors.size();
            final FMGroupInfo group = groups.get(i);
            floors.add(new FloorData(group.getGroupId()));
            if (group.getGroupId() == focusGroupId) {
                selectedPosition = position;
            }
            TextView view = item(group.getGroupName());
            view.setOnClickListener(v -> {
                if (listener == null || listener.onItemSelected(position, group.getGroupName())) {
                    select(position);
                }
            });
            floorViews.add(view);
            addView(view);
        }
        select(selectedPosition);
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < floorViews.size(); i++) {
            floorViews.get(i).setSelected(i == position);
        }
    }

    public FloorData getFloorData(int position) {
        return floors.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
