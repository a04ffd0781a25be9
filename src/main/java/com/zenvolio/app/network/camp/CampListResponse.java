/*
 * Holds the two lists of a campsite list reply, the campsite entries and the article banners. Each
 * getter returns the list its setter stored, or null if that setter was never called.
 */
package com.zenvolio.app.network.camp;

import com.zenvolio.app.module.camp.bean.CampListBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;

import java.util.List;

public class CampListResponse extends AbstractResponse {

    private List<CampListBean> campsites;


    private List<ArticleBanner> banners;

    public List<CampListBean> getCampsites() {
        return campsites;
    }

    public void setCampsites(List<CampListBean> campsites) {
        this.campsites = campsites;
    }

    public List<ArticleBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<ArticleBanner> banners) {
        this.banners = banners;
    }

}
