/*
 * Reply body for an activity search, holding the JSON array under key objs as a list of SearchObj
 * results that can be read and replaced through its getter and setter.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchActivitySearchResponse extends AbstractResponse
{


    @SerializedName("objs")
    private List<SearchObj> objs;

    public List<SearchObj> getObjs() {
        return objs;
    }

    public void setObjs(List<SearchObj> objs) {
        this.objs = objs;
    }
}
