/*
 * Response type carrying a list of MapRecomd items in data, with a plain getter and setter over
 * AbstractResponse.
 */
package com.zenvolio.app.network.map;

import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class MapRecomdResponse extends AbstractResponse{

    private List<MapRecomd> data;

    public List<MapRecomd> getData() {
        return data;
    }

    public void setData(List<MapRecomd> data) {
        this.data = data;
    }
}
