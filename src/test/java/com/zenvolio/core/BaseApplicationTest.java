/*
 * Checks the session state kept on BaseApplication and AppApplication: the access token, one role
 * per interest with the last-set interest current, the user id taken from the role, and the reset
 * done by logout.
 */
package com.zenvolio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private static UserRole role(long id, long iid) {
        // Built from JSON so that uid 7 is set, which getUserId_2 reads back.
        return new Gson().fromJson("{\"id\":" + id + ",\"uid\":7,\"interestId\":" + iid + "}", UserRole.class);
    }

    @Test
    public void sessionKeepsRolesPerInterestUntilLogout() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        BaseApplication.setAccessToken("t0k");
        AppApplication.setCurrentUserRole(role(11, 100), true);
        AppApplication.setCurrentUserRole(role(22, 200), false);
        // A second role for interest 200 replaces role 22, while role 11 for interest 100 stays
        // stored.
        AppApplication.setCurrentUserRole(role(23, 200), false);

        assertEquals("t0k", BaseApplication.getAccessToken());
        assertEquals(200, BaseApplication.getCurrentIid());
        assertEquals(23, BaseApplication.getCurrentUserRole(200).getId());
        assertEquals(11, AppApplication.getRoleByInterestId(100).getId());
        assertEquals(Long.valueOf(7), AppApplication.getUserId_2());

        // Logout is expected to clear the token and the stored roles and to fall back to interest
        // 1.
        app.logout(app, false);
        assertNull(BaseApplication.getAccessToken());
        assertNull(BaseApplication.getCurrentUserRole(200));
        assertEquals(1, BaseApplication.getCurrentIid());
    }
}
