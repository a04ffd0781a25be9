/*
 * Response body whose JSON "club" object Gson maps onto a Circle, read and written through getClub
 * and setClub.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class MembersAcceptResponse extends AbstractResponse {

    @SerializedName("club")
    private Circle circle;

    public Circle getClub() {
        return circle;
    }

    public void setClub(Circle circle) {
        this.circle = circle;
    }
}
