package com.zenvolio.core.bean;

import java.util.List;

/**
 * One section of the profile page's tools grid, as the interest's profile config (JSON) lists it.
 */
public class ProfileConfig {

    /** 1: a gap (divider) goes before the section. */
    private int gap;

    private List<ItemContent> items;

    public int isGap() {
        return gap;
    }

    public List<ItemContent> getItems() {
        return items;
    }

    /**
     * One entry of the grid: its title, icon URL and type, which names the screen it opens.
     */
    public static class ItemContent {

        private String title;

        private String icon;

        private int type;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }
    }
}
