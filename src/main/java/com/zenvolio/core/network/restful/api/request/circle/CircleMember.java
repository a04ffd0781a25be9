/*
 * Holds one member entry of a circle as parsed by Gson: the join time, the numeric club role, and
 * a nested UserRole read from key role.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.google.gson.annotations.SerializedName;

public class CircleMember {

	@SerializedName("add_time")
	private long addTime;

	@SerializedName("club_role")
	private int clubRole;

	/**
	 * If the role key is missing, this stays null, so callers should check it before reading
	 * through it.
	 */
	@SerializedName("role")
	private UserRole role;

	public long getAddTime() {

		return addTime;
	}

	public void setAddTime(long addTime) {

		this.addTime = addTime;
	}

	public int getClubRole() {

		return clubRole;
	}

	public void setClubRole(int clubRole) {

		this.clubRole = clubRole;
	}

	public UserRole getRole() {

		return role;
	}

	public void setRole(UserRole role) {

		this.role = role;
	}

}
