package com.zenvolio.core.network.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvolio.core.config.Url;
import com.zenvolio.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OSSManagerTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void uploadedFileComesBackByItsName() throws Exception {
        File local = backend.newFile("clip.mp4");
        byte[] bytes = "视频内容".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), bytes);
        AtomicReference<String> url = new AtomicReference<>();
        OSSManager.uploadFile(9, 3, local.getPath(), "k42", new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String path, String u) {
                url.set(u);
            }

            @Override
            public void onFailure(boolean isCanceled, PutObjectRequest request, ClientException c, ServiceException s) {
                url.set("failed " + c + s);
            }
        });
        Backend.await(() -> url.get() != null);
        assertEquals(Url.SERVER + "/zenvolio/video/9/k42.mp4", url.get());
        assertEquals("PUT", backend.server.requests("/zenvolio/video/9/k42.mp4").get(0).method);

        File dir = backend.newFolder("down");
        AtomicReference<String> path = new AtomicReference<>();
        OSSManager.downloadFile(9, 3, "k42.mp4", dir.getPath(), new OSSManager.OSSCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result, String p, String bucket) {
                path.set(p);
            }

            @Override
            public void onFailure(boolean isCanceled, GetObjectRequest request, ClientException c, ServiceException s) {
                path.set("failed " + c + s);
            }
        });
        Backend.await(() -> path.get() != null);
        assertTrue(path.get(), new File(path.get()).isFile());
        assertArrayEquals(bytes, Files.readAllBytes(new File(path.get()).toPath()));
    }
}
