/*
 * Reply listing the members who joined an activity. With no @SerializedName, any name-based JSON
 * binding matches the field name joinActivityList itself, and the list stays null until set.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.ActivityJoinedMember;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class JoinedActivityMemberResponse extends AbstractResponse{
    private List<ActivityJoinedMember> joinActivityList;

    public List<ActivityJoinedMember> getJoinActivityList() {
        return joinActivityList;
    }

    public void setJoinActivityList(List<ActivityJoinedMember> joinActivityList) {
        this.joinActivityList = joinActivityList;
    }
}
