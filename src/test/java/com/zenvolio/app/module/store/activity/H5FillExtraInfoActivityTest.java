package com.zenvolio.app.module.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenvolio.app.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Pages;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class H5FillExtraInfoActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Shadow of the page's WebView, used both to call handlers and to read their callback answers.
     */
    private ShadowWebView page;

    @Test
    public void uploadImageRefusesAPathItNeverReturnedAndUploadsOneItDid() throws Exception {
        // The role's uid 7 and id 5 appear in the upload path as /zenvolio/image/7/5_.
        UserRole role = new Gson().fromJson("{\"id\":5,\"uid\":7,\"interestId\":1}", UserRole.class);
        BaseApplication.setCurrentUserRole(role, true);
        H5FillExtraInfoActivity activity = Robolectric.buildActivity(H5FillExtraInfoActivity.class).setup().get();
        page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        // onPageFinished is called by hand so the activity completes its page-load step before any
        // handler is called.
        page.getWebViewClient().onPageFinished(activity.findViewById(R.id.webView), page.getLastLoadedUrl());

        Pages.call(page, "chooseImages", "{\"maxImages\":1}", "cb1");
        File picture = backend.newFile("p1.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Answers the picker with RESULT_OK and the file's path in extra_single_image_path. The
        // page gets that same path back as its first localId.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("extra_single_image_path", picture.getPath()));
        assertEquals(picture.getPath(), Pages.answer(page, "cb1").getJSONArray("localIds").getString(0));

        // This path was never returned by chooseImages: the answer has success 0, and the server
        // records no request.
        Pages.call(page, "uploadImage", "{\"localId\":\"/sdcard/DCIM/other.jpg\"}", "cb2");
        assertEquals(0, Pages.answer(page, "cb2").getInt("success"));
        assertTrue(backend.server.requests().isEmpty());

        Pages.call(page, "uploadImage", "{\"localId\":\"" + picture.getPath() + "\"}", "cb3");
        // The upload completes asynchronously, so the test waits until the page's cb3 callback has
        // been evaluated.
        Backend.await(() -> page.getLastEvaluatedJavascript().contains("cb3"));
        JSONObject uploaded = Pages.answer(page, "cb3");
        assertEquals(1, uploaded.getInt("success"));
        // Removing the Url.SERVER prefix from picUrl leaves the path under which the server
        // recorded the PUT.
        String path = uploaded.getString("picUrl").substring(Url.SERVER.length());
        assertTrue(path, path.startsWith("/zenvolio/image/7/5_"));
        assertEquals("PUT", backend.server.requests(path).get(0).method);
    }
}
