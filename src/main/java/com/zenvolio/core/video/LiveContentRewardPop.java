/*
 * Shows a full-screen reward picker anchored at the bottom of a parent view, with the recipient's
 * name and circular avatar, and passes the user's choice to a SelectListener. Six preset buttons
 * and an other-amount button share one click listener class, which holds the popup and the
 * listener. Presets read their amount from the view tag and close the popup, while the
 * other-amount button leaves it open. The close button and the root view both just dismiss it.
 */
package com.zenvolio.core.video;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.CircleImageView;

public class LiveContentRewardPop {
    public static void initPopupWindow(String userName,String imageUrl,LayoutInflater inflater, View parent,
                                       SelectListener selectListener) {
        View view = inflater.inflate(R.layout.layout_live_reward_publish, null);
        // Sized to the whole screen and focusable (third argument true), so the popup takes touch
        // and key input while shown.
        PopupWindow popupWindow = new PopupWindow(view, DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight(), true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        // Colour 0 gives a fully transparent background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        view.findViewById(R.id.tv1).setOnClickListener(new RewardClickLitener(popupWindow,selectListener));
        view.findViewById(R.id.tv2).setOnClickListener(new RewardClickLitener(popupWindow,selectListener));
        view.findViewById(R.id.tv3).setOnClickListener(new RewardClickLitener(popupWindow,selectListener));
        view.findViewById(R.id.tv4).setOnClickListener(new RewardClickLitener(popupWindow,selectListener));
        view.findViewById(R.id.tv5).setOnClickListener(new RewardClickLitener(popupWindow,selectListener));
        view.findViewById(R.id.tv6).setOnClickListener(new RewardClickLitener(popupWindow,selectListener));

        TextView otherTag = view.findViewById(R.id.otherCostTv);
        otherTag.setOnClickListener(new RewardClickLitener(popupWindow, selectListener));

        view.findViewById(R.id.delPop).setOnClickListener(view1 -> popupWindow.dismiss());

        view.findViewById(R.id.rootView).setOnClickListener(view1 -> popupWindow.dismiss());

        CircleImageView imageView = view.findViewById(R.id.ivHeader);
        TextView textView = view.findViewById(R.id.tvName);

        textView.setText(String.format("给%s打赏", userName));

        // Requires that the inflater was obtained from an Activity, since any other context makes
        // this cast throw ClassCastException.
        Activity activity = (Activity) inflater.getContext();
        Glide.with(activity)
                .load(imageUrl)
                .transform(new CircleCropTransformation(activity))
                .into(imageView);



    }

    public static class RewardClickLitener implements View.OnClickListener{
        private final  SelectListener selectListener;
        private final PopupWindow popupWindow;

        public RewardClickLitener(PopupWindow popupWindow, SelectListener selectListener) {
            this.selectListener = selectListener;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.tv1||v.getId() == R.id.tv2||v.getId() == R.id.tv3
                    ||v.getId() == R.id.tv4||v.getId() == R.id.tv5||v.getId() == R.id.tv6){
                if(v.getTag()!=null){
                    // The tag must be a numeric string; for example, tag "5.20" gives 5.2. A
                    // non-numeric tag throws NumberFormatException, and zero or a negative value
                    // is dropped without notifying the listener.
                    double value = Double.valueOf((String) v.getTag());
                    if(value>0&&selectListener!=null){
                        selectListener.rewardNum(value);

                    }

                }
                // Presets dismiss even when the tag is missing or the value is not positive.
                popupWindow.dismiss();
            }else if(v.getId() == R.id.otherCostTv){
                if (selectListener!=null){
                    // The popup is not dismissed on this path, so the listener runs while it is
                    // still showing.
                    selectListener.rewardOtherNum();
                }
            }
        }
    }

    public interface SelectListener{
        void rewardNum(double num);
        void rewardOtherNum();
    }
}
