package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class CircleListResponse extends AbstractResponse {

	private List<Circle> circles;

	public List<Circle> getClubs() {

		return circles;
	}

	public void setClubs(List<Circle> circles) {

		this.circles = circles;
	}

}
