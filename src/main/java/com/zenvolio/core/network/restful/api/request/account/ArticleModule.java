package com.zenvolio.core.network.restful.api.request.account;

import java.io.Serializable;

/**
 * One module of an interest (activities, trips, notes, ...): its type, which is the card type of
 * its items, and its name as the interest shows it.
 */
public class ArticleModule implements Serializable {

    private int moduleType;

    private long moduleId;

    private String moduleName;

    public int getModuleType() {
        return moduleType;
    }

    public long getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }
}
