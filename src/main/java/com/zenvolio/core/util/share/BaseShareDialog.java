package com.zenvolio.core.util.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The share sheet of a card: WeChat friends and Moments, and on request the image items (share
 * picture, several images, video) and the owner's items (edit, delete). The link it shares,
 * {@link #shareUrl}, is made by {@link #jointShareUrl()} when the sheet is shown; the app's
 * subclass builds it per card type and handles the other items.
 */
public class BaseShareDialog {

    protected SuperActivity context;

    protected CommonCard commonCard;

    protected String shareUrl;

    private WeiXinShareListener listener;

    private Dialog dialog;

    /**
     * @param hideImageItems true for a link-only sheet (no share picture, images or video items)
     */
    public void show(SuperActivity activity, CommonCard card, boolean hideImageItems) {
        show(activity, card, null, hideImageItems, true);
    }

    /**
     * @param hideImageItems  true for no share picture, images or video items
     * @param hideManageItems true for no edit and delete items
     */
    public void show(SuperActivity activity, CommonCard card, boolean hideImageItems, boolean hideManageItems) {
        show(activity, card, null, hideImageItems, hideManageItems);
    }

    /**
     * @param listener told how a WeChat share ended; may be null
     */
    public void show(SuperActivity activity, CommonCard card, WeiXinShareListener listener,
                     boolean hideImageItems, boolean hideManageItems) {
        this.context = activity;
        this.commonCard = card;
        this.listener = listener;
        shareUrl = jointShareUrl();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        GridLayout grid = (GridLayout) dialog.findViewById(R.id.share_grid);
        addItem(grid, R.drawable.share_ic_weixin, "微信好友");
        addItem(grid, R.drawable.share_ic_moments, "朋友圈");
        if (!hideImageItems) {
            addItem(grid, R.drawable.share_popu_icon_picture_selector, "分享图");
            addItem(grid, R.drawable.share_popu_icon_circle_img_normal, "多图分享");
            addItem(grid, R.drawable.share_ic_movie_selector, "视频");
        }
        if (!hideManageItems) {
            addItem(grid, R.drawable.share_ic_edit, "编辑");
            addItem(grid, R.drawable.share_ic_delete, "删除");
        }
        dialog.findViewById(R.id.share_cancel_tv).setOnClickListener(v -> dismiss());
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addItem(GridLayout grid, final int drawRes, String text) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        item.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawRes);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.addView(label);
        item.setOnClickListener(v -> onItemClick(drawRes));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = 0;
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        grid.addView(item, params);
    }

    private void onItemClick(int drawRes) {
        if (drawRes == R.drawable.share_ic_weixin || drawRes == R.drawable.share_ic_moments) {
            WeixinShareUtils.getInstance().setCallback(listener == null ? null : new WeixinShareUtils.Callback() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onFailure() {
                    listener.onFailure();
                }
            });
            shareToWeixin(drawRes == R.drawable.share_ic_weixin ? 0 : 1);
            dismiss();
        } else if (drawRes == R.drawable.share_ic_edit) {
            dismiss();
            editTrip();
        } else if (drawRes == R.drawable.share_ic_delete) {
            dismiss();
            delete();
        } else {
            otherItem(drawRes);
        }
    }

    /**
     * The link to share, or null when this class doesn't know the card: a web page (aid 2, p is
     * its URL), a campsite (aid 59) or a live (aid 68), each with the card's distrKey when it has
     * one.
     */
    protected String jointShareUrl() {
        if (commonCard.getCardType() != 0) {
            return null;
        }
        try {
            JSONObject click = new JSONObject(commonCard.getCardClick());
            String url;
            switch (click.optInt("aid")) {
                case 2:
                    url = click.optString("p");
                    break;
                case 59: {
                    url = Url.COMMON_HEAD_URL_H5 + "/app/campsite/"
                            + BaseApplication.getContext().getString(R.string.company_interest_id)
                            + "/" + new JSONObject(click.optString("p")).optLong("id");
                    String ridSecret = createRidSecret();
                    if (!TextUtils.isEmpty(ridSecret)) {
                        url += "?ridSecret=" + BaseUtils.urlEncode(ridSecret);
                    }
                    break;
                }
                case 68: {
                    JSONObject p = new JSONObject(click.optString("p"));
                    url = "https://m." + BaseApplication.getContext().getString(R.string.share_domain)
                            + "/app/pay/liveDetail?id=" + p.optLong("id") + "&iid=" + p.optLong("iid");
                    break;
                }
                default:
                    return null;
            }
            String distrKey = click.optString("distrKey");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(distrKey)) {
                url += (url.contains("?") ? "&" : "?") + "distrKey=" + BaseUtils.urlEncode(distrKey);
            }
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shares to WeChat: scene 0 a chat, 1 Moments. Here always the link.
     */
    protected void shareToWeixin(int scene) {
        shareWeixinComn(scene);
    }

    /**
     * Shares the link with the card's title, description and image (as the thumbnail).
     */
    protected void shareWeixinComn(final int scene) {
        final String image = commonCard.getCardImage();
        if (TextUtils.isEmpty(image)) {
            WeixinShareUtils.getInstance().share(shareUrl, commonCard.getCardTitle(), commonCard.getCardDescr(), null, scene);
            return;
        }
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                try {
                    return Glide.with(context).load(BaseUtils.transformImageUrl(image, 150, 150))
                            .asBitmap().centerCrop().into(150, 150).get();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                WeixinShareUtils.getInstance().share(shareUrl, commonCard.getCardTitle(),
                        commonCard.getCardDescr(), bitmap, scene);
            }
        });
    }

    /** The edit item; nothing here. */
    protected void editTrip() {
    }

    /** The delete item; nothing here. */
    protected void delete() {
    }

    /** An image item (share picture, images, video); here it only closes the sheet. */
    public void otherItem(int drawRes) {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The sharer's token for share links: the current role's id, Base64 (URL-safe); "" without a
     * role.
     */
    public static String createRidSecret() {
        UserRole role = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid());
        if (role == null) {
            return "";
        }
        return Base64.encodeToString(String.valueOf(role.getId()).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * How a WeChat share from the sheet ended.
     */
    public interface WeiXinShareListener {

        void onSuccess();

        void onFailure();
    }
}
