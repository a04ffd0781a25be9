/*
 * Starts asynchronous uploads and downloads on one lazily built OSS client, with object keys made
 * from user id, type and file name. Each call registers SDK progress and completion callbacks that
 * repost onto the main looper's Handler, so the caller's OSSCallback runs on the main thread. An
 * upload reports a URL joined from endpoint, bucket and object key. A download is streamed into a
 * local file on the SDK's thread before success is posted, and a write error is reported as a
 * failure instead. The returned OSSAsyncTask is the caller's handle; a cancel arrives as onFailure
 * with isCanceled set from the client exception.
 */
package com.zenvolio.core.network.oss;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.config.Url;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uploads and downloads of the user's files on the object store (its endpoint is the server
 * setting of {@link Url}). Objects are kept as {@code <type dir>/<user id>/<key><extension>};
 * callbacks come on the main thread.
 */
public class OSSManager {

    /** What an upload or download reports; onProgress is optional. */
    public abstract static class OSSCallback<Request, Result> {

        /**
         * @param path the local file
         * @param url  an upload's public URL; a download's bucket
         */
        public abstract void onSuccess(Request request, Result result, String path, String url);

        /**
         * Either exception may be null; a download whose file could not be written arrives here
         * with serviceException null and the I/O error wrapped in clientException.
         */
        public abstract void onFailure(boolean isCanceled, Request request, ClientException clientException,
                                       ServiceException serviceException);

        /**
         * A no-op by default, so callers override it only when they show progress; it runs on the
         * main thread once per SDK progress event.
         */
        public void onProgress(Request request, long currentSize, long totalSize) {
        }
    }

    /**
     * Built on first use by oss() and then shared by every upload and download.
     */
    private static OSS oss;
    /**
     * Every callback to the caller goes through this Handler, which is what moves it off the SDK's
     * worker thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two first calls at once cannot build two clients; the credentials and
     * endpoint are read only once, at that first call.
     */
    private static synchronized OSS oss() {
        if (oss == null) {
            android.content.Context context = BaseApplication.getContext();
            oss = new OSSClient(context, Url.OSS_ENDPOINT,
                    new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                            context.getString(R.string.oss_access_key_secret)), new ClientConfiguration());
        }
        return oss;
    }

    /**
     * Read from resources on each call rather than cached.
     */
    private static String bucket() {
        return BaseApplication.getContext().getString(R.string.oss_bucket);
    }

    /** 2 images, 3 videos, other types files. */
    private static String objectKey(long userId, int type, String key, String fileName) {
        // Type 2 maps to "image", 3 to "video", and any other value, including 0 or 1, to "file".
        String dir = type == 2 ? "image" : type == 3 ? "video" : "file";
        int dot = fileName.lastIndexOf('.');
        // The extension is kept only when the last dot comes after the last slash, so a dot in a
        // folder name is ignored: user 7, type 2, key "abc", "/sd/pics.d/photo.jpg" gives
        // "image/7/abc.jpg", while "/sd/pics.d/photo" gives "image/7/abc".
        return dir + "/" + userId + "/" + key + (dot > fileName.lastIndexOf('/') ? fileName.substring(dot) : "");
    }

    /** Puts the local file; the callback gets its public URL. */
    public static OSSAsyncTask uploadFile(long userId, int type, final String localPath, String key,
                                          final OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        // The local path serves only as the source of the extension; the stored name is the given
        // key.
        final String objectKey = objectKey(userId, type, key, localPath);
        // Joined here rather than taken from the SDK's result, so it matches the object key above.
        final String url = Url.OSS_ENDPOINT + "/" + bucket() + "/" + objectKey;
        PutObjectRequest put = new PutObjectRequest(bucket(), objectKey, localPath);
        // The SDK reports progress on its own thread; reposting keeps onProgress on the main
        // thread.
        put.setProgressCallback((request, current, total) -> MAIN.post(() -> callback.onProgress(request, current, total)));
        return oss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MAIN.post(() -> callback.onSuccess(request, result, localPath, url));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A cancel is recognised only through the client exception; a server-side failure
                // always yields false.
                boolean canceled = clientException != null && clientException.isCanceledException();
                MAIN.post(() -> callback.onFailure(canceled, request, clientException, serviceException));
            }
        });
    }

    /** Gets the object {@code fileName} into the folder; the callback gets the local path. */
    public static OSSAsyncTask downloadFile(long userId, int type, String fileName, final String downloadDir,
                                            final OSSCallback<GetObjectRequest, GetObjectResult> callback) {
        // The key is the file name with its last extension cut off, so "report.v2.pdf" with user 7
        // and type 1 asks for "file/7/report.v2.pdf", the same key an upload with key "report.v2"
        // would have made.
        final String objectKey = objectKey(userId, type, fileName.replaceAll("\\.[^.]*$", ""), fileName);
        final String bucket = bucket();
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);
        // The cast gives the lambda its target type; progress is reposted to the main thread as
        // for uploads.
        get.setProgressListener((OSSProgressCallback<GetObjectRequest>) (request, current, total) ->
                MAIN.post(() -> callback.onProgress(request, current, total)));
        return oss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // This runs on the SDK's thread, so the whole copy below stays off the main
                // thread.
                File file = new File(downloadDir, fileName);
                try {
                    // The result of mkdirs is not checked; if the folder still does not exist,
                    // opening the stream throws and lands in the catch.
                    file.getParentFile().mkdirs();
                    try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream;
                        // both streams are closed by the try-with-resources.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // Routes the error through this callback's own onFailure so the caller gets a
                    // failure; the return stops success from being posted as well.
                    onFailure(request, new ClientException(e), null);
                    return;
                }
                // For a download the url argument carries the bucket name, not a link.
                MAIN.post(() -> callback.onSuccess(request, result, file.getAbsolutePath(), bucket));
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                boolean canceled = clientException != null && clientException.isCanceledException();
                MAIN.post(() -> callback.onFailure(canceled, request, clientException, serviceException));
            }
        });
    }
}
