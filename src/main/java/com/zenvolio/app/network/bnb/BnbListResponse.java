/*
 * Response type carrying two lists from one reply: the BnbListBean entries in bnbs and the
 * ArticleBanner entries in banners. Each list is a plain field with a getter and setter, and each
 * getter returns null until its setter has been called.
 */
package com.zenvolio.app.network.bnb;

import com.zenvolio.app.module.base.bnb.bean.BnbListBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;

import java.util.List;

public class BnbListResponse extends AbstractResponse {

    private List<BnbListBean> bnbs;

    private List<ArticleBanner> banners;


    public List<BnbListBean> getBnbs() {
        return bnbs;
    }

    public void setBnbs(List<BnbListBean> bnbs) {
        this.bnbs = bnbs;
    }

    public List<ArticleBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<ArticleBanner> banners) {
        this.banners = banners;
    }
}
