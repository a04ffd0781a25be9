/*
 * Holds the data list of outdoor flow detail entries from a reply; getData returns the list
 * setData stored, or null if it was never set.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.module.outdoors.bean.OutDoorFlowDetails;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class OutDoorFlowResponse extends AbstractResponse {
    private List<OutDoorFlowDetails> data;

    public List<OutDoorFlowDetails> getData() {
        return data;
    }

    public void setData(List<OutDoorFlowDetails> data) {
        this.data = data;
    }
}
