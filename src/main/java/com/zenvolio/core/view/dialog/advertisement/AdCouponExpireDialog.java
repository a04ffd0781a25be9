/*
 * Shows a fixed-width dialog that lists expiring coupons parsed from a JSON array. The constructor
 * inflates the layout and makes the OK button dismiss the dialog. setAdContent parses the string
 * with Gson into CouponsBean objects and hands them to the inner BaseAdapter. The adapter fills
 * each row through a ViewHolder cached in the row's tag. onCreate runs when the dialog is first
 * created or shown, and sets the window to 80% of the screen width with wrapped height.
 */
package com.zenvolio.core.view.dialog.advertisement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.bean.CouponsBean;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 优惠券即将过期弹窗
 */
public class AdCouponExpireDialog extends Dialog {

    private View contentView;
    /**
     * Fraction of the screen width used for the window, both in onCreate and in setAdContent; a
     * 1080 px screen gives 864 px.
     */
    private final float widthScale = 0.8f;
    private Button okBtn;

    public AdCouponExpireDialog(Context context) {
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
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_coupon_expiring, null);
        okBtn = contentView.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(view -> dismiss());
        setContentView(contentView);
        // Taps outside the window do not close it, so the OK button is the visible way out.
        setCanceledOnTouchOutside(false);
    }

    public void setAdContent(String content) {
        ListView couponListView = contentView.findViewById(R.id.couponList);
        // If parsing yields null, the adapter reports zero rows and the else branch below runs.
        List<CouponsBean> couponsBeans = MyGsonUtils.fromJson(content, new TypeToken<List<CouponsBean>>(){}.getType());
        couponListView.setAdapter(new ExpireCouponAdapter(couponsBeans));
        // With four or more coupons the list is capped at 330 dp, so it scrolls inside the dialog.
        // With three or fewer, the window is laid out again at 80% width with wrapped height, so
        // it shrinks to fit the rows.
        if (couponsBeans != null && couponsBeans.size() > 3) {
            ViewGroup.LayoutParams layoutParams = couponListView.getLayoutParams();
            layoutParams.height = DeviceUtils.dip2px(330);
            couponListView.setLayoutParams(layoutParams);
        } else {
            getWindow().setLayout((int) (DeviceUtils.getScreenWidth() * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    private ViewHolder getViewHolder(View convertView) {
        // Reuses the holder kept in the row's tag, so recycled rows skip the findViewById lookups.
        // A row that has no holder gets a new one attached.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the five text views of one coupon row for reuse across recycled rows.
     */
    private class ViewHolder {
        TextView titleTv;
        TextView priceTv;
        TextView validDateTv;
        TextView codeTv;
        TextView fullPriceTv;

        public ViewHolder(View view) {
            titleTv = view.findViewById(R.id.titleTv);
            priceTv = view.findViewById(R.id.priceTv);
            codeTv = view.findViewById(R.id.codeTv);
            fullPriceTv = view.findViewById(R.id.fullPriceTv);
            validDateTv = view.findViewById(R.id.validDateTv);
        }
    }

    class ExpireCouponAdapter extends BaseAdapter {

        private final List<CouponsBean> couponList;

        public ExpireCouponAdapter(List<CouponsBean> list) {
            couponList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return couponList != null ? couponList.size() : 0;
        }

        @Override
        public CouponsBean getItem(int i) {
            return couponList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. BaseAdapter treats ids as unstable by default.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflates against the parent without attaching, so the row takes the list's
                // layout params. A non-null view is a recycled row and is reused as is.
                view = getLayoutInflater().inflate(R.layout.dialog_list_item_expiring_coupon, viewGroup, false);
            }
            ViewHolder viewHolder = getViewHolder(view);
            CouponsBean item = getItem(i);
            viewHolder.titleTv.setText(item.getName());

            // The restriction label comes from type 1, 2 or 3. Any other type leaves only the
            // prefix.
            String title = "使用限制：";
            if(item.getType() == 1){//全场可用
                title += "全场可用";
            }else if(item.getType() == 2){//仅户外可用
                title += "仅户外可用";
            }else if(item.getType() == 3){//仅电商可用
                title += "仅电商可用";
            }
            viewHolder. codeTv.setText(title);
            viewHolder. fullPriceTv.setText("满"+item.getFullPrice()+"元可用");
            // Type 1 is a fixed amount. It is formatted to two decimals and a trailing .00 is
            // dropped, so 5.0 shows as 5 and 5.5 as 5.50, followed by a smaller 元 from the nested
            // small tags. Type 2 shows the raw value with 折. Other types leave the price view as a
            // recycled row had it.
            if (item.getDiscountType() == 1) {
                String minusPrice = new DecimalFormat("0.00").format(item.getMinusPrice());
                if (minusPrice.endsWith(".00")) {
                    minusPrice = minusPrice.substring(0, minusPrice.length() - 3);
                }

                viewHolder.priceTv.setText(Html.fromHtml(minusPrice + "<small><small>元</small></small>"));
            } else if (item.getDiscountType() == 2) {
                viewHolder.priceTv.setText(Html.fromHtml(item.getMinusPrice() + "<small><small>折</small></small>"));
            }
            // End time is read as milliseconds since the epoch and shown as a date in the shared
            // year-month-day format.
            String validDate = CommonDateUtils.YMD_FORMAT.format(new Date(item.getEndTime()));
            viewHolder.validDateTv.setText("到期时间："+validDate);
            return view;
        }
    }
}
