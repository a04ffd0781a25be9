/*
 * Starts a resumable xUtils download of url into the local path cacheUrl, keeping that name rather
 * than one taken from response headers, and returns the HttpHandler so the caller can cancel the
 * transfer or store it under a tag in UploadDownloadManager.
 */
package com.zenvolio.core.network.uploaddownload;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class FileDownloader {

    /**
     * 下载文件
     *
     * @param url      文件网络路径
     * @param cacheUrl 文件下载路径
     * @param callBack 回调
     */
    public static HttpHandler downloadFile(String url, String cacheUrl, RequestCallBack<File> callBack) {

        HttpUtils httpUtils = new HttpUtils();

        // autoResume是否启用断点续传。true
        // autoRename是否根据头信息自动命名文件。false
        return httpUtils.download(url, cacheUrl, true, false, callBack);
    }

}
