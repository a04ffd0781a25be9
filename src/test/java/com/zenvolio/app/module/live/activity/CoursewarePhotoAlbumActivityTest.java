/*
 * Checks the courseware photo album grid. It loads a folder's media into a grid with a trailing
 * add cell and takes pictures from a picker. On save it uploads each new picture by PUT and then
 * sends the whole list with folderId. The first test fails the first save to check the screen
 * recovers, and that the retry sends both the kept entry and the uploaded one. The second test
 * checks that a failed load still leaves the add cell.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zenvolio.app.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoursewarePhotoAlbumActivityTest {

    /**
     * The address of the already saved picture, expected back unchanged as the first entry of the
     * saved list.
     */
    private static final String OLD = "http://img.example/old.jpg";

    @Rule
    public Backend backend = new Backend();

    private static String path(String url) {
        return url.substring(Url.SERVER.length());
    }

    @Test
    public void pickedPictureIsUploadedAndTheAlbumSavedWithItsUrlAlsoOnARetry() throws Exception {
        UserRole role = new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class);
        BaseApplication.setCurrentUserRole(role, true);
        // Only the type 1 entry reaches the grid. With the add cell the count is 2, and the saved
        // list later holds OLD and the upload but not the type 2 entry.
        backend.server.put(path(Url.COURSEWARE_PICTURE_LIST), "{\"success\":true,\"t\":{\"content\":["
                + "{\"type\":1,\"url\":\"" + OLD + "\"},{\"type\":2,\"url\":\"http://img.example/v.mp4\"}]}}");
        // The first save is answered with a failure; the reply is replaced further down for the
        // retry.
        backend.server.put(path(Url.COURSEWARE_PICTURE_UPDATE), "{\"success\":false}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursewarePhotoAlbumActivity.class)
                .putExtra("folderId", 7L);
        CoursewarePhotoAlbumActivity activity = Robolectric.buildActivity(CoursewarePhotoAlbumActivity.class, intent)
                .setup().get();
        // The grid is the first child of flMediaContainer.
        GridView grid = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.flMediaContainer)).getChildAt(0);
        Backend.await(() -> grid.getAdapter().getCount() == 2);

        // The add cell opens the picker; the picked picture joins the grid.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ivImage).performClick();
        File picture = backend.newFile("p1.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The picker result carries paths under extra_multiple_images_path as a String array.
        // After it the grid holds the old picture, the new one and the add cell, which makes 3.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("extra_multiple_images_path", new String[]{picture.getPath()}));
        assertEquals(3, grid.getAdapter().getCount());

        // The first save fails: the button works again and the add cell is back.
        activity.findViewById(R.id.appbar_right_text).performClick();
        Backend.await(() -> backend.server.requests(path(Url.COURSEWARE_PICTURE_UPDATE)).size() == 1);
        Backend.await(() -> activity.findViewById(R.id.appbar_right_text).isEnabled());
        // The count is still 3 after the failed save, so the new picture and the add cell are both
        // kept and nothing has to be picked again.
        assertEquals(3, grid.getAdapter().getCount());

        backend.server.put(path(Url.COURSEWARE_PICTURE_UPDATE), "{\"success\":true}");
        activity.findViewById(R.id.appbar_right_text).performClick();
        Backend.await(activity::isFinishing);

        // Two update requests in all: the failed one and the retry, whose parameters are read
        // next.
        assertEquals(2, backend.server.requests(path(Url.COURSEWARE_PICTURE_UPDATE)).size());
        JSONArray saved = new JSONArray(backend.server.requests(path(Url.COURSEWARE_PICTURE_UPDATE)).get(1).params.get("url"));
        assertEquals(2, saved.length());
        assertEquals(OLD, saved.getJSONObject(0).getString("url"));
        // The uploaded address starts with Url.SERVER. Its path under /zenvolio/image/3/21_
        // carries uid 3 and role id 21 from the role above.
        String uploaded = saved.getJSONObject(1).getString("url").substring(Url.SERVER.length());
        assertTrue(uploaded, uploaded.startsWith("/zenvolio/image/3/21_"));
        // The same server recorded the upload itself at that path as a PUT.
        assertEquals("PUT", backend.server.requests(uploaded).get(0).method);
        assertEquals(1, saved.getJSONObject(1).getInt("type"));
        assertEquals("7", backend.server.requests(path(Url.COURSEWARE_PICTURE_UPDATE)).get(1).params.get("folderId"));
    }

    @Test
    public void albumThatFailsToLoadStillOffersTheAddCell() throws Exception {
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class), true);
        backend.server.put(path(Url.COURSEWARE_PICTURE_LIST), "{\"success\":false}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursewarePhotoAlbumActivity.class)
                .putExtra("folderId", 7L);
        CoursewarePhotoAlbumActivity activity = Robolectric.buildActivity(CoursewarePhotoAlbumActivity.class, intent)
                .setup().get();
        GridView grid = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.flMediaContainer)).getChildAt(0);
        Backend.await(() -> grid.getAdapter().getCount() == 1);
    }
}
