/*
 * Response type with two separate payload objects, a VipAccount in data and a VipConfLevel in
 * data1, each with its own getter and setter.
 */
package com.zenvolio.app.network.integral;

import com.zenvolio.app.module.base.integral.bean.VipAccount;
import com.zenvolio.app.module.base.integral.bean.VipConfLevel;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class VipResponse extends AbstractResponse{

    private VipAccount data;
    /**
     * Set apart from data, so either field may be null while the other is filled.
     */
    private VipConfLevel data1;

    public VipAccount getData() {
        return data;
    }

    public void setData(VipAccount data) {
        this.data = data;
    }

    public VipConfLevel getData1() {
        return data1;
    }

    public void setData1(VipConfLevel data1) {
        this.data1 = data1;
    }
}
