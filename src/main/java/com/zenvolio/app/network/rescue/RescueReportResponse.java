/*
 * Wraps a response whose data field holds a list of RescuePeopleBean entries, on top of what
 * AbstractResponse carries. The list stays null until it is set.
 */
package com.zenvolio.app.network.rescue;

import com.zenvolio.app.module.rescue.bean.RescuePeopleBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class RescueReportResponse extends AbstractResponse {


    private List<RescuePeopleBean> data;

    public List<RescuePeopleBean> getData() {
        return data;
    }

    public void setData(List<RescuePeopleBean> data) {
        this.data = data;
    }
}
