/*
 * Reply body for hot activity search: the JSON array under key objs is read into a list of HotObj
 * entries.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchActivityHotResponse extends AbstractResponse
{

    @SerializedName("objs")
    private List<HotObj> objs;

    public List<HotObj> getObjs() {
        return objs;
    }

    public void setObjs(List<HotObj> objs) {
        this.objs = objs;
    }
}
