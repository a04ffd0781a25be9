/*
 * Holds the result of the profile lookup: the role, its dynamic data, a list of clubs and a
 * haveShop flag. Gson reads the first three from the JSON keys roles, dynamic and clubs given in
 * their SerializedName annotations.
 */
package com.zenvolio.app.network.profile;

import com.zenvolio.app.network.account.UserRoleDynamic;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.account.RolesClub;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RolesProfileResponse extends AbstractResponse {

    @SerializedName("roles")
    private UserRole roles;

    @SerializedName("dynamic")
    private UserRoleDynamic dynamic;

    @SerializedName("clubs")
    private List<RolesClub> clubs;

    /**
     * This field has no annotation, so its JSON name comes from the field name under the
     * deserializer's naming rules. It stays false when nothing sets it.
     */
    private boolean haveShop;

    public UserRole getRoles() {
        return roles;
    }

    public void setRoles(UserRole roles) {
        this.roles = roles;
    }

    public UserRoleDynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(UserRoleDynamic dynamic) {
        this.dynamic = dynamic;
    }

    public List<RolesClub> getClubs() {
        return clubs;
    }

    public void setClubs(List<RolesClub> clubs) {
        this.clubs = clubs;
    }

    public boolean isHaveShop() {
        return haveShop;
    }

    public void setHaveShop(boolean haveShop) {
        this.haveShop = haveShop;
    }
}
