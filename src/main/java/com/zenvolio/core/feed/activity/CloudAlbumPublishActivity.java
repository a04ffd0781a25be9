/*
 * Collects either a set of photos or one video and publishes it to a cloud album identified by the
 * albumId and tag extras. onCreate reads the "from" extra to choose photo mode (msgType 2) or
 * video mode (msgType 3) and builds the matching view. In photo mode the shared list drives the
 * grid adapter and may end with the FLAG add tile. Publishing uploads any local files to OSS
 * first, then sends a JSON array of url/size objects through publishCloudAlbum. The right app-bar
 * button is disabled while a publish runs and re-enabled on each failure path.
 */
package com.zenvolio.core.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.CloudAlbumCreateParam;
import com.zenvolio.core.network.restful.api.request.feed.CloudAlbumCreateResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.Connectivity;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.MyGridView;
import com.zenvolio.core.view.dialog.TextDialog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudAlbumPublishActivity extends AppBarActivity implements View.OnTouchListener {

    private static final String TAG = "CloudAlbumPublishActivity";

    /**
     * Cap on real photos. The add tile is appended only while the list holds fewer than this, so a
     * full list of nine has no tile.
     */
    public static final int MAX_PHOTO_COUNT = 9;

    /**
     * Request code for the multi-image picker started by addPhoto and checked in onActivityResult.
     */
    public static final int REQ_CODE = 100;
    /**
     * The FROM_* values are matched against the "from" extra. The photo, image-pager and web-share
     * sources select photo mode; the two video sources select video mode.
     */
    public static final String FROM_PHOTO_CHOOSE = "from_photo_choose";
    public static final String FROM_WEB_SHARE = "from_web_share";
    public static final String FROM_VIDEO_PAGE = "from_video_pager";
    public static final String FROM_VIDEO_CHOOSE = "from_video_choose";
    public static final String FROM_IMAGE_PAGE = "from_image_pager";
    /**
     * Sentinel entry in list that stands for the add tile rather than a photo path. It is removed
     * before any upload.
     */
    public static final String FLAG = "addPhoto";

    private String fromType;
    private String videoUrl, videoImageUrl;
    private FrameLayout flMediaContainer;
    private ImageView ivVideoImage;

    private MyGridView gridView;
    private CirclePublishAdapter adapter;
    /**
     * Chosen photos as local paths or http URLs, plus FLAG; the adapter holds this same list, so
     * changes show after notifyDataSetChanged.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Filled during a photo publish with the entries that are already http URLs, so they can be
     * added after the newly uploaded ones.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Formatted sizes of uploaded images in upload order. Index i matches the i-th uploaded URL.
     */
    private final List<String> imgSizes = new ArrayList<>();
    private int msgType; // 2 图片, 3 视频

    //云相册参数
    private long albumId;
    /**
     * albumId (0 when the extra is missing) and albumTag are sent unchanged with every publish
     * request.
     */
    private String albumTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_publish);
        setAppBarRightEnable(false);
        Intent intent = getIntent();
        fromType = intent.getStringExtra("from");
        albumId=intent.getLongExtra("albumId", 0);
        albumTag=intent.getStringExtra("tag");

        initView();
        dealEvents();
        //云相册只处理图片和视频
        if (FROM_PHOTO_CHOOSE.equals(fromType) || FROM_IMAGE_PAGE.equals(fromType) || FROM_WEB_SHARE.equals(fromType)) {//图片
            msgType = 2;
            String[] paths;
            if(FROM_WEB_SHARE.equals(fromType)){
                String imUrl = intent.getStringExtra("imageUrl");
                paths = new String[]{imUrl};
            }else{
                paths = intent.getStringArrayExtra("paths");
            }
            // initAddPhotos must run first because loadPhotoData calls notifyDataSetChanged on the
            // adapter it creates.
            initAddPhotos();
            loadPhotoData(Arrays.asList(paths));
        } else if (FROM_VIDEO_CHOOSE.equals(fromType) || FROM_VIDEO_PAGE.equals(fromType)) {//视频

            msgType = 3;
            videoUrl = intent.getStringExtra("url");
            videoImageUrl = intent.getStringExtra("imageUrl");
            initAddVideo(videoUrl, videoImageUrl);
        }
        // In photo mode a non-empty list means paths were loaded. Video mode is always publishable
        // once the view is built.
        if (list.size() != 0 || msgType == 3)
            setAppBarRightEnable(true);
        else
            setAppBarRightEnable(false);
    }

    /**
     * Appends the new paths, then moves the add tile to the end. For example, [a, b, FLAG] plus
     * [c] becomes [a, b, FLAG, c], then [a, b, c], then [a, b, c, FLAG]. Only the first FLAG is
     * removed, and the tile is dropped once the list reaches nine.
     */
    private void loadPhotoData(List<String> list1) {
        if (list1 != null && list1.size() > 0) {
            list.addAll(list1);
            list.remove(FLAG);
            if (list.size() < MAX_PHOTO_COUNT)
                list.add(FLAG);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppBarLeftClick() {
        quitConfirm();
    }

    @Override
    public void onBackPressed() {
        quitConfirm();
    }

    /**
     * Closes the screen directly, with no dialog, for both the app-bar back button and the system
     * back key.
     */
    private void quitConfirm() {
        finish();
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        BaseUtils.hideKeyBoard(this);
        // The add tile, when present, is the last entry (a publish attempt removes it), so an
        // empty list or the tile first means no real photo is chosen.
        if (msgType == 2 && (list.isEmpty() || FLAG.equals(list.get(0)))) {
            BaseUtils.showToast(this, "至少选择一张图片");
            return;
        }
        // Disabling here blocks a second submit. Each failure branch and the cancel choice in the
        // Wi-Fi dialog turn the button back on.
        setAppBarRightEnable(false);
        getRequestParams(msgType);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any click first leaves delete mode in the photo grid.
        super.onClick(v);
        refresh();
        if (v.getId() == R.id.ivPicture) {
            BaseUtils.hideKeyBoard(this);
            // The tag holds the video path set in initAddVideo. A URL plays remotely, anything
            // else is treated as a local file.
            String tag = (String) ivVideoImage.getTag();
            if (tag.startsWith("http")) {
                BaseUtils.toPlayVideo(this, tag, videoImageUrl, true, true);
            } else {
                BaseUtils.toPlayVideo(this, new File(tag), true);
            }
        }
    }

    // region 初始化View
    protected void initView() {
        flMediaContainer = findViewById(R.id.flMediaContainer);
        setAppBarTitle("上传到活动云相册");
        setAppBarRightText("确定");
    }


    private void initAddVideo(String localPath, String imagePath) {
        // Replaces whatever the container held with the video layout. The thumbnail loads from a
        // URL when it starts with http, else from a file.
        flMediaContainer.removeAllViews();
        View view = layoutInflater.inflate(R.layout.layout_publish_feed_video, null);
        flMediaContainer.addView(view);

        ivVideoImage = findViewById(R.id.ivPicture);
        ivVideoImage.setOnClickListener(this);
        ivVideoImage.setTag(localPath);
        if (imagePath.startsWith("http")) {
            Glide.with(this).load(imagePath).placeholder(R.color.default_img).centerCrop().into(ivVideoImage);
        } else {
            Glide.with(this).load(new File(imagePath)).placeholder(R.color.default_img).centerCrop().into(ivVideoImage);
        }
    }

    private void initAddPhotos() {
        // The grid is inflated and bound only once. Later calls just refresh it, because the
        // adapter reads the live list.
        if (gridView == null) {
            gridView = (MyGridView) layoutInflater.inflate(R.layout.layout_publish_circle_grid, null);
            flMediaContainer.addView(gridView);
            adapter = new CirclePublishAdapter(this, 0, list);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    protected void dealEvents() {
        // Both the scroll content and the root view report touches to this activity as its
        // OnTouchListener.
        findViewById(R.id.svContent).setOnTouchListener(this);
        findViewById(R.id.rootView).setOnTouchListener(this);
    }


    private void getRequestParams(int msgType) {
        // Cleared so size indexes line up with only this attempt's uploads.
        imgSizes.clear();
        if (msgType == 2) {//图片
            List<String> localUrls = new ArrayList<>();
            // The tile is removed for good here, so after a failed publish the list holds only
            // real entries.
            list.remove(FLAG);
            urls.clear();
            for (String s : list) {
                if (s.startsWith("http"))
                    urls.add(s);
                else
                    localUrls.add(s);
            }
            // Any local file sends the whole set through the upload chain. The remote URLs in urls
            // are appended there, after the uploaded ones.
            if (localUrls.size() > 0)
                uploadImage(localUrls);
            else {
                JSONArray array = new JSONArray();
                String json = "";
                try {
                    // Sizes are measured on upload only; a photo already on the server is sent
                    // with size "0".
                    for (String s : list) {
                        JSONObject object = new JSONObject();
                        object.put("url", s);
                        object.put("size", "0");
                        array.put(object);
                    }
                    json = array.toString();
                } catch (Exception e) {
                }
                publishCloudAlbum(2, json);
            }
        } else if (msgType == 3) {//视频
            // Off Wi-Fi the user must confirm first. The button is re-enabled so that cancelling
            // leaves it usable, and "send anyway" disables it again before sending.
            if (!Connectivity.isConnectedWifi()) {
                final TextDialog dialog = new TextDialog().create(this);
                dialog.setTitle("当前未连接Wifi网络，建议连接Wifi网络后重新发送，否则将可能导致发送缓慢以及带来额外的流量费用损失");
                dialog.addButton("取消发送", view -> dialog.dismiss());
                dialog.addButton("仍然发送", view -> {
                    dialog.dismiss();
                    setAppBarRightEnable(false);
                    sendVideo();
                });
                setAppBarRightEnable(true);
            } else {
                sendVideo();
            }
        }

    }

    private void sendVideo() {
        // A video from the pager is stored already: like a photo on the server, it is posted as it
        // is, with size "0".
        if (videoUrl.startsWith("http")) {
            JSONArray array = new JSONArray();
            try {
                array.put(new JSONObject().put("url", videoUrl).put("size", "0"));
            } catch (Exception e) {
            }
            publishCloudAlbum(1, array.toString());
            return;
        }
        // A thumbnail is taken from the local video and saved under the current time as its name
        // before the upload starts.
        Bitmap videoImage = VideoThumbBitmapUtils.getVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
        String imageFileName = CommonDateUtils.getCurrentTime() + "";
        ImageBmUtils.saveBitmap(imageFileName, videoImage);
        // The upload key is built from the id of the role bound to this screen.
        uploadVideo(BaseApplication.getCurrentUserRole(getBindIid()).getId(), videoUrl);
    }

    //region 云相册
    private void publishCloudAlbum(Integer type, String json) {
        // type 2 publishes images and type 1 publishes video, with json as an array of {url,
        // size}. On success the screen returns RESULT_OK and closes. A server-side failure or
        // network error re-enables the button so the user can retry.
        CloudAlbumCreateParam apiParam = new CloudAlbumCreateParam(BaseApplication.getAccessToken());
        apiParam.setApiIid(BaseApplication.getCurrentIid());
        apiParam.setApiAlbumId(albumId);
        apiParam.setApiAlbumTag(albumTag);
        apiParam.setApiType(type);
        apiParam.setApiJson(json);

        ApiRequest request = new ApiRequest(apiParam, new MyResponseListener<CloudAlbumCreateResponse>(this) {
            @Override
            public void onResponse(CloudAlbumCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseUtils.showToast(CloudAlbumPublishActivity.this,"上传成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setAppBarRightEnable(true);
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                setAppBarRightEnable(true);
            }
        });
        executeRequest(request);
    }

    //endregion

    // region 上传图片
    private void setupServerUrlLocalPathRelationshipAsync(final String url, final String localPath) {
        // Stores the server-URL-to-local-path link on a background task so the upload callback is
        // not blocked by the database write.
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                CommonHandler.setupServerUrlLocalPathRelationship(url, localPath);
                return null;
            }

        });
    }

    private void uploadImage(final List<String> paths) {
        LogUtils.e(TAG, "uploadImage");
        // All selected paths are compressed first. The chain then starts at index 0 with an empty
        // URL array, and compressPaths and originalPaths are parallel arrays.
        showProgress();
        String[] cropImagePaths = new String[paths.size()];
        paths.toArray(cropImagePaths);
        BitmapCompressUtils.compressImage(cropImagePaths, (compressPaths, originalPaths) -> {
            LogUtils.e(TAG, "compress image success");
            _uploadImage(originalPaths, compressPaths, 0, new JSONArray());
        });
    }

    /**
     * 递归上传图片
     */
    private void _uploadImage(final String[] originalPaths, final String[] compressPaths, final int position, final JSONArray imageUrls) {
        // Uploads one compressed file, and its success callback starts the next index, so uploads
        // run one after another. With two local photos and one remote URL, imageUrls ends as [u0,
        // u1, r0] and imgSizes as [s0, s1], so r0 is sent with size "0".
        OSSManager.uploadFile(BaseApplication.getUserId_2(), 2, compressPaths[position], BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId()), new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {

            public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String webUrl) {
                long s = 0;
                File file = new File(localPath);
                try {
                    if (file.isDirectory()) {
                        s = getFileSizes(file);
                    } else {
                        s = getFileSize(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String size = FormetFileSize(s);
                imgSizes.add(size);
                BaseUtils.deleteFileIfIsCompressedImageFile(localPath);
                // The server URL is linked to the original photo path, not the temporary
                // compressed copy.
                setupServerUrlLocalPathRelationshipAsync(webUrl, originalPaths[position]);
                imageUrls.put(webUrl);
                if (position + 1 < compressPaths.length) {
                    _uploadImage(originalPaths, compressPaths, position + 1, imageUrls);
                } else {
                    // Remote entries that were already chosen are appended after the newly
                    // uploaded ones, with size "0" (their size is not measured).
                    for (String url : urls) {
                        imageUrls.put(url);
                    }

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < imageUrls.length(); i++) {
                        String url = imageUrls.optString(i);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("url", url);
                            object.put("size", i < imgSizes.size() ? imgSizes.get(i) : "0");
                            array.put(object);
                        } catch (Exception e) {
                        }
                    }
                    String json = array.toString();
                    publishCloudAlbum(2, json);
                }
            }

            public void onFailure(boolean isCancelled, PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Deletes the compressed copy for the failed index and stops the chain. The button
                // comes back on for a retry, which compresses the local files again.
                BaseUtils.deleteFileIfIsCompressedImageFile(compressPaths[position]);
                BaseUtils.notifySendSuccess(false);
                dismissProgress();
                setAppBarRightEnable(true);
            }

        });
    }

    private void uploadVideo(final long roleId, final String path) {
        showProgress();
        OSSManager.uploadFile(BaseApplication.getUserId_2(), 3, path, BaseUtils.generateUniqueKey(roleId), new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
            // The video is uploaded as-is, so the measured size is of the original file. The
            // URL-to-path link is written directly inside the callback, unlike the image path.
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String webUrl) {
                long s = 0;
                File file = new File(localPath);
                try {
                    if (file.isDirectory()) {
                        s = getFileSizes(file);
                    } else {
                        s = getFileSize(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String size = FormetFileSize(s);
                CommonHandler.setupServerUrlLocalPathRelationship(webUrl, localPath);
                // A publish request is sent only when the returned URL starts with http.
                if (webUrl != null && webUrl.startsWith("http")) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url", webUrl);
                        object.put("size", size);
                        list.add(object);
                    } catch (Exception e) {
                    }
                    // A list of JSONObjects prints as a JSON array, for example
                    // [{"url":"...","size":"1.50"}], which matches the format built elsewhere with
                    // JSONArray.
                    String json = list.toString();

                    publishCloudAlbum(1, json);
                }
            }

            public void onFailure(boolean isCancelled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                BaseUtils.showToast(CloudAlbumPublishActivity.this, "上传视频出现错误");
                dismissProgress();
                setAppBarRightEnable(true);
            }
        });
    }


    /**
     * Adds up file sizes through every nested directory, recursing into each subdirectory.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * Uses FileInputStream.available() as the byte count. A path that does not exist is created as
     * an empty file and counts as 0.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                size = fis.available();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    private static String FormetFileSize(long fileS) {
        // Converts bytes to megabytes with two decimals and a floor of 0.01. For example,
        // 1,572,864 bytes gives 1.5, shown as "1.50"; 5,000 bytes gives about 0.0048, raised to
        // "0.01"; 0 returns "0". DecimalFormat follows the default locale, so the decimal mark may
        // be a comma.
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0";
        }
        double num = fileS / (1024 * 1024.0);
        if (num < 0.01) {
            num = 0.01;
        }
        fileSizeString = df.format(num);
        return fileSizeString;
    }

    // endregion

    // region 事件相关
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths arrive in the "extra_multiple_images_path" extra and go through the same
        // merge as the initial photos, which moves the tile back to the end.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            loadPhotoData(Arrays.asList(data.getStringArrayExtra("extra_multiple_images_path")));
            if (list.size() > 0)
                setAppBarRightEnable(true);
        }
    }

    private void addPhoto() {
        // The tile is in the list when this runs, so MAX_PHOTO_COUNT + 1 - size is the number of
        // free slots. For example, three photos plus the tile give size 4, so six more can be
        // picked.
        if (list.size() <= MAX_PHOTO_COUNT)
            BaseUtils.selectMultiImage(this, MAX_PHOTO_COUNT + 1 - list.size(), REQ_CODE);
    }

    private void refresh() {
        // Leaves delete mode and redraws, so the delete marks disappear.
        if (adapter != null && adapter.isShowDelete) {
            adapter.isShowDelete = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resource id 0 is passed only to satisfy the constructor, since getView inflates its own item
     * layout. isShowDelete applies to every tile at once.
     */
    private class CirclePublishAdapter extends ArrayAdapter<String> {

        boolean isShowDelete = false;

        public CirclePublishAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final String item = getItem(position);
            // A fresh item view is inflated on every call; convertView is not reused.
            View view = layoutInflater.inflate(R.layout.list_item_publish_circle, null);
            ImageView imageView = view.findViewById(R.id.ivImage);
            View delete = view.findViewById(R.id.ivDelete);
            delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            // A long press on any tile switches the whole grid into delete mode.
            imageView.setOnLongClickListener(v -> {
                if (!isShowDelete) {
                    isShowDelete = true;
                }
                adapter.notifyDataSetChanged();
                return true;
            });
            imageView.setOnClickListener(v -> {
                if (FLAG.equals(item)) {
                    refresh();
                    addPhoto();
                } else {
                    if (isShowDelete) {
                        // remove(Object) drops the first equal entry, so one of two duplicate
                        // paths goes. The tile is re-added at the end because the list is now
                        // below the cap; for example, nine photos become eight plus the tile.
                        list.remove(item);
                        if (!list.contains(FLAG))
                            list.add(FLAG);
                        adapter.notifyDataSetChanged();
                        // A size of 1 here means only the tile is left, so there is nothing to
                        // publish.
                        if (list.size() == 1 && msgType != 3) {
                            setAppBarRightEnable(false);
                        } else
                            setAppBarRightEnable(true);
                    } else {
                        List<String> paths = new ArrayList<>();
                        String fileHead = getString(R.string.file_path_head);
                        // The tile is skipped, and local paths get the file_path_head prefix.
                        // Because the tile is always last, the clicked position still indexes the
                        // same photo in paths2.
                        for (String str : list) {
                            if (str.equals(FLAG))
                                continue;
                            if (!str.startsWith("http"))
                                paths.add(fileHead + str);
                            else
                                paths.add(str);
                        }
                        String[] paths2 = paths.toArray(new String[paths.size()]);
                        BaseUtils.viewMultiImageWithoutEvent(CloudAlbumPublishActivity.this, null, paths2, position);
                    }
                }
            });

            if (FLAG.equals(item)) {
                // The empty load makes Glide show only the add icon placeholder. The delete mark
                // stays hidden on the tile even in delete mode.
                Glide.with(CloudAlbumPublishActivity.this).load("").placeholder(R.drawable.ic_add_image).fitCenter().into(imageView);
                delete.setVisibility(View.GONE);
            } else {
                if (item.startsWith("http"))
                    Glide.with(CloudAlbumPublishActivity.this).load(item).placeholder(R.color.default_img).centerCrop().into(imageView);
                else {
                    String path = item;
                    if (!item.startsWith("file"))
                        path = "file://" + item;
                    Glide.with(CloudAlbumPublishActivity.this).load(path).placeholder(R.color.default_img).centerCrop().into(imageView);
                }
            }
            return view;
        }

    }

// endregion

}
