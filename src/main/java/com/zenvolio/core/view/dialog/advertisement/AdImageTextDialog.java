/*
 * Shows an advertisement dialog with a poster, a title and a price read from a JSON payload.
 * Tapping the content area can trigger a jump protocol. The constructor inflates the layout and
 * makes the close button dismiss the dialog. setAdContent reads the contents object and fills the
 * views. onCreate sets the window to 80% of the screen width with wrapped height.
 */
package com.zenvolio.core.view.dialog.advertisement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdImageTextDialog extends Dialog {

    private ImageView posterIv;
    private View contentView;
    /**
     * Window width as a fraction of the screen width; 1080 px gives 864 px.
     */
    private final float widthScale = 0.8f;
    private TextView titleTv;
    private TextView priceTv;
    private Button closeBtn;
    private LinearLayout contentLl;

    public AdImageTextDialog(Context context) {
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
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_image_text, null);
        posterIv = contentView.findViewById(R.id.posterIv);
        titleTv = contentView.findViewById(R.id.titleTv);
        priceTv = contentView.findViewById(R.id.priceTv);
        closeBtn = contentView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(view -> dismiss());
        contentLl = contentView.findViewById(R.id.contentLl);
        setContentView(contentView);
        // Taps outside the window do not close it; the close button does.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 广告内容格式
     * <p>
     * contents:{
     * poster 或 image: 图片,
     * title: 标题,
     * costV2 或 price: 价格,
     * jump 或 action: 跳转协议}
     * </p>
     */
    public void setAdContent(String content, AppBarActivity currentActivity) {
        // Invalid JSON or a missing contents key throws JSONException. The exception is caught
        // below with no action, so the views keep whatever they showed before.
        try {
            JSONObject resultObj = new JSONObject(content);
            JSONObject jsonObject = resultObj.getJSONObject("contents");
            // optString returns an empty string for absent keys, so the poster falls back to image
            // when poster is empty, and the price falls back from costV2 to price.
            String posterUrl = jsonObject.optString("poster");
            if (posterUrl == null || posterUrl.length() <= 0) {
                posterUrl = jsonObject.optString("image");
            }
            String title = jsonObject.optString("title");

            String priceV2 = jsonObject.optString("costV2");
            if (priceV2 == null || priceV2.length() <= 0) {
                priceV2 = jsonObject.optString("price");
            }
            // Prefers the jump object and falls back to action. Either may be absent, in which
            // case no click handler is set.
            JSONObject action = jsonObject.optJSONObject("jump");
            if(action == null){
                action = jsonObject.optJSONObject("action");
            }

            if (action != null) {
                // A local copy that is never reassigned lets the lambda capture it, because action
                // itself is reassigned above.
                JSONObject finalAction = action;
                // A tap passes the jump object and the activity to ProtocolHandleManager, then
                // closes the dialog.
                contentLl.setOnClickListener(view -> {
                    ProtocolHandleManager.jumpNextPageEvent(currentActivity, finalAction);
                    dismiss();
                });
            }

            // An empty URL skips the load. Otherwise it requests a 300×200 dp version, shows a
            // placeholder meanwhile, crops to fill and rounds only the top corners by 10 dp.
            if (posterUrl != null && posterUrl.length() > 0) {
                Glide.with(getContext())
                        .load(BaseUtils.transformImageUrl(posterUrl, DeviceUtils.dip2px(300), DeviceUtils.dip2px(200)))
                        .placeholder(R.drawable.placeholder_picture)
                        .centerCrop()
                        .bitmapTransform(new RoundedCornersTransformation(
                                Glide.get(getContext()).getBitmapPool(),
                                DeviceUtils.dip2px(10),
                                TransformationUtils.CornerType.TOP
                        ))
                        .into(posterIv);
            }
            // Title and price are set even when empty. They are skipped only if parsing failed
            // earlier.
            titleTv.setText(title);
            priceTv.setText(priceV2);
        } catch (JSONException e) {

        }
    }
}
