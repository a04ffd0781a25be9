/*
 * Checks the courseware folder list against a scripted server. The list loads for the current
 * role, a tap opens a folder's album, and folders are created, renamed and deleted through
 * dialogs. The Backend rule's server answers by path with canned replies and records each request.
 * The main looper is advanced by hand because the reload after a create is delayed.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.R;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoursewareListActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Turns a full endpoint into the server's key by dropping the first Url.SERVER.length()
     * characters, so every endpoint passed in must start with that prefix.
     */
    private static String path(String url) {
        return url.substring(Url.SERVER.length());
    }

    /**
     * Builds a successful list reply with one entry per name, with ids counting from 1 and picNum
     * from 2. For example, list("第一课", "第二课") gives id 1 with picNum 2 and id 2 with picNum 3. The
     * later checks on 图片数2, folderId 1, id 1 and id 2 depend on this numbering.
     */
    private static String list(String... names) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            content.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"name\":\"")
                    .append(names[i]).append("\",\"picNum\":").append(i + 2).append(",\"createTime\":1700000000000}");
        }
        return "{\"success\":true,\"t\":{\"content\":[" + content + "]}}";
    }

    @Test
    public void listShowsCreatesRenamesAndDeletes() throws Exception {
        UserRole role = new UserRole();
        role.setId(21);
        role.setInterestId(1);
        BaseApplication.setCurrentUserRole(role, true);
        // The reply is registered before the activity is built, so the load started during setup
        // finds it.
        backend.server.put(path(Url.COURSEWARE_CONTENT_LIST), list("第一课", "第二课"));
        CoursewareListActivity activity = Robolectric.buildActivity(CoursewareListActivity.class).setup().get();
        ListView listView = ((PullToRefreshListView) activity.findViewById(R.id.video_lv)).getRefreshableView();
        idle(1000);
        Backend.await(() -> Screens.texts(listView).contains("第二课"));
        assertTrue(Screens.texts(listView).contains("第一课"));
        assertTrue(Screens.texts(listView).contains("图片数2"));
        // rid is sent as the id of the role set above.
        assertEquals("21", backend.server.requests(path(Url.COURSEWARE_CONTENT_LIST)).get(0).params.get("rid"));

        // A row opens its album; the footer row opens nothing.
        int first = listView.getHeaderViewsCount();
        // Item positions include header views, so the first data row sits right after them.
        listView.performItemClick(null, first, 0);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(1L, album.getLongExtra("folderId", 0));
        // getCount() counts headers and footers too, so getCount() - 1 is the footer row.
        listView.performItemClick(null, listView.getCount() - 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Create: the name goes to the server, and the list reloads.
        backend.server.put(path(Url.COURSEWARE_CONTENT_LIST), list("第一课", "第二课", "新课"));
        activity.findViewById(R.id.appbar_right_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_et)).setText("新课");
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        Backend.await(() -> backend.server.requests(path(Url.COURSEWARE_CONTENT_ADD)).size() == 1);
        assertEquals("新课", backend.server.requests(path(Url.COURSEWARE_CONTENT_ADD)).get(0).params.get("name"));
        // The reply may come after the request is seen; the reload waits 500 ms after it.
        Backend.await(() -> {
            // Each poll moves the main looper on by 100 ms, so the delayed reload runs after about
            // five polls once the add reply has been handled.
            idle(100);
            return Screens.texts(listView).contains("新课");
        });

        // Rename the first row.
        longPress(listView, first);
        // The long press opens a menu dialog, and its rename item opens a second dialog. That is
        // why the latest dialog is read again before typing.
        Screens.tap(ShadowDialog.getLatestDialog(), "重命名");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_et)).setText("改名课");
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        // The list reply still names this row 第一课, so the new name shown here comes from the
        // screen's own update, not from a reload.
        Backend.await(() -> Screens.texts(listView).contains("改名课"));
        BackendStandIn.Request rename = backend.server.requests(path(Url.COURSEWARE_CONTENT_UPDATE)).get(0);
        // id 1 is the first row, following the numbering in list.
        assertEquals("1", rename.params.get("id"));
        assertEquals("改名课", rename.params.get("name"));

        // Delete the second row, after the confirm.
        longPress(listView, first + 1);
        Screens.tap(ShadowDialog.getLatestDialog(), "删除");
        Screens.tap(ShadowDialog.getLatestDialog(), "确定");
        // As with the rename, the list reply still holds 第二课, so its removal is done on the screen
        // itself; the id sent is 2, the second row's.
        Backend.await(() -> !Screens.texts(listView).contains("第二课"));
        assertEquals("2", backend.server.requests(path(Url.COURSEWARE_CONTENT_DELETE)).get(0).params.get("id"));
        assertTrue(Screens.texts(listView).contains("新课"));
    }

    /**
     * Calls the long-click listener directly with a null view, the same way performItemClick is
     * given null above, so the listener must work without the row view.
     */
    private static void longPress(ListView listView, int position) {
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, position, 0);
    }


    /**
     * Runs main-looper tasks that fall due within the next ms milliseconds of Robolectric's paused
     * clock.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
