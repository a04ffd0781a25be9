/*
 * Response type that extends AbstractResponse with one data field holding a StartAd, read and
 * written through a getter and setter.
 */
package com.zenvolio.app.network.start;

import com.zenvolio.app.bean.StartAd;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class StartAdResponse extends AbstractResponse {

    private StartAd data;

    public StartAd getData() {
        return data;
    }

    public void setData(StartAd data) {
        this.data = data;
    }
}
