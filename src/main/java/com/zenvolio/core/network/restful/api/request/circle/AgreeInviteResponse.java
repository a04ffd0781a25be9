/*
 * Carries the result of agreeing to a circle invite. The JSON object under key clubBO is read into
 * a Circle, which getClubBO returns.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class AgreeInviteResponse extends AbstractResponse {

	@SerializedName("clubBO")
	private Circle circleBO;

	public Circle getClubBO() {

		return circleBO;
	}

	public void setClubBO(Circle circleBO) {

		this.circleBO = circleBO;
	}

}
