/*
 * Checks how CloudAlbumPublishActivity posts items to a cloud album through /v1/photoStore/add.
 * publish opens the screen in photo-choose mode with album 5, a tag and the given paths. It then
 * taps the app-bar button, waits for the screen to finish and returns the add request. Local files
 * are expected to be uploaded first and posted by their server address, and remote addresses to be
 * posted unchanged. A video opened from the pager mode is expected to be posted after a
 * confirmation, with no upload at all.
 */
package com.zenvolio.core.feed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.feed.activity.CloudAlbumPublishActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudAlbumPublishActivityTest {

    /**
     * An http address, which the tests expect to be posted exactly as given.
     */
    private static final String REMOTE = "http://img.example/a.jpg";

    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class), true);
    }

    /** Opens the screen with the photos, taps 确定 and returns the posted photo list. */
    private BackendStandIn.Request publish(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudAlbumPublishActivity.class)
                .putExtra("from", CloudAlbumPublishActivity.FROM_PHOTO_CHOOSE)
                .putExtra("albumId", 5L).putExtra("tag", "山顶").putExtra("paths", paths);
        CloudAlbumPublishActivity screen = Robolectric.buildActivity(CloudAlbumPublishActivity.class, intent).setup().get();
        screen.findViewById(R.id.appbar_right_text).performClick();
        // The upload and the post run in the background; the screen finishing signals that both
        // are done, so the request list is complete.
        Backend.await(screen::isFinishing);
        return backend.server.requests("/v1/photoStore/add").get(0);
    }

    @Test
    public void uploadsNewPhotosAndPostsThemWithTheRemoteOnes() throws Exception {
        File photo = backend.newFile("p.jpg");
        // A 2048-byte file, whose entry is expected to report a size of 0.01.
        Files.write(photo.toPath(), new byte[2048]);
        BackendStandIn.Request post = publish(REMOTE, photo.getPath());

        JSONArray json = new JSONArray(post.params.get("json"));
        assertEquals(2, json.length());
        // The upload is the first request the server saw, so its path prefixed with Url.SERVER is
        // the uploaded photo's address. Uploaded photos come before remote ones in the list even
        // though the local path was passed second.
        assertEquals(Url.SERVER + backend.server.requests().get(0).path, json.getJSONObject(0).getString("url"));
        assertEquals("0.01", json.getJSONObject(0).getString("size"));
        assertEquals(REMOTE, json.getJSONObject(1).getString("url"));
        // type 2 marks photos; the video test expects type 1.
        assertEquals("2", post.params.get("type"));
        assertEquals("5", post.params.get("albumId"));
        assertEquals("山顶", post.params.get("tag"));
    }

    @Test
    public void photosAlreadyOnTheServerArePostedAsTheyAre() throws Exception {
        JSONArray json = new JSONArray(publish(REMOTE).params.get("json"));
        assertEquals(1, json.length());
        assertEquals(REMOTE, json.getJSONObject(0).getString("url"));
    }

    @Test
    public void pagerVideoIsPostedAtItsOwnAddressWithoutUpload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudAlbumPublishActivity.class)
                .putExtra("from", CloudAlbumPublishActivity.FROM_VIDEO_PAGE).putExtra("albumId", 5L)
                .putExtra("url", "http://cdn.example/ride.mp4").putExtra("imageUrl", "http://cdn.example/ride.jpg");
        CloudAlbumPublishActivity screen = Robolectric.buildActivity(CloudAlbumPublishActivity.class, intent).setup().get();
        screen.findViewById(R.id.appbar_right_text).performClick();
        // Publishing the video first raises a confirmation dialog, and tapping 仍然发送 lets the post
        // go ahead.
        Screens.tap(ShadowDialog.getLatestDialog(), "仍然发送");
        Backend.await(screen::isFinishing);

        BackendStandIn.Request post = backend.server.requests("/v1/photoStore/add").get(0);
        assertEquals("1", post.params.get("type"));
        assertEquals("http://cdn.example/ride.mp4", new JSONArray(post.params.get("json")).getJSONObject(0).getString("url"));
        // The add request is the only one the server received, so nothing was uploaded.
        assertEquals(1, backend.server.requests().size());
    }
}
