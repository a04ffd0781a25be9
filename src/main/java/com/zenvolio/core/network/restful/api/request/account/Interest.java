package com.zenvolio.core.network.restful.api.request.account;

import java.io.Serializable;
import java.util.List;

/**
 * The interest (community) a role belongs to, as the role carries it.
 */
public class Interest implements Serializable {

    private long iid;

    /** The interest's permissions, one bit each; see BaseUtils.getFlagDigitPosition. */
    private long flag;

    private List<ArticleModule> modules;

    private String image;

    private int operateType;

    /** The profile page's tools grid: JSON of a list of ProfileConfig. */
    private String profileConf;

    public long getIid() {
        return iid;
    }

    public long getFlag() {
        return flag;
    }

    public List<ArticleModule> getModules() {
        return modules;
    }

    public String getImage() {
        return image;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getProfileConf() {
        return profileConf;
    }
}
