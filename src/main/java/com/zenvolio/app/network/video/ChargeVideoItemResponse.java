/*
 * Response type that extends AbstractResponse with a data list whose elements are the T2Bean type
 * nested in ChargeVideoItemResponseV2, exposed through a getter and setter.
 */
package com.zenvolio.app.network.video;

import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class ChargeVideoItemResponse extends AbstractResponse {

    private List<ChargeVideoItemResponseV2.T2Bean> data;

    public List<ChargeVideoItemResponseV2.T2Bean> getData() {
        return data;
    }

    public void setData(List<ChargeVideoItemResponseV2.T2Bean> data) {
        this.data = data;
    }

}
