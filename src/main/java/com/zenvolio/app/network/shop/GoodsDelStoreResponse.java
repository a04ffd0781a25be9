/*
 * Holds a single long ret beside the AbstractResponse fields. It reads 0 when never set.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class GoodsDelStoreResponse extends AbstractResponse{


    private long ret;

    public long getRet() {
        return ret;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }
}
