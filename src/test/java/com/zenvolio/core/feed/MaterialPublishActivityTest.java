/*
 * Drives MaterialPublishActivity through each entry point that the "from" extra selects, then
 * checks the body it posts to /v1/material/add. The Backend rule gives each test a fresh backend
 * whose recorded requests the test reads back, and Backend.await idles the main looper until the
 * screen finishes. The content parameter is JSON whose selectValue tells the kind of post: 3 for
 * typed text, 1 for video and 0 for a shared web page. Text and web posts go out on one tap, while
 * both video posts first need the "仍然发送" button of a dialog.
 */
package com.zenvolio.core.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.video.activity.CommonVideoPlayActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.feed.activity.MaterialPublishActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** A text material as the material tab's text item opens it. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPublishActivityTest {

    /**
     * Started before and shut down after every test, so each test's request lists begin empty.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Screen opened by open() from the main-activity entry; the video and web tests build their
     * own screen in a local variable of the same name.
     */
    private MaterialPublishActivity screen;

    @Before
    public void open() {
        // Token and role are set before the activity is built, because the posted userId is
        // expected to be this role's id, 21.
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialPublishActivity.class)
                .putExtra("from", MaterialPublishActivity.FROM_MAIN_ACTIVITY);
        // setup() runs the activity up to resumed, so its views can be found and clicked.
        screen = Robolectric.buildActivity(MaterialPublishActivity.class, intent).setup().get();
    }

    @Test
    public void textPostSendsItsContentAndTagsAndCloses() throws Exception {
        ((EditText) screen.findViewById(R.id.etText)).setText("周末去爬山 #户外#");
        ((EditText) screen.findViewById(R.id.tagText)).setText("徒步，登山,,");
        // appbar_right_text is the send button in every test here.
        screen.findViewById(R.id.appbar_right_text).performClick();
        // Finishing marks that the post has gone out; reading the requests earlier could find
        // none.
        Backend.await(screen::isFinishing);

        BackendStandIn.Request post = backend.server.requests("/v1/material/add").get(0);
        JSONObject content = new JSONObject(post.params.get("content"));
        assertEquals(3, content.getInt("selectValue"));
        assertEquals("周末去爬山 #户外#", content.getString("text"));
        // The full-width comma, the ASCII comma and the empty trailing entries of the tag field
        // are expected to collapse to two tags joined by one ASCII comma, while the body text,
        // with its #户外# marker, is sent as typed.
        assertEquals("徒步,登山", post.params.get("tags"));
        assertEquals("21", post.params.get("userId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedVideoPlaysAndIsPostedWithItsUploadedCover() throws Exception {
        // The TemporaryFolder behind Backend removes this file after the test.
        File video = backend.newFile("clip.mp4");
        // Four bytes make the file exist and not be empty; its width, height, duration and frame
        // come from the shadow retriever, not from these bytes.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // An 8x8 clip of 2 ms: its thumbnail is the frame at 1000 us.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        // Duration is given in milliseconds, so "2" is the 2 ms the comment above refers to.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialPublishActivity.class)
                .putExtra("from", MaterialPublishActivity.FROM_VIDEO_CHOOSE)
                .putExtra("url", video.getPath()).putExtra("imageUrl", video.getPath()).putExtra("duration", 12);
        MaterialPublishActivity screen = Robolectric.buildActivity(MaterialPublishActivity.class, intent).setup().get();
        // Tapping the picture starts CommonVideoPlayActivity, which is read from the next started
        // intent rather than run.
        screen.findViewById(R.id.ivPicture).performClick();
        assertEquals(CommonVideoPlayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.appbar_right_text).performClick();
        // Unlike a text post, a video post asks for confirmation, and nothing is sent until this
        // button is tapped.
        Screens.tap(ShadowDialog.getLatestDialog(), "仍然发送");
        // Off until the post is answered, so a second tap can't send the video again.
        assertFalse(screen.findViewById(R.id.appbar_right_text).isEnabled());
        Backend.await(screen::isFinishing);

        // PUTs are collected in arrival order: the first is expected to be the cover and the
        // second the video, so the poster and url checks depend on that order of uploads.
        List<BackendStandIn.Request> puts = new ArrayList<>();
        for (BackendStandIn.Request r : backend.server.requests()) {
            if (r.method.equals("PUT")) {
                puts.add(r);
            }
        }
        JSONObject content = new JSONObject(backend.server.requests("/v1/material/add").get(0).params.get("content"));
        assertEquals(1, content.getInt("selectValue"));
        // An uploaded file's address in the post is Url.SERVER followed by the path its PUT went
        // to.
        assertEquals(Url.SERVER + puts.get(0).path, content.getJSONObject("video").getString("poster"));
        assertEquals(Url.SERVER + puts.get(1).path, content.getJSONObject("video").getString("url"));
    }

    @Test
    public void pagerVideoIsPostedAtItsOwnAddressWithoutUpload() throws Exception {
        // Addresses that are already http URLs are expected to be posted as given, with no PUT
        // made for either of them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialPublishActivity.class)
                .putExtra("from", MaterialPublishActivity.FROM_VIDEO_PAGE)
                .putExtra("url", "http://cdn.example/ride.mp4").putExtra("imageUrl", "http://cdn.example/ride.jpg");
        MaterialPublishActivity screen = Robolectric.buildActivity(MaterialPublishActivity.class, intent).setup().get();
        screen.findViewById(R.id.appbar_right_text).performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), "仍然发送");
        Backend.await(screen::isFinishing);

        JSONObject video = new JSONObject(backend.server.requests("/v1/material/add").get(0).params.get("content"))
                .getJSONObject("video");
        assertEquals("http://cdn.example/ride.mp4", video.getString("url"));
        assertEquals("http://cdn.example/ride.jpg", video.getString("poster"));
        // Checks every recorded request, so an upload to any path would fail the test.
        for (BackendStandIn.Request r : backend.server.requests()) {
            assertFalse(r.method.equals("PUT"));
        }
    }

    @Test
    public void sharedWebPagePostsItsTextAndImage() throws Exception {
        // A web share carries its text and image address as extras; the image is expected as the
        // first entry of the images array.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialPublishActivity.class)
                .putExtra("from", MaterialPublishActivity.FROM_WEB_SHARE)
                .putExtra("text", "山顶日出").putExtra("imageUrl", "http://img.example/sun.jpg");
        MaterialPublishActivity screen = Robolectric.buildActivity(MaterialPublishActivity.class, intent).setup().get();
        screen.findViewById(R.id.appbar_right_text).performClick();
        Backend.await(screen::isFinishing);

        JSONObject content = new JSONObject(backend.server.requests("/v1/material/add").get(0).params.get("content"));
        assertEquals(0, content.getInt("selectValue"));
        assertEquals("山顶日出", content.getString("text"));
        assertEquals("http://img.example/sun.jpg", content.getJSONArray("images").getString(0));
    }

    @Test
    public void emptyTextPostIsRefused() {
        ((EditText) screen.findViewById(R.id.etText)).setText("   ");
        screen.findViewById(R.id.appbar_right_text).performClick();
        // Only the queued work is run here, with no wait for finishing, because the screen is
        // expected to stay open.
        ShadowLooper.idleMainLooper();

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.requests("/v1/material/add").isEmpty());
        assertFalse(screen.isFinishing());
    }
}
