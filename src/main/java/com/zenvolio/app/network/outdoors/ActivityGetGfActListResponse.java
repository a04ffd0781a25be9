/*
 * Response for the getGfActList request, mapped by Gson through @SerializedName. It holds
 * ArticleBanner items under banners, ActivityInfo items under activityList and a count under
 * total_record. The annotation keys, not the Java field names, decide which JSON keys are read, so
 * renaming a field is harmless but changing a key is not.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityGetGfActListResponse extends AbstractResponse {
    @SerializedName("banners")
    private List<ArticleBanner> banners;

    public List<ArticleBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<ArticleBanner> banners) {
        this.banners = banners;
    }

    @SerializedName("activityList")
    private List<ActivityInfo> activityList;

    public List<ActivityInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityInfo> activityList) {
        this.activityList = activityList;
    }

    /**
     * A primitive long, so a reply without total_record leaves it at 0 rather than null.
     */
    @SerializedName("total_record")
    private long totalRecord;

    public long getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(long totalRecord) {
        this.totalRecord = totalRecord;
    }
}
