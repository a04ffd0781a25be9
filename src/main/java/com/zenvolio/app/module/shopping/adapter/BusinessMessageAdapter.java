/*
 * Renders BusinessMessage items in a list view, keeping a view holder in each row's tag so
 * recycled rows skip the findViewById lookups. getView inflates a row only when no convertView is
 * supplied, then hands off to onBindViewHolder. That method fills the title, description, business
 * detail id, formatted time and goods image. Read state changes the styling: isRead 0 gives black
 * title and detail text and a full-colour image, and any other value greys the text and
 * desaturates the image. Glide loads the image with a rounded-corner transformation that is
 * created once in the constructor and reused for every row.
 */
package com.zenvolio.app.module.shopping.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.database.bean.BusinessMessage;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;

import java.util.List;

public class BusinessMessageAdapter extends SuperAdapter<BusinessMessage> {

    private final RoundedCornersTransformation transformation;

    public BusinessMessageAdapter(Context ctx, List<BusinessMessage> businessMessageList) {
        super(ctx,businessMessageList);
        // The corner radius comes from the good_ru_16px dimension; the cast to int drops any
        // fractional pixel.
        this.transformation = new RoundedCornersTransformation(ctx, (int)ctx.getResources().getDimension(R.dimen.good_ru_16px));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.list_item_logistics_msg, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        onBindViewHolder(position, (Holder)convertView.getTag());
        return convertView;
    }

    public void onBindViewHolder(int position, final Holder holder) {
        final BusinessMessage item = getItem(position);
        holder.titleTv.setText(item.getTitle());
        holder.descTv.setText(item.getDesc());
        // Both branches set visibility because rows are recycled, and a hidden id would otherwise
        // carry over to a row that has one; INVISIBLE keeps the view's space in the layout.
        if(TextUtils.isEmpty(item.getBusinessDetailId())){
            holder.idTv.setVisibility(View.INVISIBLE);
        }else{
            holder.idTv.setVisibility(View.VISIBLE);
            holder.idTv.setText(item.getBusinessDetailId());
        }

        // getTime() and getIsRead() are unboxed with longValue() and intValue(), so a null in
        // either throws NullPointerException.
        holder.timeTv.setText(CommonDateUtils.getChatTimeByMillisecondsOfFeedAction(item.getTime().longValue()));
        if(item.getIsRead().intValue()==0){//0 未读 1 已读
            holder.titleTv.setTextColor(context.getResources().getColor( R.color.black));
            holder.detailTv.setTextColor(context.getResources().getColor( R.color.black));
            // The filter is cleared because a recycled row may still carry the greyscale filter
            // set for a read message.
            holder.goodsIv.clearColorFilter();
        }else{
            holder.titleTv.setTextColor(context.getResources().getColor( R.color.shopping_gray_text));
            holder.detailTv.setTextColor(context.getResources().getColor( R.color.shopping_gray_text));
            // A saturation of 0 removes all colour, so read messages show a greyscale thumbnail.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            holder.goodsIv.setColorFilter(new ColorMatrixColorFilter(matrix));
        }

        // The URL is passed through BaseUtils.transformImageUrl with 68 by 68, and the placeholder
        // shows until the rounded image is ready.
        Glide.with(context).load(BaseUtils.transformImageUrl(item.getGoodImg(),68.0F,68.0F))
                .placeholder(R.drawable.placeholder_rounded_corners_16px)
                .bitmapTransform(transformation)
                .into(holder.goodsIv);

    }

    /**
     * One Holder is built per inflated row and stored as its tag by getView.
     */
    protected class Holder{

        TextView timeTv;
        TextView titleTv;
        TextView descTv;
        TextView idTv;
        ImageView goodsIv;//商品缩略图
        TextView detailTv;

        Holder(View rootView){
            this.timeTv = (TextView) rootView.findViewById(R.id.tv_time);
            this.titleTv = (TextView) rootView.findViewById(R.id.tv_title);
            this.descTv = (TextView) rootView.findViewById(R.id.tv_desc);
            this.idTv = (TextView) rootView.findViewById(R.id.tv_logistics_id);
            this.goodsIv = (ImageView) rootView.findViewById(R.id.iv_good);
            this.detailTv = (TextView) rootView.findViewById(R.id.tv_detail);
        }
    }

}
