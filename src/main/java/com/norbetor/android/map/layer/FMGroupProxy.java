/*
 * Keeps the groups already resolved and looks them up by id before asking FMGroup to resolve a new
 * one.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;

import java.util.ArrayList;

/**
 * @see FMGroup
 * FMGroupProxy类用来对group进行管理
 */
public final class FMGroupProxy {

	// FMGroup 组
	private ArrayList<FMGroup> groups = new ArrayList<FMGroup>();
	//地图对象
	private FMMap map;
	
	public FMGroup getFMGroup(int groupId) {
		for (FMGroup group : groups) {
			if (groupId == group.getGroupId())
				return group;
		}

		FMGroup group = FMGroup.getFMGroup(map, groupId);
		addGroup(group);
		return group;
	}

	private void addGroup(FMGroup group) {
		if (group == null)
			return;

		// Null results are skipped, and the same object is not added twice.
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	public void clear() {
		groups.clear();
	}
}
