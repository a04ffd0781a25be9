package com.zenvolio.app.util.common;

import com.zenvolio.core.network.restful.api.request.account.UserRole;

/**
 * The app's helpers: everything of the core {@link com.zenvolio.core.util.BaseUtils}, and the
 * role's permissions.
 */
public class BaseUtils extends com.zenvolio.core.util.BaseUtils {

    /** Whether the role holds the permission whose bit is given (e.g. 12 publishing LIVE); no role holds none. */
    public static boolean getRoleAuth(UserRole role, int authBit) {
        return role != null && getFlagDigitPosition(role.getAuth(), authBit);
    }
}
