/*
 * A response whose single payload, a RoleScanInfo from this package, is filled by Gson from the
 * "roleScanInfo" key; it stays null when that key is absent.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class UsersRoleScanIdResponse
        extends AbstractResponse {
    @SerializedName("roleScanInfo")
    private RoleScanInfo roleScanInfo;

    public RoleScanInfo getRoleScanInfo() {
        return roleScanInfo;
    }

    public void setRoleScanInfo(RoleScanInfo roleScanInfo) {
        this.roleScanInfo = roleScanInfo;
    }
}
