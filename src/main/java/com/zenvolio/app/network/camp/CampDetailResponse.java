/*
 * Holds the campsite detail bean of a campsite detail reply; getCampsite returns null until
 * setCampsite has stored a value.
 */
package com.zenvolio.app.network.camp;

import com.zenvolio.app.module.camp.bean.CampDetailBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class CampDetailResponse extends AbstractResponse{
    private CampDetailBean campsite;

    public CampDetailBean getCampsite() {
        return campsite;
    }

    public void setCampsite(CampDetailBean campsite) {
        this.campsite = campsite;
    }
}
