package com.zenvolio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zenvolio.app.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, against the backend stand-in, prints the texts on screen
 * and writes target/screenshots/index.png (README: how to start the app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void launcherStartsAndShowsItsTabs() throws Exception {
        // Signed in: the check-in tab's "我的线路" asks for the trips of the user's role.
        UserRole role = new UserRole();
        role.setId(5);
        role.setInterestId(BaseApplication.getCurrentIid());
        BaseApplication.setCurrentUserRole(role, true);
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = controller.get();
        Backend.await(() -> true);

        ViewGroup tabBar = (ViewGroup) index.findViewById(R.id.index_tab_bar);
        System.out.println("On screen: " + Screens.texts(index.getWindow().getDecorView()));
        System.out.println("Screenshot: " + Screens.screenshot(index, "index").getAbsolutePath());

        assertEquals(index.getSupportFragmentManager().getFragments().size(), tabBar.getChildCount());
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).performClick();
            assertTrue(tabBar.getChildAt(i).isSelected());
            assertTrue(index.getCurrentTab().isVisible());
        }
    }
}
