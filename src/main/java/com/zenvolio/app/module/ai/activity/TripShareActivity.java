/*
 * Lets the user save or share a trip image built by a TripShareBmFragment. onCreate reads the
 * extras sent by TripRoadDetailActivity, and showTab adds one fragment chosen by shareType: type 1
 * builds it from map screenshot bytes plus title, address and time, and type 2 builds it from a
 * single TrackPoint plus title. Each button asks that fragment for a new share bitmap on click.
 * Saving writes the bitmap under FileSaveDir.SAVE_IMAGE, while the two share buttons pass a scaled
 * thumbnail and the full bitmap to WeixinShareUtils, with this activity as the callback.
 */
package com.zenvolio.app.module.ai.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenvolio.app.R;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.app.module.ai.fragment.TripShareBmFragment;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.ImageBmUtils;

import java.text.SimpleDateFormat;

/**
 * 分享
 */
public class TripShareActivity extends AppBarActivity implements WeixinShareUtils.Callback{

    /**
     * Set by showTab for shareType 1 or 2 only; any other value adds no fragment and leaves this
     * null, yet every button in onClick reads it.
     */
    private TripShareBmFragment selectFragment;

    private TrackPoint point;

    /**
     * JPEG bytes of the cropped map screenshot; present only for shareType 1.
     */
    private byte[] bitmap;

    private String s_title;
    private String s_address;
    private String s_time;

    private String id;
    private int type;

    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_sharebm);

        Bundle bundle = getIntent().getExtras();
        // Bundle getters return null for a missing object and 0 for a missing int, so point is
        // null for shareType 1 and bitmap is null for shareType 2.
        point = (TrackPoint) bundle.getSerializable("point");
        bitmap = bundle.getByteArray("bitmap");
        s_title = bundle.getString("title");
        s_address = bundle.getString("address");
        s_time = bundle.getString("time");
        id = bundle.getString("id");
        type = bundle.getInt("type");
        shareType = bundle.getInt("shareType");

        initView();
    }

    private void initView() {
        setAppBarTitle("分享");

        // All three buttons route to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.saveLocalTv).setOnClickListener(this);
        findViewById(R.id.wxCircleTv).setOnClickListener(this);
        findViewById(R.id.wxFriendTv).setOnClickListener(this);
        showTab();
    }

    private void showTab(){
        if(shareType == 1){
            //根据地图生成
            TripShareBmFragment fragment = TripShareBmFragment.getShareBmFragment(bitmap,s_title,s_address,s_time,id,type);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            selectFragment = fragment;
        }else if(shareType == 2){
            //一个打点生成
            TripShareBmFragment fragment = TripShareBmFragment.getPointShareBmFragment(point,s_title,id,type);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            selectFragment = fragment;
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveLocalTv) {
            // If the fragment cannot produce a bitmap yet, the click does nothing.
            Bitmap bitmap = selectFragment.createShareBitmap();
            if (bitmap != null) {
                saveShareImage(bitmap);
            }
        } else if (v.getId() == R.id.wxFriendTv) {
            Bitmap bitmap = selectFragment.createShareBitmap();
            if (bitmap != null) {
                // The callback is set again before each share so that results come back to
                // onSuccess and onFailure here.
                WeixinShareUtils.getInstance().setCallback(this);
                Matrix matrix = new Matrix();
                matrix.setScale(0.4f, 0.4f);
                // A 0.4 scale turns a 1000x1500 bitmap into a 400x600 thumbnail; the full-size
                // bitmap is passed alongside it.
                final Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, false);
                // 0: 微信好友
                WeixinShareUtils.getInstance().shareImage(smallBitmap, bitmap, 0);
            }
        } else if (v.getId() == R.id.wxCircleTv) {
            Bitmap bitmap = selectFragment.createShareBitmap();
            if (bitmap != null) {
                WeixinShareUtils.getInstance().setCallback(this);
                Matrix matrix = new Matrix();
                matrix.setScale(0.4f, 0.4f);
                Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, false);
                // 1: 朋友圈
                WeixinShareUtils.getInstance().shareImage(smallBitmap, bitmap, 1);
            }
        } else {
            // Views without one of the three ids fall through to AppBarActivity's click handling.
            super.onClick(v);
        }
    }

    private void saveShareImage(Bitmap bm) {
        if (bm != null) {
            // 5 March 2023 at 09:07:04.123 gives "20230305-090704123", saved as
            // "20230305-090704123.jpg".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
            String fileTime = dateFormat.format(System.currentTimeMillis());
            String fileName = fileTime + ".jpg";
            // A non-null result from saveBitmap counts as success; the scan notice then gets the
            // directory string joined directly to the file name.
            if (ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, fileName, bm) != null) {
                // 保存成功
                BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + fileName);
                Toast.makeText(TripShareActivity.this, "图片已保存到" + FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
            } else {
                // 保存失败
                Toast.makeText(TripShareActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This branch is not reached from onClick, which only calls saveShareImage with a
            // non-null bitmap.
            Toast.makeText(TripShareActivity.this, "图片正在加载中，保存图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
