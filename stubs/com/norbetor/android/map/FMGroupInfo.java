/*
 * Stand-in for the indoor-map SDK's floor (group) description (its engine is not available).
 */
package com.norbetor.android.map;

public class FMGroupInfo {

    private final int groupId;
    private final String groupName;

    public FMGroupInfo(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
