/*
 * Walks FeedNotifyActivity through its whole flow with two notices for role 21, one already read
 * and one unread. The screen first lists only unread notices, with a history footer. Clicking the
 * footer loads the read ones and marks the unread ones read. A long press followed by confirmation
 * deletes one notice, and the app-bar action followed by confirmation clears all. ShadowLooper
 * idling runs the main-thread work each step posts before its assertions.
 */
package com.zenvolio.core.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.database.handler.FeedNotifyHandler;
import com.zenvolio.core.feed.activity.FeedNotifyActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedNotifyActivityTest {

    /**
     * Inserts one notice for role 21 straight into the feed_notify table, timed now, with is_read
     * 1 for read or 0 for unread.
     */
    private static void notice(String content, int read) {
        ContentValues values = new ContentValues();
        values.put("role_id", 21);
        values.put("feed_id", 7);
        values.put("type", 1);
        values.put("sender_name", "小林");
        values.put("content", content);
        values.put("time", System.currentTimeMillis());
        values.put("is_read", read);
        AppDatabase.get().insert("feed_notify", null, values);
    }

    @Test
    public void unreadFirstThenHistoryMarkedReadDeletedOneByOneAndCleared() {
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class), true);
        FeedNotifyHandler handler = FeedNotifyHandler.getInstance();
        handler.getReadCount(21);
        notice("旧的评论", 1);
        notice("新的评论", 0);
        FeedNotifyActivity screen = Robolectric.buildActivity(FeedNotifyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.feed_notify_list);
        ShadowLooper.idleMainLooper();

        // The footer counts as an adapter item and is subtracted, leaving only the single unread
        // notice.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(Screens.texts(list).contains("查看历史消息"));
        // The last child is the history footer.
        list.getChildAt(list.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("旧的评论"));
        // Marking notices read happens off the main thread, so the test polls until no unread
        // notice is left.
        Backend.await(() -> handler.getUnReadFeedNotifys(21, 20).isEmpty());

        // Row 0 is the new comment. Deleting it is expected to leave only the old one in the
        // handler's records.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Screens.tap(ShadowDialog.getLatestDialog(), "确定");
        ShadowLooper.idleMainLooper();
        assertEquals(1, handler.getFeedNotifys(21, 20).size());
        assertEquals("旧的评论", handler.getFeedNotifys(21, 20).get(0).getContent());

        // Clearing is expected to empty the list, reset the read count to 0 and disable the clear
        // action.
        screen.findViewById(R.id.appbar_right_text).performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), "确定");
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, handler.getReadCount(21));
        assertTrue(!screen.findViewById(R.id.appbar_right_text).isEnabled());
    }
}
