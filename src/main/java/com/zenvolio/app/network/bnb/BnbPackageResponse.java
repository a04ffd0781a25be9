/*
 * Response type carrying a list of BnbPackBean entries in packs; getPacks returns the stored list
 * itself, or null before setPacks runs.
 */
package com.zenvolio.app.network.bnb;

import com.zenvolio.app.module.base.bnb.bean.BnbPackBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class BnbPackageResponse extends AbstractResponse {

    private List<BnbPackBean> packs;

    public List<BnbPackBean> getPacks() {
        return packs;
    }

    public void setPacks(List<BnbPackBean> packs) {
        this.packs = packs;
    }
}
