/*
 * Builds a shareable card for either a whole trip or a single TrackPoint, fills it with text,
 * images and a QR code, and then snapshots it into a Bitmap. One factory sets up trip mode with
 * image bytes, title, address and time; the other sets up point mode, where the TrackPoint
 * supplies the address, time, description and cover. onCreateView picks the layout by whether a
 * point is set and then calls initView. initView binds the views and calls showView, which fills
 * them and ends with createQRBitmap. 800 ms later, createShareBitmap copies the drawn container.
 */
package com.zenvolio.app.module.ai.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TripShareBmFragment extends SuperFragment {

    private String s_title;
    private String s_time;
    private String s_address;

    private TextView title;
    private TextView time;
    private TextView address;

    private TextView userName;
    private TextView desc;
    private ImageView scanImage;
    private CircleImageView ivAvatar;
    private View container;
    private ImageView shareIv;

    /**
     * Non-null only in point mode; it picks the point layout and supplies the point texts and
     * cover image.
     */
    private TrackPoint point;

    /**
     * Encoded image bytes that showView decodes with BitmapFactory; when present they win over the
     * point cover.
     */
    private byte[] bitmap;
    private String id;
    private int type;//3 赛事  10 game
    /**
     * Built in initView and applied only to the point cover, rounding its top corners.
     */
    private RoundedCornersTransformation roundedCorners;
    private String dis;
    /**
     * Filled at the top of showView and encoded into the QR code by createQRBitmap.
     */
    private String shareUrl;

    /**
     * Trip mode: point stays null, so the trip layout is used and the address and time come from
     * these arguments.
     */
    public static TripShareBmFragment getShareBmFragment(byte[] bitmap, String title, String address, String time,String id, int type) {
        TripShareBmFragment fragment = new TripShareBmFragment();
        fragment.bitmap = bitmap;
        fragment.s_title = title;
        fragment.s_address = address;
        fragment.s_time=time;
        fragment.id=id;
        fragment.type=type;
        return fragment;
    }
    /**
     * Point mode: no address or time is passed, because showView reads them from the point.
     */
    public static TripShareBmFragment getPointShareBmFragment(TrackPoint point, String title,String id, int type) {
        TripShareBmFragment fragment = new TripShareBmFragment();
        fragment.point = point;
        fragment.s_title = title;
        fragment.id=id;
        fragment.type=type;
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if(point==null) {
            rootView = layoutInflater.inflate(R.layout.fragment_trip_share, viewGroup, false);
        }else{
            rootView = layoutInflater.inflate(R.layout.fragment_trip_point_share, viewGroup, false);
        }

        // Runs before rootView is returned, because it looks up every child view through rootView.
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // Rounds only the top corners, with a radius of 27 dp converted to pixels.
        roundedCorners = new RoundedCornersTransformation(
                Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(27), TransformationUtils.CornerType.TOP);

        userName = (TextView) rootView.findViewById(R.id.userName);
        scanImage = (ImageView) rootView.findViewById(R.id.scan_image);
        shareIv = (ImageView) rootView.findViewById(R.id.shareIv);
        ivAvatar = (CircleImageView) rootView.findViewById(R.id.ivAvatar);
        container = (View) rootView.findViewById(R.id.container);
        desc = (TextView) rootView.findViewById(R.id.desc);
        title = (TextView) rootView.findViewById(R.id.title);
        address = (TextView) rootView.findViewById(R.id.address);
        time = (TextView) rootView.findViewById(R.id.time);

        // Fills the views first, then takes the snapshot 800 ms later, so images Glide loads
        // within that time appear in it; the Bitmap returned here is not kept.
        showView();
        new Handler().postDelayed(() -> {
            createShareBitmap();
        }, 800);

    }

    private void showView() {
        // shareUrl must be set before createQRBitmap runs at the end of showView, because the QR
        // code encodes it; only ACTIVITY_TRIP and MATCH_TRIP set it.
        if(type==MyTripRoadListFragment.ACTIVITY_TRIP){
            shareUrl= Url.H5_SHARE_EVENT_LIST +activity.getBindIid()+"/detail/"+id;
        }else if(type==MyTripRoadListFragment.MATCH_TRIP){
            shareUrl= Url.COMMON_HEAD_URL_H5+"/app/game/" +activity.getBindIid()+"/detail/"+id;
        }
        // The nickname and avatar path come from the current user role of the activity's bound
        // iid.
        String name = BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname();
        String icon = BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath();
        title.setText(s_title);
        if(point!=null){
            // This default label survives only when ext is empty or fails to parse; if ext parses
            // but has no "desc" key, optString returns an empty string instead.
            String address="签到点";
            if (!TextUtils.isEmpty(point.getExt())) {
                try {
                    JSONObject ext = new JSONObject(point.getExt());
                    address = ext.optString("desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The local String address hides the TextView field, so this.address is needed to
            // reach the view.
            this.address.setText("签到位置: "+address);
            time.setText("签到时间: "+ CommonDateUtils.MD_2_HM_FORMAT.format(point.getUpdateTime()));
            userName.setText(name);
            if(TextUtils.isEmpty(point.getDesc())) {
                // Divides the distance by 1000 for the km label; for example, a distance of 2500
                // becomes 2.5 before getNewDouble formats it.
                String dis = BaseUtils.getNewDouble(point.getDistance() / 1000.0);
                desc.setText(dis + "km 打卡点");
            }else{
                desc.setText(point.getDesc());
            }
       }else {
            // In trip mode the address and time strings passed to the factory are shown as given.
            address.setText(s_address);
            time.setText(s_time);
            userName.setText(name);
            desc.setText("快来" + getString(R.string.app_name) + ",跟我一起分享打卡趣事吧");
        }
        // Decoded image bytes take precedence; the point cover is loaded only when no bytes were
        // passed, and nothing when there is neither.
        if(bitmap!=null){
            // The local Bitmap hides the byte[] field, so the field is read through this.bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(this.bitmap,0, this.bitmap.length);
            shareIv.setImageBitmap(bitmap);
        }else if(point!=null){
            Glide.with(getContext()).load(point.getCover()).diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.placeholder_picture_medium).centerCrop()
                    .bitmapTransform(roundedCorners).into(shareIv);
        }
        // Requests the avatar at 44 by 44 through transformImageUrl and crops it to a circle.
        Glide.with(getContext()).load(com.zenvolio.app.util.common.BaseUtils.transformImageUrl(icon, 44.0F, 44.0F)).diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.placeholder_me_avatar).centerCrop()
                .bitmapTransform(new CircleCropTransformation(activity)).into(ivAvatar);
        // Runs last, after shareUrl has been set at the top of this method.
        createQRBitmap(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), activity.getBindIid());
    }

    /**
     * Makes shareIv visible, then reads the container's drawing cache. Returns a copy of that
     * cache, or null after a toast when no cache is available.
     */
    public Bitmap createShareBitmap() {
        shareIv.setVisibility(View.VISIBLE);
        container.setDrawingCacheEnabled(true);
        Bitmap cache = container.getDrawingCache();
        // The copy keeps the returned Bitmap independent of the cache, which is disabled on the
        // next line.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        container.setDrawingCacheEnabled(false);

        if (bitmap == null) {
            Toast.makeText(activity.getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
        }

        return bitmap;
    }

    /**
     * Encodes shareUrl as a square QR code with low error correction, UTF-8 text and a one-module
     * margin. On a WriterException no image is set and a failure toast is shown.
     */
    public void createQRBitmap(final long rid, final long iid) {

        int wid =0;
        int hei=0;
        Bitmap bitmap=null;
        String url=shareUrl;


        try {
            Hashtable hast=new Hashtable();
            hast.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hast.put(EncodeHintType.CHARACTER_SET, "utf-8"); //内容所使用字符集编码
            hast.put(EncodeHintType.MARGIN,1);
            BarcodeEncoder barcodeEncode = new BarcodeEncoder(); //条形码工具
            // Each side is 30% of the screen width; for example, a 1080 px wide screen gives a 324
            // by 324 px code.
            wid= (int) (DeviceUtils.getScreenWidth()*0.3);
            hei=(int) (DeviceUtils.getScreenWidth()*0.3);
            bitmap = barcodeEncode.encodeBitmap(url, BarcodeFormat.QR_CODE, wid,hei, hast);

        } catch (WriterException e) {
            e.printStackTrace();
            bitmap= null;
        }

        if(bitmap!=null){
            scanImage.setImageBitmap(bitmap);
        }else{
            com.zenvolio.app.util.common.BaseUtils.showToast(activity,"二维码生成失败");
        }

    }
}
