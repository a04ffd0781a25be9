/*
 * Covers the material tab inside IndexActivity. The first test toggles the publish menu from the
 * app bar, picks two photos through MediaPickActivity and follows the result into
 * MaterialPublishActivity. It then checks that both photos are uploaded with PUT and posted in
 * upload order. The second test stores a video under the Backend rule's root, asks the tab's web
 * page to save it through the saveMaterial bridge call, and compares the downloaded file with the
 * stored bytes. The tap helper sends a touch sequence where performClick is not used.
 */
package com.zenvolio.core.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.feed.activity.MaterialPublishActivity;
import com.zenvolio.core.feed.view.GlobalMaterialPublishView;
import com.zenvolio.core.image.activity.MediaPickActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Pages;
import com.zenvolio.testing.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The material tab's publish menu, from the app bar to a published photo post. */
@RunWith(RobolectricTestRunner.class)
public class MaterialFragmentTest {

    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1,\"interest\":{}}", UserRole.class), true);
    }

    /**
     * Sends DOWN, then UP 50 ms later, at (5, 5) inside the view. It then advances the main looper
     * by 300 ms so that work posted with a delay during the gesture runs before the caller
     * continues.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void menuTogglesAndPickedPhotosArePublished() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Screens.find locates the tab labelled 素材 in the bottom bar; the app-bar text then acts
        // as the publish toggle asserted below.
        Screens.find(index.findViewById(com.zenvolio.app.R.id.index_tab_bar), "素材").performClick();
        GlobalMaterialPublishView menu = index.findViewById(R.id.globalMaterialPublishView);
        View publish = index.findViewById(R.id.appbar_right_text);
        // Two clicks show and then hide the menu; the third click reopens it for the image option.
        publish.performClick();
        assertTrue(menu.isShow());
        publish.performClick();
        assertFalse(menu.isShow());

        publish.performClick();
        // Choosing images starts MediaPickActivity for a result, which is read back as an
        // IntentForResult.
        tap(index.findViewById(R.id.materialPublishImageLL));
        ShadowActivity.IntentForResult pick = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(MediaPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        String[] paths = new String[2];
        for (int i = 0; i < paths.length; i++) {
            File photo = backend.newFile("photo" + i + ".jpg");
            // The photos differ in their last byte, giving two distinct files to upload.
            Files.write(photo.toPath(), new byte[]{1, 2, (byte) i});
            paths[i] = photo.getPath();
        }
        // Delivering the picker's result makes IndexActivity start MaterialPublishActivity in
        // photo-choose mode.
        shadowOf(index).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_multiple_images_path", paths));

        Intent edit = shadowOf(index).getNextStartedActivity();
        assertEquals(MaterialPublishActivity.FROM_PHOTO_CHOOSE, edit.getStringExtra("from"));
        MaterialPublishActivity screen = Robolectric.buildActivity(MaterialPublishActivity.class, edit).setup().get();
        screen.findViewById(R.id.appbar_right_text).performClick();
        // The uploads and the post run in the background; the screen finishing signals that they
        // are done.
        Backend.await(screen::isFinishing);

        List<String> uploaded = new ArrayList<>();
        for (BackendStandIn.Request r : backend.server.requests()) {
            // Only PUT requests are uploads. Their server addresses, in request order, are what
            // the post must list.
            if (r.method.equals("PUT")) {
                uploaded.add(Url.SERVER + r.path);
            }
        }
        assertEquals(2, uploaded.size());
        JSONObject content = new JSONObject(backend.server.requests("/v1/material/add").get(0).params.get("content"));
        // The posted content JSON must carry selectValue 0 and the images in upload order.
        assertEquals(0, content.getInt("selectValue"));
        assertEquals(new JSONArray(uploaded).toString(), content.getJSONArray("images").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void savedVideoMaterialIsDownloadedFromTheStore() throws Exception {
        byte[] bytes = "视频内容".getBytes(StandardCharsets.UTF_8);
        // A file under the rule's root at backend/zenvolio/video/3/k42.mp4 is fetched by the
        // saveMaterial call below, through Url.SERVER plus /zenvolio/video/3/k42.mp4.
        File stored = new File(backend.getRoot(), "backend/zenvolio/video/3/k42.mp4");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), bytes);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Screens.find(index.findViewById(com.zenvolio.app.R.id.index_tab_bar), "素材").performClick();

        // Pages.call invokes the page's saveMaterial bridge method on the current tab's WebView
        // with the video's server address.
        Pages.call(shadowOf((WebView) index.getCurrentTab().getView().findViewById(R.id.webView)), "saveMaterial",
                "{\"videoUrl\":\"" + Url.SERVER + "/zenvolio/video/3/k42.mp4\"}", null);
        // String.valueOf turns a missing toast into the text "null", so polling does not throw
        // before the download finishes.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成"));
        // The toast text after its fixed prefix is the saved file's local path.
        String saved = ShadowToast.getTextOfLatestToast().substring("下载完成,已保存至本地:".length());
        assertArrayEquals(bytes, Files.readAllBytes(new File(saved).toPath()));
    }
}
