/*
 * Keeps a process-wide registry of in-flight transfers, grouped under a caller-chosen tag object.
 * xUtils HttpHandlers and OSS async tasks live in two separate maps, and each map has its own
 * lock. Callers register each started transfer with putRequestToMap. Later they either
 * cancelRequest the tag, which cancels every transfer under it and forgets them, or removeRequest
 * it, which forgets them without cancelling. Tags are HashMap keys, so they are matched by equals
 * and hashCode.
 */
package com.zenvolio.core.network.uploaddownload;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.zenvolio.core.util.LogUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadDownloadManager {

    /**
     * Maps each tag to its HttpHandlers in registration order; a list is only created together
     * with its first element, so stored lists are never empty.
     */
    private static final Map<Object, List<HttpHandler>> sHttpHandlerMap = new HashMap<>();

    private static final Map<Object, List<OSSAsyncTask>> sOSSAsyncTaskMap = new HashMap<>();

    /**
     * Separate locks keep HTTP and OSS bookkeeping from blocking each other; every method takes
     * them one after the other and never holds both at once.
     */
    private static final Object sHttpHandlerMapLock = new Object();

    private static final Object sOSSAsyncTaskMapLock = new Object();

    public static void putRequestToMap(Object key, HttpHandler httpHandler) {
        LogUtils.e("UploadDownloadManager", "putRequestToMap tag=" + key + ", httpHandler=" + httpHandler);
        // Null tags or handlers are logged and then dropped, so a null key never enters the map.
        if (key == null || httpHandler == null) return;
        synchronized (sHttpHandlerMapLock) {
            // Repeated puts under one tag append, e.g. three handlers put with the same tag object
            // end up in one list of three.
            if (!sHttpHandlerMap.isEmpty() && sHttpHandlerMap.containsKey(key)) {
                sHttpHandlerMap.get(key).add(httpHandler);
            } else {
                List<HttpHandler> list = new ArrayList<>();
                list.add(httpHandler);
                sHttpHandlerMap.put(key, list);
            }
        }
    }

    public static void putRequestToMap(Object key, OSSAsyncTask asyncTask) {
        LogUtils.e("UploadDownloadManager", "putRequestToMap tag=" + key + ", asyncTask=" + asyncTask);
        if (key == null || asyncTask == null) return;
        synchronized (sOSSAsyncTaskMapLock) {
            if (!sOSSAsyncTaskMap.isEmpty() && sOSSAsyncTaskMap.containsKey(key)) {
                sOSSAsyncTaskMap.get(key).add(asyncTask);
            } else {
                List<OSSAsyncTask> list = new ArrayList<>();
                list.add(asyncTask);
                sOSSAsyncTaskMap.put(key, list);
            }
        }
    }

    /**
     * Returns the map's own list, not a copy, or null when nothing is registered under key.
     */
    public static List<OSSAsyncTask> getOSSAsyncTasks(Object key) {
        synchronized (sOSSAsyncTaskMapLock) {
            return sOSSAsyncTaskMap.get(key);
        }
    }

    /**
     * Forgets every transfer under key without cancelling any of them; a key that is absent is a
     * no-op.
     */
    public static void removeRequest(Object key) {
        synchronized (sHttpHandlerMapLock) {
            if (sHttpHandlerMap.containsKey(key)) {
                sHttpHandlerMap.remove(key);
            }
        }
        synchronized (sOSSAsyncTaskMapLock) {
            if (sOSSAsyncTaskMap.containsKey(key)) {
                sOSSAsyncTaskMap.remove(key);
            }
        }
    }

    /**
     * Cancels each HttpHandler and then each OSS task under key, in registration order, and
     * removes the tag so a second cancel finds nothing.
     */
    public static void cancelRequest(Object key) {
        synchronized (sHttpHandlerMapLock) {
            if (sHttpHandlerMap.containsKey(key)) {
                List<HttpHandler> list = sHttpHandlerMap.get(key);
                for (HttpHandler httpHandler : list) {
                    httpHandler.cancel();
                }
                sHttpHandlerMap.remove(key);

            }
        }
        synchronized (sOSSAsyncTaskMapLock) {
            if (sOSSAsyncTaskMap.containsKey(key)) {
                List<OSSAsyncTask> list = sOSSAsyncTaskMap.get(key);
                for (OSSAsyncTask asyncTask : list) {
                    asyncTask.cancel();
                }
                sOSSAsyncTaskMap.remove(key);
            }
        }
    }

}
