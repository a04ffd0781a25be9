/*
 * Holds the page_show list of home type content entries from a home page reply; the getter returns
 * the list the setter stored, or null before that.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.module.base.homepage.bean.HomeTypeContent;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class HomePageResponse extends AbstractResponse {
    private List<HomeTypeContent> page_show;

    public List<HomeTypeContent> getPage_show() {
        return page_show;
    }

    public void setPage_show(List<HomeTypeContent> page_show) {
        this.page_show = page_show;
    }
}
