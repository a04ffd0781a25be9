/*
 * Covers ProfileActivity and UserInfoBindActivity with a session set up before each test. The
 * profile screen loads its reply from the Backend rule's server; the test waits for its text and
 * then clicks its single grid entry. The bind form is first submitted with a field missing and
 * then completed and submitted again. The test then checks the launcher the form started and the
 * one bind request it sent.
 */
package com.zenvolio.app.module.base.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.collect.activity.FavoriteActivity;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Profiles;
import com.zenvolio.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The own-profile screen and the info bind form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        // Runs before each test, so both screens see a logged-in role.
        Profiles.logIn();
    }

    @Test
    public void profileScreenShowsMyProfileAndItsGrid() throws Exception {
        // The trailing 3 gives a single grid entry, labelled t3.
        backend.server.put("/v1/roles/profile", Profiles.profile(Profiles.MY_ROLE, "山行者", "13800001111", 3));
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The grid label is awaited because the profile loads asynchronously; the name check then
        // runs on the same loaded screen.
        Backend.await(() -> Screens.texts(screen.getWindow().getDecorView()).contains("t3"));
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("山行者"));

        // The first itemTv belongs to the only entry; the click goes to its parent row, as in the
        // me tab.
        View entry = screen.findViewById(R.id.itemTv);
        ((View) entry.getParent()).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindFormRefusesAnEmptyFieldThenBindsAndEntersTheApp() throws Exception {
        UserInfoBindActivity form = Robolectric.buildActivity(UserInfoBindActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.nameTv)).setText("张三");
        // Only the name is filled in, so the form refuses and shows the job field's prompt as a
        // toast.
        form.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入您的职务名称", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.jobTv)).setText("领队");
        ((EditText) form.findViewById(R.id.clubTv)).setText("山野");
        // With kolBtn clicked, clubInfo is sent as KOL rather than the typed club name.
        form.findViewById(R.id.kolBtn).performClick();
        form.findViewById(R.id.btn_bind).performClick();
        // peekNextStartedActivity leaves the Intent in place, so the next line can still take it.
        Backend.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(IndexActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        BackendStandIn.Request bind = backend.server.requests("/v1/user/bindInfo").get(0);
        // Exactly one bind request was made: the refused submit sent nothing.
        assertEquals(1, backend.server.requests("/v1/user/bindInfo").size());
        Map<String, String> params = bind.params;
        assertEquals("张三", params.get("name"));
        assertEquals("KOL", params.get("clubInfo"));
        // The bind carries the logged-in role as rid 21.
        assertEquals("21", params.get("rid"));
    }
}
