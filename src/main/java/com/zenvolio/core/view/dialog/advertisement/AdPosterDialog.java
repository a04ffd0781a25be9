/*
 * Shows a poster-image advertisement dialog. Tapping the image opens a web page and closes the
 * dialog. The constructor inflates the layout and makes the close button dismiss the dialog.
 * setAdContent reads the images object to load the picture and set the tap action. onCreate sets
 * the window to 80% of the screen width with wrapped height.
 */
package com.zenvolio.core.view.dialog.advertisement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPosterDialog extends Dialog {

    private ImageView posterIv;
    private View contentView;
    /**
     * Window width as a fraction of the screen width; a 1080 px screen gives 864 px.
     */
    private final float widthScale = 0.8f;
    private Button closeBtn;

    public AdPosterDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.width = (int) (screenWidth * widthScale);
        getWindow().setAttributes(attributes);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_poster, null);
        posterIv = contentView.findViewById(R.id.posterIv);
        closeBtn = contentView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(view -> dismiss());
        setContentView(contentView);
        // Taps outside the window do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 广告内容格式
     *
     * {
     * images:{
     *     "imgUrl":"图片地址",
     *     "textUrl":"点击后打开的网页地址"
     *     }
     * }
     */
    public void setAdContent(String content) {
        try {
            JSONObject resultObj = new JSONObject(content);
            // getJSONObject throws when images is missing, which skips both the image load and the
            // click listener. Absent keys inside it read as empty strings.
            JSONObject jsonObject = resultObj.getJSONObject("images");
            String posterUrl = jsonObject.optString("imgUrl");
            String textUrl = jsonObject.optString("textUrl");
            // Requests a 300×250 dp version of the image, with a placeholder while it loads,
            // cropped to fill and rounded on all corners by 10 dp.
            Glide.with(getContext())
                    .load(BaseUtils.transformImageUrl(posterUrl, DeviceUtils.dip2px(300), DeviceUtils.dip2px(250)))
                    .placeholder(R.drawable.placeholder_picture)
                    .centerCrop()
                    .bitmapTransform(new RoundedCornersTransformation(
                            Glide.get(getContext()).getBitmapPool(),
                            DeviceUtils.dip2px(10)
                    ))
                    .into(posterIv);
            // Tapping the poster starts H5Activity with textUrl under the url extra, even when
            // textUrl is empty, and then closes the dialog.
            posterIv.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", textUrl);
                getContext().startActivity(intent);
                dismiss();
            });
        } catch (JSONException e) {

        }
    }
}
