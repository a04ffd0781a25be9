/*
 * Response body for a radar list; Gson fills locations from the JSON array under that key, with
 * each element read as a LocationRoles.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadarListResponse extends AbstractResponse {

    /**
     * Stays null, not empty, when the reply has no locations key.
     */
    @SerializedName("locations")
    private List<LocationRoles> locations;

    public List<LocationRoles> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationRoles> locations) {
        this.locations = locations;
    }
}
