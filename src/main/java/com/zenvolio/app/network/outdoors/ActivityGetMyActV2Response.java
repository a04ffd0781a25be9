/*
 * Response for the getMyActV2 request, with the same layout as the getGfActList response. Gson
 * reads ArticleBanner items from banners, ActivityInfo items from activityList and a count from
 * total_record. The @SerializedName keys decide the JSON mapping.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityGetMyActV2Response extends AbstractResponse {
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
     * A primitive long, so it reads as 0, not null, when total_record is missing from the reply.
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
