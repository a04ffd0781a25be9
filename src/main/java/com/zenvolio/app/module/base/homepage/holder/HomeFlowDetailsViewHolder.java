/*
 * Binds one card of a two-column waterfall feed. onBindViewHolder asks getWh for a pixel size, and
 * getWh reads the width and height encoded at the end of the cover URL and hands them to count,
 * which scales them to half the screen width. The cover slot is resized before Glide loads the
 * image. The card then shows either a status line or a coloured live-state label depending on the
 * item type. Because holders are recycled, every branch sets the visibility of each view another
 * branch may hide, and the click listener is replaced on each bind.
 */
package com.zenvolio.app.module.base.homepage.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.module.base.homepage.bean.HomeFlowContent;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;

public class HomeFlowDetailsViewHolder extends RecyclerView.ViewHolder {

    private HomeFlowContent flowContent;
    public View rootView;
    public ImageView cover;        // 封面
    public ImageView avatar;       // 头像
    public TextView title;       // 标题
    public TextView nickName;      // 昵称
    public TextView status;        // 状态
    public TextView price;        // 价格
    public TextView state;    // 标签：直播

    /**
     * Views are looked up once per holder, and the bold typeface on title and price is set here
     * because it survives rebinding.
     */
    public HomeFlowDetailsViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.layout);
        cover = (ImageView) itemView.findViewById(R.id.cover);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        title=(TextView) itemView.findViewById(R.id.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nickName = (TextView) itemView.findViewById(R.id.nickName);
        status = (TextView) itemView.findViewById(R.id.status);
        price = (TextView) itemView.findViewById(R.id.price);
        price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        state = (TextView) itemView.findViewById(R.id.state);
    }

    /**
     * The context is cast to Activity for Glide and to SuperActivity for clicks, so anything else
     * throws ClassCastException.
     */
    public void onBindViewHolder(final HomeFlowContent data, final Context context, RoundedCornersTransformation cornersTransformationTop) {
        flowContent = data;

        // wh holds the target width and height in pixels, and the same pair sizes the requested
        // URL, the layout slot and the Glide decode, so all three agree.
        int[] wh = getWh(data.getImg(), context);
        String url = BaseUtils.transformImageUrl(data.getImg(), wh[0], wh[1]);
        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        // Only the height is forced; the width is left to the layout, and this keeps the card's
        // aspect ratio before the image arrives.
        cParams.height = wh[1];
        cover.setLayoutParams(cParams);
        // override with the slot size decodes exactly that many pixels, and only the top corners
        // are rounded by 6dp so the cover meets the text below squarely.
        Glide.with((Activity) context)
                .load(url)
                .placeholder(R.drawable.placeholder_rounded_corners_top_16px)
                .override(wh[0], wh[1])
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(),
                        DeviceUtils.dip2px(6.0F), TransformationUtils.CornerType.TOP))
                .into(cover);

        // An empty user image hides the nickname too, so a name is never shown without its avatar.
        if (TextUtils.isEmpty(data.getUserImg())) {
            avatar.setVisibility(View.GONE);
            nickName.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            nickName.setVisibility(View.VISIBLE);
            Glide.with((Activity) context)
                    .load(BaseUtils.transformImageUrl(data.getUserImg(), 33.0F, 33.0F))
                    .placeholder(R.drawable.placeholder_avatar126)
                    .bitmapTransform(new CircleCropTransformation(context))
                    .into(avatar);
            nickName.setText(data.getUserName());
        }
        title.setText(data.getTitle());
        // Non-live items show the status text with a black title; type 3 hides status and shows
        // the state label with a deep-gray title instead.
        if (data.getType() != 3) {//不是直播
            status.setText(data.getStatus());
            title.setTextColor(context.getResources().getColor(R.color.black));
            status.setVisibility(View.VISIBLE);
            state.setVisibility(View.GONE);
        } else {
            // Any other status clears the text and icon a previous bind left.
            if ("0".equals(data.getStatus())) {//待发布
                state.setTextColor(context.getResources().getColor(R.color.green));
                Drawable drawable = context.getResources().getDrawable(R.drawable.ball_ic);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each
                // branch sets them to the intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                state.setCompoundDrawables(drawable, null, null, null);
                state.setText("直播创建中");
            } else if ("1".equals(data.getStatus())) {//直播中
                Drawable drawable = context.getResources().getDrawable(R.drawable.ball_ic);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                state.setTextColor(context.getResources().getColor(R.color.green));
                state.setCompoundDrawables(drawable, null, null, null);
                state.setText("正在直播中");
            } else if ("2".equals(data.getStatus())) {//直播结束
                Drawable drawable = context.getResources().getDrawable(R.drawable.ball_ic_gray);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                state.setTextColor(context.getResources().getColor(R.color.gray_deep));
                state.setCompoundDrawables(drawable, null, null, null);
                state.setText("查看回放");
            } else if ("3".equals(data.getStatus())) {//直播删除
                Drawable drawable = context.getResources().getDrawable(R.drawable.ball_ic_gray);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                state.setTextColor(context.getResources().getColor(R.color.gray_deep));
                state.setCompoundDrawables(drawable, null, null, null);
                state.setText("直播已删除");
            } else {
                state.setText("");
                state.setCompoundDrawables(null, null, null, null);
            }
            status.setVisibility(View.GONE);
            state.setVisibility(View.VISIBLE);
            title.setTextColor(context.getResources().getColor(R.color.gray_deep));
        }
        // A null or empty price hides the price a previous bind showed.
        if (data.getPrice() != null && data.getPrice().length() > 0) {
            // Live items hide the price even when one is present.
            if (data.getType() == 3) {//直播隐藏价格
                price.setVisibility(View.GONE);
            } else {
                price.setVisibility(View.VISIBLE);
                price.setText(data.getPrice());
            }
        } else {
            price.setVisibility(View.GONE);
        }
        // The lambda captures this bind's data, so a recycled card opens the action of the item it
        // now shows.
        rootView.setOnClickListener(v -> ProtocolHandleManager.handleEvent((SuperActivity) context, data.getAction()));
    }


    /**
     * Returns {width, height} for one of two columns. Example: if wh[0] is 1080 and the spacing is
     * 10px, then w = (1080 - 20) / 2 = 530. With width 0 this gives 530 x 636, a 5:6 box. With a
     * source size of 750x1000 the height is 530 / 0.75 = 706 after truncation.
     */
    private int[] count(int width, int height,Context context) {
        int[] wh = DeviceUtils.getDeviceInfo((Activity) context);
        int padding=context.getResources().getDimensionPixelOffset(R.dimen.item_home_recycle_verticalSpacing)* 2;
        int w =( wh[0]-padding)/2;
        int[] result = new int[2];
        if (width == 0) {
            result[0] = w;
            result[1] = w * 6 / 5;
            return result;
        }
        result[0] = w;
        result[1] = (int) (w / ((float) width / height));
        return result;
    }

    /**
     * The cover must be non-null. An http URL whose last dot-segment is like "750x1000" yields
     * those dimensions. A non-http value, a segment without 'x' such as "jpg", or an unparsable
     * number (its NumberFormatException is swallowed) falls back to the 5:6 default.
     */
    private int[] getWh(String cover,Context context) {
        if (cover.startsWith("http")) {
            String[] split = cover.split("\\.");
            try {
                if (split.length > 1) {
                    String wh = split[split.length - 1];
                    String[] split1 = wh.split("x");
                    if (split1.length > 1) {
                        int w = Integer.parseInt(split1[0]);
                        int h = Integer.parseInt(split1[1]);
                        return count(w, h,context);
                    }
                }
            } catch (Exception e) {
            }
        }
        return count(0, 0,context);
    }

}
