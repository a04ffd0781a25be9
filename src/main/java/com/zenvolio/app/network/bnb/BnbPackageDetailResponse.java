/*
 * Response type carrying one BnbPackageDetailBean in its pack field; getPack returns null until
 * setPack has stored a value.
 */
package com.zenvolio.app.network.bnb;

import com.zenvolio.app.module.base.bnb.bean.BnbPackageDetailBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class BnbPackageDetailResponse extends AbstractResponse {

    private BnbPackageDetailBean pack;

    public BnbPackageDetailBean getPack() {
        return pack;
    }

    public void setPack(BnbPackageDetailBean pack) {
        this.pack = pack;
    }
}
