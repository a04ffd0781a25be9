package com.zenvolio.app.module.base.homepage.bean;

import java.util.List;

/**
 * One section of the home page (page_show) with its items.
 */
public class HomeTypeContent {

    private List<HomeItemContent> content;

    public List<HomeItemContent> getContent() {
        return content;
    }
}
