/*
 * Reads a list of circles from the JSON array under key clubs. If that key is absent, getClubs
 * returns null, not an empty list.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleListResponse extends AbstractResponse {

	@SerializedName("clubs")
	private List<Circle> circles;

	public List<Circle> getClubs() {

		return circles;
	}

	public void setClubs(List<Circle> circles) {

		this.circles = circles;
	}

}
