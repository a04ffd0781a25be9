/*
 * Exercises the me tab of IndexActivity and the PersonalProfileActivity page against profile
 * replies put on the Backend rule's server. The @Before method logs in ahead of each test, so
 * every test has a session. Each test waits on screen text or recorded requests before checking
 * anything. tapEntry finds a grid entry by its label, "t" followed by its type, clicks the parent
 * row and returns the Intent that was started. Following and unfollowing go through the
 * friendships create and destroy calls, and a ContactHandler notification turns the friend button
 * into a way into the chat.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorOrderPageActivity;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.chat.activity.ChatActivity;
import com.zenvolio.core.collect.activity.FavoriteActivity;
import com.zenvolio.core.database.bean.Contact;
import com.zenvolio.core.database.handler.ContactHandler;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Profiles;
import com.zenvolio.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The me tab (own profile) and another person's profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentV4Test {

    /**
     * Rule whose server holds the profile replies and records the rid each call sent.
     */
    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        // Runs before each test, so all three start with a logged-in session.
        Profiles.logIn();
    }


    /** Taps the grid entry of the type and returns what it started. */
    private static Intent tapEntry(IndexActivity index, int type) {
        ((View) Screens.find(index.getWindow().getDecorView(), "t" + type).getParent()).performClick();
        // Returns null when the tap started nothing, which is the case for type 99, where the only
        // result is a toast.
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void meTabGridOpensEachTypesScreenAndReloadsAfterAProfileChange() throws Exception {
        // The numbers after the phone are grid types; the entries are later found by their labels
        // t3, t6, t11, t42 and t99.
        backend.server.put("/v1/roles/profile", Profiles.profile(Profiles.MY_ROLE, "山行者", "13800001111", 3, 6, 11, 42, 99));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The me tab is the last child of the tab bar, so its index is the child count minus one.
        int me = ((ViewGroup) index.findViewById(com.zenvolio.app.R.id.index_tab_bar)).getChildCount() - 1;
        index.showTab(me);
        // Waiting for the label of the last entry, t42, ensures the grid has rendered before any
        // entry is tapped.
        Backend.await(() -> Screens.texts(index.getWindow().getDecorView()).contains("t42"));
        // The first profile request carries the logged-in role as rid 21.
        assertEquals("21", backend.server.requests("/v1/roles/profile").get(0).params.get("rid"));

        // Types 3 and 6 open native screens; types 11 and 42 open H5Activity with a url extra.
        assertEquals(FavoriteActivity.class.getName(), tapEntry(index, 3).getComponent().getClassName());
        assertEquals(OutdoorOrderPageActivity.class.getName(), tapEntry(index, 6).getComponent().getClassName());
        Intent points = tapEntry(index, 11);
        assertEquals(H5Activity.class.getName(), points.getComponent().getClassName());
        // The points entry builds its url from the current interest, which appears as iid=1 in the
        // query.
        assertEquals("https://m.zenvolio.example/app/account/point?iid=1", points.getStringExtra("url"));
        // The member centre is on the configured server, with my bound phone.
        assertEquals("http://127.0.0.1:18080/test.jsp?mobile=13800001111", tapEntry(index, 42).getStringExtra("url"));
        // The Intent returned for type 99 is ignored; the toast is the only effect checked.
        tapEntry(index, 99);
        assertEquals("尚未实现", ShadowToast.getTextOfLatestToast());

        // A profile change elsewhere reloads the tab when it shows again.
        LocalBroadcastUtils.notifyMePageDataChanged();
        // The change broadcast is handled on the main looper, so the looper is idled before
        // switching tabs.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the me tab and showing it again is what triggers the reload; a second profile
        // request proves that it happened.
        index.showTab(0);
        index.showTab(me);
        Backend.await(() -> backend.server.requests("/v1/roles/profile").size() == 2);
    }

    @Test
    public void profileWithoutLoginNameStartsTheLauncherWithNoNumber() throws Exception {
        // Passing a null login name gives a profile with no phone number.
        backend.server.put("/v1/roles/profile", Profiles.profile(Profiles.MY_ROLE, "山行者", null));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.showTab(((ViewGroup) index.findViewById(com.zenvolio.app.R.id.index_tab_bar)).getChildCount() - 1);
        Backend.await(() -> Screens.texts(index.getWindow().getDecorView()).contains("山行者"));
        // Without a login name, the phone field shows empty text.
        assertEquals("", ((TextView) index.findViewById(R.id.phone_tv)).getText().toString());

        // Back from the profile editor with a picture, on a profile that had none.
        ProfileFragmentV4 me = (ProfileFragmentV4) index.getSupportFragmentManager().getFragments().stream()
                .filter(ProfileFragmentV4.class::isInstance).findFirst().get();
        // Calls the fragment's result handler directly, with its editor request code and
        // RESULT_OK, as if the editor had returned. The extras carry a new avatar url and the same
        // user name.
        me.onActivityResult(ProfileFragmentV4.REQ_EDIT_PERSONAL_PROFILE, Activity.RESULT_OK,
                new Intent().putExtra("extra_avatar_url", "http://img.example/me.jpg").putExtra("user_name", "山行者"));
        // The name must still be on screen once the result has been handled.
        Backend.await(() -> Screens.texts(index.getWindow().getDecorView()).contains("山行者"));
    }

    @Test
    public void anotherPersonCanBeFollowedUnfollowedAndChattedWithOnceAFriend() throws Exception {
        // My bound phone is stored first so that the check after loading can show that the other
        // person's profile left it unchanged.
        SharedPreferencesUtils.put("account_bind_phone", "13800001111");
        backend.server.put("/v1/roles/profile", Profiles.profile(99, "路人", "13900002222"));
        // The page is opened for role 99 through a long role_id extra.
        PersonalProfileActivity page = Robolectric.buildActivity(PersonalProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalProfileActivity.class).putExtra("role_id", 99L))
                .setup().get();
        TextView follow = (TextView) page.findViewById(R.id.friends_attention_tv);
        // Loading is asynchronous; the follow label appears once the profile reply has been
        // applied.
        Backend.await(() -> "关注".equals(follow.getText().toString()));
        // The profile request asks for rid 99, the viewed person, not the logged-in role.
        assertEquals("99", backend.server.requests("/v1/roles/profile").get(0).params.get("rid"));
        // Their login name is not taken for my bound phone.
        assertEquals("13800001111", SharedPreferencesUtils.getString("account_bind_phone", ""));

        // Each click toggles the follow state. The first click sends a create call and switches
        // the label; the second sends a destroy call and switches it back.
        page.findViewById(R.id.llFollowOrCancelFollow).performClick();
        Backend.await(() -> "取关".equals(follow.getText().toString()));
        assertEquals("99", backend.server.requests("/v1/friendships/create").get(0).params.get("rid"));
        page.findViewById(R.id.llFollowOrCancelFollow).performClick();
        Backend.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("99", backend.server.requests("/v1/friendships/destroy").get(0).params.get("rid"));

        // They became a friend (e.g. accepted elsewhere): the friend button opens the chat.
        Contact friend = new Contact();
        // A Contact with the viewed person's id, passed to notifyChange, tells the page that this
        // person is now a contact.
        friend.setId(99);
        ContactHandler.getInstance().notifyChange(0, friend);
        // The change is delivered on the main looper, so it is idled before the friend button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.llBeFriendOrChat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the Contact as a serializable extra with the same id, 99.
        assertEquals(99, ((Contact) chat.getSerializableExtra("contact")).getId());
    }
}
