/*
 * Builds and publishes one feed material post: text only, up to nine photos, or one video, with
 * the kind picked in onCreate from the "from" extra. Photos live in a list that the grid adapter
 * shares; while there are fewer than nine photos, a FLAG entry at the end is drawn as an add-photo
 * tile. Tapping publish runs onAppBarRightClick, then getRequestParams, then publishMaterial.
 * Local media is uploaded through OSSManager first: images are compressed and then uploaded one at
 * a time in a callback chain, and a local video uploads its cover before the file. publishMaterial
 * sends the post's JSON, tags and optional recommendation link in an ApiRequest, and the publish
 * button is disabled and re-enabled along this path.
 */
package com.zenvolio.core.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zenvolio.core.network.restful.api.request.feed.MaterialCreateParam;
import com.zenvolio.core.network.restful.api.request.feed.MaterialCreateResponse;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.Connectivity;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.SpanUtils;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.core.video.bean.BusinessItem;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.MyGridView;
import com.zenvolio.core.view.ResizeLayout;
import com.zenvolio.core.view.dialog.TextDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialPublishActivity extends AppBarActivity implements View.OnTouchListener {

    /**
     * Request code for the multi-image picker; its result carries the chosen paths under
     * "extra_multiple_images_path".
     */
    public static final int REQ_CODE = 100;
    /**
     * Request code for the recommendation picker; its result carries one BusinessItem as JSON
     * under "data".
     */
    private static final int REQ_CODE_RECOMMEND = 106;
    /**
     * Values of the "from" extra. onCreate maps the main screen to a text post, the photo,
     * image-pager and web-share sources to a photo post, and the two video sources to a video
     * post.
     */
    public static final String FROM_MAIN_ACTIVITY = "from_main_activity";
    public static final String FROM_PHOTO_CHOOSE = "from_photo_choose";
    public static final String FROM_VIDEO_CHOOSE = "from_video_choose";
    public static final String FROM_IMAGE_PAGE = "from_image_pager";
    public static final String FROM_WEB_SHARE = "from_web_share";
    public static final String FROM_VIDEO_PAGE = "from_video_pager";
    private static final String TAG = "MaterialPublishActivity";

    /**
     * Cap on real photos. The FLAG tile is appended only while the list holds fewer entries than
     * this.
     */
    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * Sentinel stored in the photo list next to real paths. The adapter draws it as the add tile,
     * and getRequestParams strips it before uploading.
     */
    public static final String FLAG = "addPhoto";
    private EditText etText,tagText;
    /**
     * Post kind: 1 text, 2 photos, 3 video. It is set only in onCreate and decides the branch
     * taken in getRequestParams and several enable checks.
     */
    private int msgType;
    private String videoUrl, videoImageUrl;
    private MyGridView gridView;
    private CirclePublishAdapter adapter;
    private LinearLayout recommendRl;
    private LinearLayout recommendLl;
    private ImageView recommendIv;
    private ImageView recommendClearIv;
    private TextView recommendContentTv;
    private ImageView ivVideoImage;
    private TextView tvDesc;
    /**
     * Entries are local paths, http URLs and at most one FLAG. CirclePublishAdapter is built on
     * this same list, so changes here appear after notifyDataSetChanged.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Remote photo URLs gathered by getRequestParams; the last image upload appends them after the
     * newly uploaded URLs.
     */
    private final List<String> urls = new ArrayList<>();
    private String fromType;
    private FrameLayout flMediaContainer;
    private int videoDuration;
    private String etTagContent;
    /**
     * Shared by two paths. The text watcher keeps the last text it handled here to stop its own
     * setText from looping. getRequestParams then overwrites it with the trimmed text that the
     * upload callbacks put in the post.
     */
    private String etContent = "";
    private String directUrl;
    /**
     * Holds at most one recommended item. onActivityResult clears it before adding, and the clear
     * button empties it.
     */
    private List<BusinessItem> tempData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_publish);
        // Publish starts disabled and is re-enabled at the end of onCreate once the initial
        // content is known.
        setAppBarRightEnable(false);
        Intent intent = getIntent();
        fromType = intent.getStringExtra("from");
        // initView must run before dealEvents and before the branches below, because they use
        // etText and flMediaContainer.
        initView();
        dealEvents();
        if (FROM_MAIN_ACTIVITY.equals(fromType)) {
            msgType = 1;//说说
        } else if (FROM_PHOTO_CHOOSE.equals(fromType)||FROM_IMAGE_PAGE.equals(fromType)||FROM_WEB_SHARE.equals(fromType)) {
            msgType = 2;
            String[] paths;
            // A web share brings a single image URL plus prefilled text, and the cursor is put
            // after that text.
            if (FROM_WEB_SHARE.equals(fromType)){
                String content = intent.getStringExtra("text");
                String imageUrl = intent.getStringExtra("imageUrl");
                paths = new String[]{imageUrl};
                etText.setText(content);
                etText.setSelection(etText.getText().length());
            }else {
                paths = intent.getStringArrayExtra("paths");
            }
            // The grid and adapter must exist before loadPhotoData, which calls
            // adapter.notifyDataSetChanged.
            initAddPhotos();
            loadPhotoData(Arrays.asList(paths));
        } else if (FROM_VIDEO_CHOOSE.equals(fromType)||FROM_VIDEO_PAGE.equals(fromType)) {
            msgType = 3;
            videoUrl = intent.getStringExtra("url");
            videoImageUrl = intent.getStringExtra("imageUrl");
            videoDuration = intent.getIntExtra("duration", 0);
            // A video post keeps the video path or URL, the cover path or URL, and the duration.
            // The duration defaults to 0 and is passed on in uploadCoverPhoto.
            initAddVideo(videoUrl, videoImageUrl);
        }
        // Publish is enabled when there is any photo entry, a video, or prefilled text, for
        // example the text from a web share.
        setAppBarRightEnable(list.size() != 0 || msgType == 3 || !TextUtils.isEmpty(etText.getText().toString()));
    }


    /**
     * Appends the new paths and then moves FLAG to the end if there is room. For example, [a,
     * FLAG] plus b, c, d becomes [a, FLAG, b, c, d], then [a, b, c, d] once FLAG is removed, then
     * [a, b, c, d, FLAG] because 4 is under 9. With nine photos no FLAG is added.
     */
    private void loadPhotoData(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            list.addAll(paths);
            list.remove(FLAG);
            if (list.size() < MAX_PHOTO_COUNT)
                list.add(FLAG);
        }
        // The grid is refreshed even when no paths arrive.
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
     * A text post with an empty field closes at once. Every other case, including any photo or
     * video post, asks for confirmation before finishing.
     */
    private void quitConfirm() {
        if (msgType == 1 && TextUtils.isEmpty(etText.getText())) {
            finish();
        } else {
            final TextDialog dialog = new TextDialog();
            dialog.create(this)
                    .setTitle("放弃此次编辑？")
                    .addButton("取消", view -> dialog.dismiss())
                    .addButton("确定", view -> {
                        dialog.dismiss();
                        MaterialPublishActivity.this.finish();
                    });
        }
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        BaseUtils.hideKeyBoard(MaterialPublishActivity.this);
        // A text post needs non-blank text after trimming; whitespace alone is rejected.
        if (msgType == 1 && TextUtils.isEmpty(etText.getText().toString().trim())) {
            BaseUtils.showToast(this, "内容不能为空");
            return;
        }
        // The FLAG tile, when present, is the last entry (a publish attempt removes it), so an
        // empty list or FLAG first means no real photo.
        if (msgType == 2 && (list.isEmpty() || FLAG.equals(list.get(0)))) {
            BaseUtils.showToast(this, "至少选择一张图片");
            return;
        }
        // Publish is disabled before the asynchronous uploads start, so a second tap cannot send
        // the post twice. It is re-enabled by the non-Wi-Fi dialog in getRequestParams and when an
        // upload or the request fails, so the user can retry.
        setAppBarRightEnable(false);
        getRequestParams(msgType);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any tap on a registered view leaves the grid's delete mode first.
        refresh();
        int id1 = v.getId();
        if (id1 == R.id.ivPicture) {
            BaseUtils.hideKeyBoard(this);
            // initAddVideo stores the video path as this view's tag. An http value is played by
            // URL with its cover; anything else is played as a local File.
            String url = (String) ivVideoImage.getTag();
            if (url.startsWith("http")) {
                BaseUtils.toPlayVideo(this, url, videoImageUrl, true, true);
            } else {
                BaseUtils.toPlayVideo(this, new File(url), true);
            }
        } else if (id1 == R.id.recommendClearIv) {
            if (tempData != null) {
                tempData.clear();
                recommendClearIv.setImageResource(R.drawable.feed_publish_arrow_right);
                recommendClearIv.setClickable(false);
                recommendContentTv.setText("");
                tvDesc.setText("");
                recommendIv.setImageResource(R.color.transparent);
            }
            recommendLl.setVisibility(View.GONE);

        } else if (id1 == R.id.recommendRl) {
            // The picked item comes back in onActivityResult under REQ_CODE_RECOMMEND.
            Intent intent = new Intent(this, RecommendListActivity.class);
            startActivityForResult(intent, REQ_CODE_RECOMMEND);
        }
    }

    protected void initView() {
        ResizeLayout rootLayout = findViewById(R.id.rootView);
        recommendRl = findViewById(R.id.recommendRl);
        recommendLl = findViewById(R.id.recommendLl);
        recommendRl.setOnClickListener(this);
        tagText = findViewById(R.id.tagText);
        int color = ContextCompat.getColor(MaterialPublishActivity.this, R.color.blue);
        tagText.setTextColor(color);
        etText = findViewById(R.id.etText);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText call below fires this callback again with the same text; comparing
                // against etContent ends that second pass.
                if (s.toString().equals(etContent)) {
                    return;
                }
                etContent = s.toString();
                // Publish stays enabled while photos, a video or any text exist.
                setAppBarRightEnable(list.size() != 0 || msgType == 3 || s.length() != 0);
                // setText replaces the content with a span-styled copy, so the cursor position is
                // saved first and restored afterwards.
                int selectionStart = etText.getSelectionStart();
                etText.setText(SpanUtils.getSubjectSpanned(s.toString(), MaterialPublishActivity.this));
                etText.setSelection(selectionStart);
            }
        });
        recommendClearIv = findViewById(R.id.recommendClearIv);
        recommendClearIv.setOnClickListener(this);
        // The clear icon stays inactive until onActivityResult shows a chosen recommendation.
        recommendClearIv.setClickable(false);
        recommendIv = findViewById(R.id.recommendIv);
        recommendContentTv = findViewById(R.id.recommendContentTv);
        tvDesc = findViewById(R.id.tvDesc);
        flMediaContainer = findViewById(R.id.flMediaContainer);
        setAppBarTitle("编辑素材");
        setAppBarRightText("发布");
    }

    /**
     * Replaces whatever is in the media container with the video preview layout.
     */
    private void initAddVideo(String videoUrl, String videoImageUrl) {
        flMediaContainer.removeAllViews();
        View view = layoutInflater.inflate(R.layout.layout_publish_feed_video, null);
        flMediaContainer.addView(view);
        // The lookup goes through the activity, which finds the image inside the layout just added
        // to the container.
        ivVideoImage = findViewById(R.id.ivPicture);
        ivVideoImage.setOnClickListener(this);
        ivVideoImage.setTag(videoUrl);
        // Cover paths starting with http are loaded as URLs; others are loaded as local files.
        if (videoImageUrl.startsWith("http")) {
            Glide.with(this).load(videoImageUrl).placeholder(R.color.default_img).centerCrop().into(ivVideoImage);
        } else {
            Glide.with(this).load(new File(videoImageUrl)).placeholder(R.color.default_img).centerCrop().into(ivVideoImage);
        }
    }

    /**
     * The grid is inflated and attached once, and its adapter wraps the shared list directly.
     * Later calls only refresh it.
     */
    private void initAddPhotos() {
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
        etText.setOnClickListener(this);
        etText.setOnTouchListener(this);
        findViewById(R.id.svContent).setOnTouchListener(this);
        findViewById(R.id.rootView).setOnTouchListener(this);
    }


    /**
     * Builds the post content for the given kind. In this code selectValue is 3 for text, 0 for
     * photos and 1 for video. Text posts publish at once; photo and video posts may upload first
     * and publish from a callback.
     */
    private void getRequestParams(int msgType) {
        // The trimmed text is kept in etContent because the asynchronous upload callbacks read it
        // later.
        etContent = etText.getText().toString().trim();
        switch (msgType) {
            case 1:
                if (etContent.length() > 0) {
                    JSONObject jo = new JSONObject();
                    String requestParams = "";
                    try {
                        jo.put("selectValue", 3);
                        jo.put("text", etContent);
                        requestParams = jo.toString();
                    } catch (Exception e) {
                    }
                    publishMaterial(requestParams);
                } else {
                    JSONObject jo = new JSONObject();
                    String requestParams = "";
                    try {
                        jo.put("selectValue", 3);
                        jo.put("text", "");
                        requestParams = jo.toString();
                    } catch (Exception e) {
                    }
                    publishMaterial(requestParams);
                }
                break;
            case 2:
                List<String> compressList = new ArrayList<>();
                // FLAG is removed so that it is never uploaded or posted.
                this.list.remove(FLAG);
                urls.clear();
                for (String path : this.list) {
                    if (path.startsWith("http")) {
                        urls.add(path);
                    } else {
                        compressList.add(path);
                    }
                }
                if (compressList.size() > 0) {
                    uploadImage(compressList);
                } else {
                    JSONArray array = new JSONArray();
                    for (String path : this.list) {
                        array.put(path);
                    }
                    JSONObject jo = new JSONObject();
                    String requestParams = "";
                    try {
                        jo.put("selectValue", 0);
                        jo.put("text", etContent);
                        jo.put("images", array);
                        requestParams = jo.toString();
                    } catch (Exception e) {
                    }
                    publishMaterial(requestParams);
                }
                break;
            case 3:
                // On a non-Wi-Fi connection a dialog asks first. Publish is re-enabled while the
                // dialog is shown, so cancelling leaves it usable, and "send anyway" disables it
                // again before sending.
                if (!Connectivity.isConnectedWifi()) {
                    TextDialog dialog = new TextDialog().create(this);
                    dialog.setTitle("当前未连接Wifi网络，建议连接Wifi网络后重新发送，否则将可能导致发送缓慢以及带来额外的流量费用损失");
                    dialog.addButton("取消发送", view -> dialog.dismiss())
                            .addButton("仍然发送", view -> {
                                dialog.dismiss();
                                setAppBarRightEnable(false);
                                sendVideo();
                            });
                    setAppBarRightEnable(true);
                    return;
                }
                sendVideo();
                break;
        }

    }

    /**
     * A local video is published in three steps: a mini thumbnail is extracted and saved under a
     * name taken from the current time, that file is uploaded as the cover, and then the video
     * itself is uploaded.
     */
    private void sendVideo() {
        // A video from the pager is stored already: like a remote photo, it is posted as it is,
        // with its own cover.
        if (videoUrl.startsWith("http")) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("selectValue", 1);
                jo.put("text", etContent);
                jo.put("video", new JSONObject().put("url", videoUrl).put("poster", videoImageUrl));
            } catch (Exception e) {
            }
            publishMaterial(jo.toString());
            return;
        }
        Bitmap bitmap = VideoThumbBitmapUtils.getVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
        String thumbPath = ImageBmUtils.saveBitmap(CommonDateUtils.getCurrentTime() + "", bitmap);
        long roleId = BaseApplication.getCurrentUserRole(getBindIid()).getId();
        uploadCoverPhoto(roleId, videoUrl, thumbPath, videoDuration);
    }


    /**
     * Tags are split on the fullwidth comma and then on the ASCII comma, empty pieces are dropped,
     * and the rest is joined with ASCII commas. For example, "a，b,,c" gives "a" and "b,,c", and
     * the second piece splits into "b" and "c", so the tags become "a,b,c".
     */
    private void publishMaterial(String params) {
        etTagContent = "";
        String[] tagOne = tagText.getText().toString().split("\uff0c");
        List<String> tagList = new ArrayList<>();
        for (int i = 0; i < tagOne.length; i++) {
            String tagNameOne = tagOne[i];
            if (tagNameOne.length() > 0) {
                String[] tagTwo = tagNameOne.split(",");
                for (int j = 0; j < tagTwo.length; j++) {
                    String tagNameTwo = tagTwo[j];
                    if (tagNameTwo.length() > 0)
                        tagList.add(tagNameTwo);
                }

            }
        }
        for (int i = 0; i < tagList.size(); i++) {
            etTagContent += tagList.get(i);
            if (i < tagList.size() - 1)
                etTagContent += ",";
        }
        // Only the first recommended item is used, and tempData never holds more than one. Types
        // other than 1 and 4 post no link.
        directUrl = null;
        if (tempData != null && tempData.size() > 0) {
            BusinessItem businessItem = tempData.get(0);
            String key = businessItem.getKey();
            String sd = BaseApplication.getContext().getString(R.string.share_domain);
            // The link is built from the share_domain string, the company_interest_id resource and
            // the item key. Type 1 uses the act path and type 4 the store path.
            if (businessItem.getType() == 1) {
                directUrl = "https://m." + sd + "/app/act/" + getResources().getString(R.string.company_interest_id) + "/detail/" + key;
            } else if (businessItem.getType() == 4) {
                directUrl = "https://m." + sd + "/app/store/" + getResources().getString(R.string.company_interest_id) + "/detail/" + key;
            }
        }
        // The request carries the access token, the current role id as the user id, the bound iid,
        // the tags, the link (possibly null) and the content JSON as a string.
        final MaterialCreateParam param = new MaterialCreateParam(BaseApplication.getAccessToken());
        long roleId = BaseApplication.getCurrentUserRole(getBindIid()).getId();
        param.setApiUserId(roleId);
        param.setApiIid(getBindIid());
        param.setApiTags(etTagContent);
        param.setApiUrl(directUrl);
        param.setApiContent(params);
        ApiRequest<MaterialCreateResponse> request = new ApiRequest<>(
                param, new MyResponseListener<MaterialCreateResponse>(this) {
            @Override
            public void onResponse(MaterialCreateResponse response) {
                super.onResponse(response);
                // On success the activity returns RESULT_OK and closes. A response without
                // success, or a network error, re-enables publish so the user can retry.
                if (response.isSuccess()) {
                    BaseUtils.showToast(MaterialPublishActivity.this, "发布成功");
                    setResult(RESULT_OK);
                    MaterialPublishActivity.this.setResult(RESULT_OK);
                    MaterialPublishActivity.this.finish();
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

    /**
     * Records which server URL belongs to which original local path. The CommonHandler call runs
     * in an AsyncTask so it stays off the main thread.
     */
    private void setupServerUrlLocalPathRelationshipAsync(final String url, final String localPath) {
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                CommonHandler.setupServerUrlLocalPathRelationship(url, localPath);
                return null;
            }
        });
    }

    /**
     * Shows progress, compresses all local images in one batch, and then starts the upload chain
     * at index 0 with an empty URL array.
     */
    private void uploadImage(List<String> compressList) {
        LogUtils.e(TAG, "uploadImage");
        showProgress();
        String[] paths = new String[compressList.size()];
        compressList.toArray(paths);
        BitmapCompressUtils.compressImage(paths, (compressPaths, originalPaths) -> {
            LogUtils.e(TAG, "compress image success");
            _uploadImage(originalPaths, compressPaths, 0, new JSONArray());
        });
    }

    /**
     * Uploads the compressed file at index, and its success callback starts the next index.
     * Uploads therefore run one after another, and imageUrls keeps the order of compressPaths.
     * With three files the chain goes 0, 1, 2; after index 2 succeeds, 2 + 1 is not below 3, so
     * the remote urls are appended and the post is sent.
     */
    private void _uploadImage(final String[] originalPaths, final String[] compressPaths, final int index,
                              final JSONArray imageUrls) {
        long roleId = BaseApplication.getCurrentUserRole(getBindIid()).getId();
        // The second argument is 2 for images and the cover, and 3 for the video in uploadVideo.
        OSSManager.uploadFile(BaseApplication.getUserId_2(), 2, compressPaths[index],
                BaseUtils.generateUniqueKey(roleId),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String url) {
                        // The compressed temporary file is removed after upload, and the URL is
                        // mapped to the original, uncompressed path.
                        BaseUtils.deleteFileIfIsCompressedImageFile(localPath);
                        setupServerUrlLocalPathRelationshipAsync(url, originalPaths[index]);
                        imageUrls.put(url);
                        if (index + 1 < compressPaths.length) {
                            _uploadImage(originalPaths, compressPaths, index + 1, imageUrls);
                        } else {
                            for (String s : urls) {
                                imageUrls.put(s);
                            }
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("selectValue", 0);
                                jo.put("text", etContent);
                                jo.put("images", imageUrls);
                            } catch (Exception e) {
                            }
                            publishMaterial(jo.toString());
                        }
                    }

                    @Override
                    public void onFailure(boolean isCancelled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failure ends the chain: its compressed file is removed, progress is
                        // hidden and publish is re-enabled. Images uploaded earlier in the same
                        // attempt are not posted.
                        BaseUtils.deleteFileIfIsCompressedImageFile(compressPaths[index]);
                        BaseUtils.notifySendSuccess(false);
                        dismissProgress();
                        setAppBarRightEnable(true);
                    }
                });
    }

    /**
     * Uploads the saved thumbnail. Its URL is handed to uploadVideo so that the cover and the
     * video end up in the same post.
     */
    private void uploadCoverPhoto(final long roleId, final String videoUrl, final String coverUrl, final long duration) {
        OSSManager.uploadFile(BaseApplication.getUserId_2(), 2, coverUrl,
                BaseUtils.generateUniqueKey(roleId),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request,
                                          final PutObjectResult result, final String localPath, final String url) {
                        uploadVideo(roleId, videoUrl, url, duration);
                    }

                    @Override
                    public void onFailure(final boolean isCancelled, final PutObjectRequest request,
                                          final ClientException clientException, final ServiceException serviceException) {
                        BaseUtils.showToast(MaterialPublishActivity.this, "上传视频出现错误");
                        setAppBarRightEnable(true);
                    }
                });

    }

    /**
     * Uploads the video file and, on success, maps the server URL to the local path on the
     * callback's thread. The post is built only when the returned URL starts with http, and a null
     * coverUrl is sent as an empty poster.
     */
    private void uploadVideo(final long roleId, String videoUrl, final String coverUrl, final long duration) {
        OSSManager.uploadFile(BaseApplication.getUserId_2(), 3, videoUrl,
                BaseUtils.generateUniqueKey(roleId),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request,
                                          final PutObjectResult result, final String localPath, final String url) {
                        CommonHandler.setupServerUrlLocalPathRelationship(url, localPath);
                        if (url != null && url.startsWith("http")) {
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("selectValue", 1);
                                jo.put("text", etContent);
                                JSONObject video = new JSONObject();
                                video.put("url", url);
                                if (coverUrl != null) {
                                    video.put("poster", coverUrl);
                                } else {
                                    video.put("poster", "");
                                }
                                jo.put("video", video);
                            } catch (Exception e) {

                            }
                            publishMaterial(jo.toString());
                        }
                    }

                    @Override
                    public void onFailure(final boolean isCancelled, final PutObjectRequest request,
                                          final ClientException clientException, final ServiceException serviceException) {
                        BaseUtils.showToast(MaterialPublishActivity.this, "上传视频出现错误");
                        setAppBarRightEnable(true);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_RECOMMEND) {
                if (data == null || TextUtils.isEmpty(data.getStringExtra("data")))
                    return;
                // The returned JSON is parsed with Gson into a BusinessItem. A valid item replaces
                // any earlier choice, is shown in the recommendation row, and turns the clear icon
                // into an active cancel button.
                BusinessItem businessItem = MyGsonUtils.gson.fromJson(data.getStringExtra("data"), BusinessItem.class);
                if (businessItem != null) {
                    if (tempData == null) {
                        tempData = new ArrayList<>();
                    }
                    recommendContentTv.setText(businessItem.getTitle());
                    tvDesc.setText(businessItem.getDesc());
                    Glide.with(this).load(businessItem.getImage()).placeholder(R.color.default_img).centerCrop().into(recommendIv);
                    recommendClearIv.setImageResource(R.drawable.ic_publish_cancel);
                    recommendClearIv.setClickable(true);
                    tempData.clear();
                    tempData.add(businessItem);
                    recommendLl.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == REQ_CODE) {
                // Newly picked images are merged through loadPhotoData, which puts FLAG back at
                // the end if there is room.
                loadPhotoData(Arrays.asList(data.getStringArrayExtra("extra_multiple_images_path")));
                if (list.size() > 0) setAppBarRightEnable(true);
            }
        }
    }

    /**
     * The picker is reachable only from the FLAG tile, so FLAG is counted in list. Asking for
     * MAX_PHOTO_COUNT + 1 - size images gives the free slots: 3 photos plus FLAG is size 4, so 9 +
     * 1 - 4 = 6.
     */
    private void addPhoto() {
        if (list.size() <= MAX_PHOTO_COUNT) {
            BaseUtils.selectMultiImage(this, MAX_PHOTO_COUNT + 1 - list.size(), REQ_CODE);
        }
    }

    /**
     * Renders one tile per list entry. isShowDelete is a single flag for the whole grid: a long
     * press on any tile shows the delete badges on all tiles, and refresh clears the flag.
     */
    private class CirclePublishAdapter extends ArrayAdapter<String> {
        boolean isShowDelete = false;

        public CirclePublishAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String path = getItem(position);
            View view = layoutInflater.inflate(R.layout.list_item_publish_circle, null);
            ImageView ivImage = view.findViewById(R.id.ivImage);
            View deleteView = view.findViewById(R.id.ivDelete);
            deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            ivImage.setOnLongClickListener(view1 -> {
                if (!isShowDelete)
                    isShowDelete = true;
                adapter.notifyDataSetChanged();
                return true;
            });
            ivImage.setOnClickListener(view1 -> {
                // Tapping the add tile leaves delete mode and opens the picker.
                if (FLAG.equals(path)) {       //添加图片按钮点击
                    refresh();
                    addPhoto();
                } else {
                    if (isShowDelete) {
                        // In delete mode a tap removes the first matching entry and puts FLAG
                        // back, since the list is now under the cap. For [a, FLAG], deleting a
                        // leaves [FLAG] of size 1, so publish then depends on a video or text.
                        list.remove(path);
                        if (!list.contains(FLAG)) list.add(FLAG);
                        adapter.notifyDataSetChanged();
                        setAppBarRightEnable(list.size() != 1 || msgType == 3 || etText.getEditableText().length() != 0);
                    } else {
                        // Outside delete mode a tap opens the viewer on every real photo, with
                        // local paths given the file_path_head prefix. FLAG is always last, so
                        // position still points at the tapped photo.
                        List<String> pathList = new ArrayList<>();
                        String head = getString(R.string.file_path_head);
                        for (String str : list) {
                            if (str.equals(FLAG))
                                continue;
                            if (str.startsWith("http")) {
                                pathList.add(str);
                            } else {
                                pathList.add(head + str);
                            }
                        }
                        String[] paths = new String[pathList.size()];
                        paths = pathList.toArray(paths);
                        BaseUtils.viewMultiImageWithoutEvent(MaterialPublishActivity.this, null, paths, position);
                    }
                }
            });
            // The add tile shows only its placeholder icon and never a delete badge, even in
            // delete mode.
            if (FLAG.equals(path)) {
                Glide.with(MaterialPublishActivity.this).load("").placeholder(R.drawable.ic_add_image)
                        .fitCenter().into(ivImage);
                deleteView.setVisibility(View.GONE);
            } else if (path.startsWith("http")) {
                Glide.with(MaterialPublishActivity.this).load(path).placeholder(R.color.default_img)
                        .centerCrop().into(ivImage);
            } else {
                String uri = !path.startsWith("file") ? "file://" + path : path;
                Glide.with(MaterialPublishActivity.this).load(uri).placeholder(R.color.default_img)
                        .centerCrop().into(ivImage);
            }
            return view;
        }
    }

    /**
     * Leaves delete mode and redraws the grid only if delete mode was on; it does nothing before a
     * grid exists.
     */
    private void refresh(){
        if (adapter != null){
            if (adapter.isShowDelete){
                adapter.isShowDelete = false;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
