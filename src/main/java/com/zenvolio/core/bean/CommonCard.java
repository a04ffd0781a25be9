package com.zenvolio.core.bean;

import java.io.Serializable;

/**
 * A card handed to the share sheet: what it shows (title, description, image, more image URLs)
 * and what it stands for. cardClick is JSON: for card type 0 an {@link OperateAction}
 * ({"aid":..,"p":"<JSON or URL>"}), for the other types the item's own fields ({"id":..} etc.).
 */
public class CommonCard implements Serializable {

    private int cardType;

    private String cardTitle;

    private String cardDescr;

    private String cardImage;

    private String cardClick;

    private String[] urls;

    /** Whether the item is shared as a distributor's. */
    private boolean distribution;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescr() {
        return cardDescr;
    }

    public void setCardDescr(String cardDescr) {
        this.cardDescr = cardDescr;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardClick() {
        return cardClick;
    }

    public void setCardClick(String cardClick) {
        this.cardClick = cardClick;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public boolean isDistribution() {
        return distribution;
    }
}
