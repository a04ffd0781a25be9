package com.zenvolio.core.video.bean;

import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.io.Serializable;
import java.util.List;

/**
 * A live room or its recording: the room, its stream state and, after the broadcast, its census
 * (duration in seconds, visitors, red packets, rewarders as a JSON array string, the visitors'
 * roles and the lottery winners' records).
 */
public class Video implements Serializable {

    private boolean live;
    /** 1 live, 0 not started; null when the server sends none. */
    private Integer status;
    private String roomNo;
    /** "widthxheight", e.g. "1280x720". */
    private String vsize;
    private String nickname;
    private long dur;
    private int liveNum;
    private int redPackNum;
    private double redPackFee;
    private String cover;
    private String rewardsUsers;
    private List<UserRole> visitRoles;
    private List<LiveVisitorInfo> customerRecords;

    public boolean isLive() {
        return live;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getVsize() {
        return vsize;
    }

    public String getNickname() {
        return nickname;
    }

    public long getDur() {
        return dur;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public int getRedPackNum() {
        return redPackNum;
    }

    public double getRedPackFee() {
        return redPackFee;
    }

    public String getCover() {
        return cover;
    }

    public String getRewardsUsers() {
        return rewardsUsers;
    }

    public List<UserRole> getVisitRoles() {
        return visitRoles;
    }

    public List<LiveVisitorInfo> getCustomerRecords() {
        return customerRecords;
    }

    /**
     * A role who rewarded the anchor: the fee given and the red packets sent.
     */
    public static class VideoRewardUser implements Serializable {

        private long rid;
        private String name;
        private String img;
        private double fee;
        private int redpackNum;

        public long getRid() {
            return rid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public double getFee() {
            return fee;
        }

        public int getRedpackNum() {
            return redpackNum;
        }
    }

    /**
     * What a lottery winner submitted: the lottery (remark), who they are and how to reach them.
     */
    public static class LiveVisitorInfo implements Serializable {

        private long rid;
        private String remark;
        private String imgPath;
        private String nickName;
        private String name;
        private String mobile;
        private String wechat;

        public long getRid() {
            return rid;
        }

        public String getRemark() {
            return remark;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getNickName() {
            return nickName;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWechat() {
            return wechat;
        }
    }
}
