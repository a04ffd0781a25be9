/*
 * Response type carrying a list of RoomNumBean entries in the dates field, read and written
 * through a plain getter and setter.
 */
package com.zenvolio.app.network.bnb;

import com.zenvolio.core.bean.RoomNumBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class BnbPackageNumResponse extends AbstractResponse {

    private List<RoomNumBean> dates;

    public List<RoomNumBean> getDates() {
        return dates;
    }

    public void setDates(List<RoomNumBean> dates) {
        this.dates = dates;
    }
}
