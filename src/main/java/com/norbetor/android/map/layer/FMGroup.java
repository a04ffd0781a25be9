/*
 * Wraps a native map group handle and id, with one static slot caching the most recently resolved
 * group.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;

/**
 *  地图分组，每一个 FMGroup 在地图中有着独立的id
 */
public final class FMGroup {
	protected static FMGroup sGroup;
	private long handle = 0;
	private FMGroupInfo groupInfo = null;
	private FMMap map = null;
	private int groupId;
		
	protected FMGroup(FMMap map, long handle, int groupId) {
		this.map = map;
		this.handle = handle;
		this.groupId = groupId;
	}
	
	protected static FMGroup getFMGroup(FMMap map, int groupId) {
		long groupHandle = JniGroup.getFMGroup(map.getViewHandle(), groupId);
		if (groupHandle == 0) return null;

		// The cached group is reused only when the native handle matches; otherwise it is
		// replaced. A reused group keeps the map it was built with.
		if (sGroup != null && sGroup.handle == groupHandle) {
			return sGroup;
		}
		
		sGroup = new FMGroup(map, groupHandle, groupId);
		return sGroup;
	}
	
	public long getHandle() {
		return handle;
	}
	
	public int getGroupId() {
		return groupId;
	}
}
