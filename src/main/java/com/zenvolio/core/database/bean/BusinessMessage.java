package com.zenvolio.core.database.bean;

/**
 * A store system message (logistics, trade, account, price drop), kept locally by its primary_id
 * ("id_time").
 */
public class BusinessMessage {

    private String primary_id;
    private Long id;
    private String title;
    private String desc;
    private Integer type;
    private String goodImg;
    private String businessDetailId;
    /** 0 unread, 1 read. */
    private Integer isRead;
    private Integer syscode;
    private Long rid;
    private String typeName;
    private Long time;
    private String transportCompany;
    private String transportNumber;
    private String extra;

    public String getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(String primary_id) {
        this.primary_id = primary_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public String getBusinessDetailId() {
        return businessDetailId;
    }

    public void setBusinessDetailId(String businessDetailId) {
        this.businessDetailId = businessDetailId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getSyscode() {
        return syscode;
    }

    public void setSyscode(Integer syscode) {
        this.syscode = syscode;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTransportCompany() {
        return transportCompany;
    }

    public void setTransportCompany(String transportCompany) {
        this.transportCompany = transportCompany;
    }

    public String getTransportNumber() {
        return transportNumber;
    }

    public void setTransportNumber(String transportNumber) {
        this.transportNumber = transportNumber;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
