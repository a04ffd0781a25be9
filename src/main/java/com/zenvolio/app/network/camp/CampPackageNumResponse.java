/*
 * Holds a list of RoomNumBean entries, named dates, for a camp package reply; getDates returns the
 * stored list, or null if it was never set.
 */
package com.zenvolio.app.network.camp;

import com.zenvolio.core.bean.RoomNumBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class CampPackageNumResponse extends AbstractResponse {

    private List<RoomNumBean> dates;

    public List<RoomNumBean> getDates() {
        return dates;
    }

    public void setDates(List<RoomNumBean> dates) {
        this.dates = dates;
    }
}
