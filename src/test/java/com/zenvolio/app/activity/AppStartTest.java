package com.zenvolio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.R;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Profiles;
import com.zenvolio.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, for a logged-in user whose profile the backend stand-in
 * holds, prints the texts on screen and writes target/screenshots/index.png and me.png (README: how
 * to start the app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void launcherStartsAndShowsItsTabs() throws Exception {
        Profiles.logIn();
        backend.server.put("/v1/roles/profile", Profiles.profile(Profiles.MY_ROLE, "山行者", "13800001111", 6, 3, 36));
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = controller.get();
        Backend.await(() -> true);

        ViewGroup tabBar = (ViewGroup) index.findViewById(R.id.index_tab_bar);
        System.out.println("On screen: " + Screens.texts(index.getWindow().getDecorView()));
        System.out.println("Screenshot: " + Screens.screenshot(index, "index").getAbsolutePath());

        assertEquals(tabs(index, false), tabBar.getChildCount());
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).performClick();
            assertTrue(tabBar.getChildAt(i).isSelected());
            assertTrue(index.getCurrentTab().isVisible());
        }
        Backend.await(() -> Screens.texts(index.getWindow().getDecorView()).contains("山行者"));
        System.out.println("On screen: " + Screens.texts(index.getWindow().getDecorView()));
        System.out.println("Screenshot: " + Screens.screenshot(index, "me").getAbsolutePath());
        // 打卡 draws its own header under the status bar: no app bar above it.
        tabBar.getChildAt(1).performClick();
        assertEquals(View.GONE, index.findViewById(R.id.appbar).getVisibility());
    }

    @Test
    public void recreatedOrReenteredLauncherShowsOneSetOfTheSessionsTabs() throws Exception {
        backend.server.put("/v1/roles/profile", Profiles.profile(Profiles.MY_ROLE, "山行者", "13800001111"));
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        controller.recreate();
        assertEquals(5, tabs(controller.get(), false));
        assertEquals(1, tabs(controller.get(), true));

        // A flow ends by switching the session (a guest joins) and starting the launcher again.
        Profiles.logIn();
        controller.newIntent(new Intent(controller.get(), IndexActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        IndexActivity index = controller.get();
        ViewGroup tabBar = (ViewGroup) index.findViewById(R.id.index_tab_bar);
        assertEquals(6, tabs(index, false));
        assertEquals(6, tabBar.getChildCount());
        assertEquals(1, tabs(index, true));
    }

    /** The tab pages, or those visible; Glide adds fragments of its own, the tabs are tagged "tab" + index. */
    private static int tabs(IndexActivity index, boolean visible) {
        int tabs = 0;
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            tabs += fragment.getTag().startsWith("tab") && (!visible || fragment.isVisible()) ? 1 : 0;
        }
        return tabs;
    }
}
