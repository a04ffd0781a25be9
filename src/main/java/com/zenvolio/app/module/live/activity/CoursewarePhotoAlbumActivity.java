/*
 * Edits the pictures of one courseware folder: it loads the folder's existing pictures from the
 * server, shows them in a grid with an add cell, and lets the user add local images, delete them
 * or preview them. The field list is shared with the grid adapter and holds server URLs, local
 * paths and the FLAG sentinel for the add cell. Saving starts in getRequestParams; if local files
 * exist they are compressed and uploaded one at a time through OSSManager. Every URL then goes to
 * updatePhotoAlbumData, which broadcasts a list refresh and closes the screen.
 */
package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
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
import com.zenvolio.app.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.livevideo.CoursewarePhotoAlbumResponse;
import com.zenvolio.core.network.restful.api.request.livevideo.CoursewarePhotoItem;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课件图片编辑页
 */
public class CoursewarePhotoAlbumActivity extends AppBarActivity implements View.OnTouchListener {

    private static final String TAG = "CoursewarePhotoAlbumActivity";
    /**
     * Sentinel string stored in list to mark the add cell; loadPhotoData and the delete path keep
     * it as the last entry.
     */
    public static final String FLAG = "addPhoto";
    /**
     * Cap on pictures in the folder; once it is reached the add cell is left out, so no more can
     * be picked.
     */
    public static final int MAX_PHOTO_COUNT = 200;

    /**
     * Folder whose pictures are loaded and saved, read from the folderId extra; 0 when the extra
     * is absent.
     */
    private long albumId;

    private MyGridView gridView;
    private CirclePublishAdapter adapter;
    /**
     * Backs the adapter directly, so every change here must be followed by notifyDataSetChanged to
     * show in the grid.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Server URLs already present before an upload, collected by getRequestParams and written
     * first into the saved set.
     */
    private final List<String> urls = new ArrayList<>();
    private FrameLayout flMediaContainer;

    /**
     * Request code for the multi-image picker started by addPhoto and matched in onActivityResult.
     */
    public static final int REQ_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courseware_photo_album);
        setAppBarRightEnable(true);
        albumId = getIntent().getLongExtra("folderId", 0L);
        // initView must run before initAddPhotos, which adds the grid to flMediaContainer, and the
        // adapter must exist before the callback of loadPhotoAlbumData calls notifyDataSetChanged.
        initView();
        dealEvents();
        initAddPhotos();
        loadPhotoAlbumData();
    }

    private void loadPhotoData(List<String> data) {
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }

        // Removing and re-adding FLAG moves the add cell to the end after new items are appended.
        // For example, 199 photos give size 199 < 200, so FLAG is added, while 200 photos leave it
        // out. With null data this only repositions or restores the cell, which uploadFailed
        // relies on.
        list.remove(FLAG);
        if (list.size() < MAX_PHOTO_COUNT) {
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

    // 退出
    private void quitConfirm() {
        finish();
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        BaseUtils.hideKeyBoard(this);
        // An empty grid holds just FLAG, so size 1 means nothing is selected; a full grid of 200
        // has no FLAG and passes.
        if (list.size() <= 1) {
            BaseUtils.showToast(this, "至少选择一张图片");
            return;
        }
        // The button stays disabled while saving so a second tap cannot start another upload; only
        // uploadFailed turns it back on, while success closes the screen.
        setAppBarRightEnable(false);
        getRequestParams(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click on the content or root view first leaves delete mode.
        refresh();
        switch (v.getId()) {

        }
    }

    protected void initView() {
        flMediaContainer = (FrameLayout) findViewById(R.id.flMediaContainer);
        setAppBarTitle("图片");
        setAppBarRightText("上传");
    }

    // 加载图库数据
    private void loadPhotoAlbumData() {
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.COURSEWARE_PICTURE_LIST);
        param.setResponseClazz(CoursewarePhotoAlbumResponse.class);
        UserRole userRole = BaseApplication.getCurrentUserRole(getBindIid());
        param.putParam("iid", userRole.getInterestId());
        param.putParam("rid", userRole.getId());
        param.putParam("baseRoleId", userRole.getId());
        param.putParam("folderId", albumId);
        // Only type 1 items are requested and kept, and a single page of 10000 is asked for so the
        // whole folder arrives in one response.
        param.putParam("type", 1);
        param.putParam("pageNumber", 1);
        param.putParam("pageSize", 10000);
        executeRequest(new ApiRequest(param, new MyResponseListener<CoursewarePhotoAlbumResponse>(this, false) {
            @Override
            public void onResponse(CoursewarePhotoAlbumResponse response) {
                super.onResponse(response);
                // With no payload, and likewise on a network error below, the grid still gets its
                // add cell, so the user can start from an empty folder.
                if (response == null || response.getT() == null) {
                    loadPhotoData(null);
                    return;
                }
                List<CoursewarePhotoItem> content = response.getT().getContent();
                List<String> photoList = new ArrayList<>();
                for (CoursewarePhotoItem item : content) {
                    if (item.getType() == 1) {
                        photoList.add(item.getUrl());
                    }
                }
                loadPhotoData(photoList);
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                loadPhotoData(null);
            }
        }), false);
    }

    // 加载相册选择图片的部分
    private void initAddPhotos() {
        // The grid is created only on the first call; later calls just redraw it.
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
        findViewById(R.id.svContent).setOnClickListener(this);
        findViewById(R.id.svContent).setOnTouchListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    // 请求数据前处理，判断是否是否需要上传图片
    private void getRequestParams(int requestCode) {
        // Only requestCode 2 is handled, the value onAppBarRightClick passes.
        switch (requestCode) {
            case 2:
                List<String> listTmp = new ArrayList<>();
                list.remove(FLAG);
                // Collected afresh on every try, so a retry does not send them twice.
                urls.clear();
                for (String item : list) {
                    if (item.startsWith("http")) {
                        urls.add(item);
                    } else {
                        listTmp.add(item);
                    }
                }
                if (listTmp.size() > 0) {
                    uploadImage(listTmp);
                } else {
                    // With no local files the list already holds only server URLs, so they are
                    // saved in grid order as {url, type 1} objects; if building the JSON throws,
                    // an empty string is sent.
                    JSONArray jsonArray = new JSONArray();
                    String jsonStr = "";
                    try {
                        for (String item : list) {
                            JSONObject object = new JSONObject();
                            object.put("url", item);
                            object.put("type", 1);
                            jsonArray.put(object);
                        }
                        jsonStr = jsonArray.toString();
                    } catch (Exception e) {
                    }
                    updatePhotoAlbumData(jsonStr);
                }
                break;
        }
    }

    private void setupServerUrlLocalPathRelationshipAsync(final String serverUrl, final String localPath) {
        // The URL-to-path mapping is written off the main thread, and nothing waits for it to
        // finish.
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                CommonHandler.setupServerUrlLocalPathRelationship(serverUrl, localPath);
                return null;
            }
        });
    }

    // 上传图片
    private void uploadImage(final List<String> list) {
        LogUtils.e(TAG, "uploadImage");
        // The progress stays up until the last upload succeeds or one fails; compression runs
        // first and its callback supplies the arrays used by _uploadImage.
        showProgress();
        final String[] selectedImages = new String[list.size()];
        list.toArray(selectedImages);
        // The callback's first argument, v, holds the files that are uploaded, and realPath holds
        // the paths their server URLs are mapped back to; both are indexed by the same position.
        BitmapCompressUtils.compressImage(selectedImages, (v, realPath) -> {
            LogUtils.e(TAG, "compress image success");
            //这里上传压缩之后的图片
            _uploadImage(realPath, v, 0, new JSONArray());
        });
    }

    // 上传的具体步骤，逐张上传-》 updatePhotoAlbumData(str);
    private void _uploadImage(final String[] realImages, final String[] v, final int position, final JSONArray arrSb) {
        //异步上传文件
        OSSManager.uploadFile(BaseApplication.getUserId_2(), 2, v[position], BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId()), new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
            // Uploads run one at a time: each success appends its URL to arrSb and starts the next
            // position, so arrSb keeps the order of v.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String localImagePath, String resUrl) {
                BaseUtils.deleteFileIfIsCompressedImageFile(localImagePath);
                setupServerUrlLocalPathRelationshipAsync(resUrl, realImages[position]);//保存原图之间的对应关系
                arrSb.put(resUrl);
                if (position + 1 < v.length) {
                    _uploadImage(realImages, v, position + 1, arrSb);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    for (String item : urls) {
                        jsonArray.put(item);
                    }
                    for (int i = 0; i < arrSb.length(); i++) {
                        jsonArray.put(arrSb.optString(i));
                    }

                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String tmp = jsonArray.optString(i);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("url", tmp);
                            object.put("type", 1);
                            ja.put(object);
                        } catch (Exception ignore) {
                        }
                    }
                    // 把返回的有url的json串更新到服务器
                    String str = ja.toString();
                    updatePhotoAlbumData(str);
                    // The progress is dismissed as soon as the save request is sent; its outcome
                    // is handled by the listeners in updatePhotoAlbumData.
                    dismissProgress();
                }
            }

            // A failure ends the chain, so later images are not uploaded and the URLs already in
            // arrSb are dropped; the next try clears urls and uploads every local file again.
            @Override
            public void onFailure(boolean isCanceled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                BaseUtils.deleteFileIfIsCompressedImageFile(v[position]);
                BaseUtils.notifySendSuccess(false);
                dismissProgress();
                uploadFailed();
            }
        });
    }

    // 图片上传后，返回的url更新到服务器
    private void updatePhotoAlbumData(String jsonData) {
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.COURSEWARE_PICTURE_UPDATE);
        param.setResponseClazz(ApiResponse.class);
        UserRole userRole = BaseApplication.getCurrentUserRole(getBindIid());
        param.putParam("iid", userRole.getInterestId());
        param.putParam("rid", userRole.getId());
        param.putParam("baseRoleId", userRole.getId());
        param.putParam("folderId", albumId);
        param.putParam("type", 1);
        // The url parameter carries the whole picture set as a JSON array string of {url, type 1}
        // objects, the same shape on both save paths.
        param.putParam("url", jsonData);
        executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(this, false) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On success the same broadcast used for a new courseware entry triggers a list
                // reload and the screen closes; otherwise FLAG and the upload button are restored.
                if (response.isSuccess()) {
                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(
                            new Intent("com.zenvolio.core.video.fragment.UPDATE_COURSEWARE_LIST"));
                    quitConfirm();
                } else {
                    uploadFailed();
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                uploadFailed();
            }
        }), false);
    }

    /**
     * After a failed upload or save the add cell comes back and the upload button works again,
     * so the user can try again.
     */
    private void uploadFailed() {
        loadPhotoData(null);
        setAppBarRightEnable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked paths are appended after the existing items, and loadPhotoData moves the add
        // cell back to the end. The local list shadows the field, hence this.list below.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            String[] imageUrls = data.getStringArrayExtra("extra_multiple_images_path");
            List<String> list = Arrays.asList(imageUrls);
            loadPhotoData(list);
            if (this.list.size() > 0) {
                setAppBarRightEnable(true);
            }
        }
    }

    private void addPhoto() {
        // FLAG is counted in list, so MAX_PHOTO_COUNT + 1 - size equals the free slots. For
        // example, 5 photos plus FLAG give size 6, and 201 - 6 = 195 = 200 - 5.
        if (list.size() <= MAX_PHOTO_COUNT) {
            BaseUtils.selectMultiImage(this, MAX_PHOTO_COUNT + 1 - list.size(), REQ_CODE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        refresh();
        return false;
    }

    /**
     * Leaves delete mode for every cell, and redraws only when it was on.
     */
    private void refresh() {
        if (adapter != null && adapter.isShowDelete) {
            adapter.isShowDelete = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发布圈子中相片展示
     */
    private class CirclePublishAdapter extends ArrayAdapter<String> {

        /**
         * One flag for the whole grid: a long press on any picture shows the delete icon on all of
         * them.
         */
        boolean isShowDelete = false;

        public CirclePublishAdapter(Context context, int resource, List<String> list) {
            super(context, resource, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String item = getItem(position);
            convertView = layoutInflater.inflate(R.layout.list_item_publish_circle, null);
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            View ivDelete = convertView.findViewById(R.id.ivDelete);
            ivDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            ivImage.setOnLongClickListener(v -> {
                if (!isShowDelete) {
                    isShowDelete = true;
                }
                adapter.notifyDataSetChanged();
                return true;
            });
            ivImage.setOnClickListener(v -> {
                // The add cell leaves delete mode before opening the picker.
                if (FLAG.equals(item)) {
                    refresh();
                    addPhoto();
                } else {
                    if (isShowDelete) {
                        // remove(Object) drops the first equal entry. FLAG comes back when the
                        // grid was full; for example, 200 photos with no add cell become 199 plus
                        // FLAG.
                        list.remove(item);
                        if(!list.contains(FLAG)){
                            list.add(FLAG);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // FLAG is skipped and local paths get the file path head prefix; since
                        // FLAG, when present, is last, the clicked position is also the picture's
                        // index in tmp.
                        List<String> tmp = new ArrayList<>();
                        String fileHead = getString(R.string.file_path_head);
                        for (String str : list) {
                            if (str.equals(FLAG))
                                continue;
                            if (str.startsWith("http")) {
                                tmp.add(str);
                            } else {
                                tmp.add(fileHead + str);
                            }
                        }

                        String[] arr = new String[tmp.size()];
                        arr = tmp.toArray(arr);
                        BaseUtils.viewMultiImageWithoutEvent(CoursewarePhotoAlbumActivity.this, null, arr, position);
                    }
                }
            });
            if (FLAG.equals(item)) {
                // The add cell shows the add-image drawable as its placeholder, and its delete
                // icon stays hidden even in delete mode.
                Glide.with(CoursewarePhotoAlbumActivity.this).load("").placeholder(R.drawable.ic_add_image).fitCenter().into(ivImage);
                ivDelete.setVisibility(View.GONE);
            } else if (item.startsWith("http")) {
                Glide.with(CoursewarePhotoAlbumActivity.this).load(item).placeholder(R.color.default_img).centerCrop().into(ivImage);
            } else {
                String imgUrl;
                if (item.startsWith("file")) {
                    imgUrl = item;
                } else {
                    imgUrl = "file://" + item;
                }
                Glide.with(CoursewarePhotoAlbumActivity.this).load(imgUrl).placeholder(R.color.default_img).centerCrop().into(ivImage);
            }
            return convertView;
        }
    }
}
