/*
 * Reply carrying a single numeric ret value; as a primitive long it reads 0 until set.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.ApiResponse;

public class AddActivityMemberResponse extends ApiResponse {
    private long ret;
    public long getRet() {
        return ret;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }
}
