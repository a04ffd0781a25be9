/*
 * Response type for the pay-account get request, carrying one BusinessUser in the distributor
 * field; getDistributor returns null until a value is set.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.module.shopping.bean.BusinessUser;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class BindAccountGetResponse extends AbstractResponse {

    private BusinessUser distributor;

    public BusinessUser getDistributor() {
        return distributor;
    }

    public void setDistributor(BusinessUser distributor) {
        this.distributor = distributor;
    }
}
