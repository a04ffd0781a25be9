/*
 * Holds the single package detail bean of a camp package detail reply; getPack returns whatever
 * setPack stored, or null before that.
 */
package com.zenvolio.app.network.camp;

import com.zenvolio.app.module.camp.bean.CampPackageDetailBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class CampPackageDetailResponse extends AbstractResponse {
    private CampPackageDetailBean pack;

    public CampPackageDetailBean getPack() {
        return pack;
    }

    public void setPack(CampPackageDetailBean pack) {
        this.pack = pack;
    }
}
