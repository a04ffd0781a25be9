/*
 * Holds the list of camp package beans of a package list reply; getPacks returns the list setPacks
 * stored, or null before that.
 */
package com.zenvolio.app.network.camp;

import com.zenvolio.app.module.camp.bean.CampPackBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class CampPackageResponse extends AbstractResponse{
    private List<CampPackBean> packs;

    public List<CampPackBean> getPacks() {
        return packs;
    }

    public void setPacks(List<CampPackBean> packs) {
        this.packs = packs;
    }
}
