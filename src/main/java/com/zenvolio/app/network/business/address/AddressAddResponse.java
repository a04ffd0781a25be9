/*
 * Holds the ret string of an address reply; both the add and the update address params name this
 * type as their response.
 */
package com.zenvolio.app.network.business.address;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class AddressAddResponse extends AbstractResponse{

    private String ret;

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getRet() {
        return ret;
    }
}
