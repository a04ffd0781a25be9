/*
 * Full-screen overlay offering four publish choices (text, image, video and live video) that pop
 * in one after another when shown and report the tapped choice through ItemClick. init inflates
 * the layout, hides the overlay and its items, and builds one reusable AnimatorSet per item plus a
 * background fade. show() starts them all, and dismiss() cancels them and restores the hidden
 * state, so show() can run again. A shared touch listener scales an item up on press and back on
 * release, then fires the matching callback and dismisses if the finger lifted inside the item.
 * onMeasure and a posted runnable keep the text and image items' outer margins equal.
 */
package com.zenvolio.core.feed.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvolio.core.R;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.LogUtils;

public class FeedPublishViewHasLive extends RelativeLayout {

    private LinearLayout itemTextLL;
    private LinearLayout itemImageLL;
    private LinearLayout itemVideoLL;

    /**
     * Held as a plain View, since only View methods are called on it, so the layout may use any
     * view type for this item.
     */
    private View itemLiveVideoLL;
    /**
     * One set per item, built once in init and reused by every show(); each wraps the scale-in
     * from createDefaultObjectAnimator behind a start delay.
     */
    private AnimatorSet itemTextAnimator;
    private AnimatorSet itemImageAnimator;
    private AnimatorSet itemVideoAnimator;
    private AnimatorSet itemLiveVideoAnimator;
    /**
     * Fades the whole overlay from 0.3 to full alpha over 100 ms when shown.
     */
    private ObjectAnimator bgObjectAnimator;

    /**
     * Receiver for item selections; it may stay null, in which case an accepted tap only dismisses
     * the overlay.
     */
    private ItemClick itemClick;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the view.
     */
    private Handler mHandler;
    /**
     * Posted from onMeasure rather than run there, so the layout params change after the current
     * measure pass and request a fresh layout.
     */
    private Runnable mLayoutRunnable;

    public FeedPublishViewHasLive(Context context) {
        super(context);
        init(context);
    }

    public FeedPublishViewHasLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedPublishViewHasLive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Set on this view itself, so bgObjectAnimator's alpha fade also fades the background
        // color.
        setBackgroundColor(context.getResources().getColor(R.color.feed_publish_bg));

        inflate(context, R.layout.layout_feed_publish_has_live, this);
        setVisibility(GONE);
        itemTextLL = (LinearLayout) findViewById(R.id.feedPublishTextLL);
        itemImageLL = (LinearLayout) findViewById(R.id.feedPublishImageLL);
        itemVideoLL = (LinearLayout) findViewById(R.id.feedPublishVideoLL);
        itemLiveVideoLL = findViewById(R.id.feedPublishLiveVideo);

        itemTextLL.setOnTouchListener(onTouchListener);
        itemImageLL.setOnTouchListener(onTouchListener);
        itemVideoLL.setOnTouchListener(onTouchListener);
        itemLiveVideoLL.setOnTouchListener(onTouchListener);
        // INVISIBLE rather than GONE keeps the items in layout with a measured size, which the
        // margin math reads; each becomes visible only when its scale-in starts.
        itemTextLL.setVisibility(INVISIBLE);
        itemImageLL.setVisibility(INVISIBLE);
        itemVideoLL.setVisibility(INVISIBLE);
        itemLiveVideoLL.setVisibility(INVISIBLE);

        itemTextAnimator =  new AnimatorSet();
        itemTextAnimator.play(createDefaultObjectAnimator(itemTextLL));
        itemImageAnimator = new AnimatorSet();
        // Staggered delays are 0 ms for text, 50 for image, 150 for video and 250 for live video.
        // With the 200 ms scale-in, the live item grows from 250 to 450 ms and then bounces for
        // 300 ms more.
        itemImageAnimator.play(createDefaultObjectAnimator(itemImageLL)).after(50);
        itemVideoAnimator = new AnimatorSet();
        itemVideoAnimator.play(createDefaultObjectAnimator(itemVideoLL)).after(150);
        itemLiveVideoAnimator = new AnimatorSet();
        itemLiveVideoAnimator.play(createDefaultObjectAnimator(itemLiveVideoLL)).after(250);

        // The "alpha" property resolves to setAlpha on this view.
        bgObjectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        bgObjectAnimator.setDuration(100);

        // A tap on the overlay outside the items closes it; items consume their own down events,
        // so their taps do not reach this listener.
        setOnClickListener(view -> dismiss());

        mHandler = new Handler();
        // Gives the text and image items equal outer margins based on the measured width
        mLayoutRunnable = () -> {
            // Example: with a measured width of 1080 px, dip2px(60) returning 180 and an item
            // width of 300, the margin is (1080 - 180 - 600) / 2 = 150 px per outer side. Integer
            // division drops an odd remainder, and the result goes negative when the items do not
            // fit.
            int margin = (getMeasuredWidth() - DeviceUtils.dip2px(60) - itemTextLL.getMeasuredWidth() * 2)/2;
            LayoutParams layoutParams = (LayoutParams) itemTextLL.getLayoutParams();
            layoutParams.leftMargin = margin;
            LayoutParams layoutParams2 = (LayoutParams) itemImageLL.getLayoutParams();
            layoutParams2.rightMargin = margin;
            // setLayoutParams requests a new layout, so onMeasure runs again; once leftMargin
            // matches the computed margin, no further post is made.
            itemTextLL.setLayoutParams(layoutParams);
            itemImageLL.setLayoutParams(layoutParams2);
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same formula as mLayoutRunnable. Only the text item's leftMargin is compared, because
        // the runnable sets both margins together.
        int margin = (getMeasuredWidth() - DeviceUtils.dip2px(60) - itemTextLL.getMeasuredWidth() * 2)/2;
        LayoutParams layoutParams = (LayoutParams) itemTextLL.getLayoutParams();
        LogUtils.d("onMeasure ", "current margin"+ layoutParams.leftMargin);
        LogUtils.d("onMeasure ", "result margin"+ margin);
        if(layoutParams.leftMargin != margin){
            mHandler.post(mLayoutRunnable);
        }
    }

    /**
     * Builds the 200 ms scale from 0 to 1 for one item. The item turns visible only as the scale
     * starts, so it never appears at full size before growing.
     */
    private AnimatorSet createDefaultObjectAnimator(final View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(200);
        animatorSet.addListener(new DefaultAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playStep2(view);
            }
        });
        return animatorSet;
    }


    /**
     * Bounce after the scale-in: over 300 ms at a linear rate the scale jumps to 1.2, drops to
     * 0.8, rises to 1.15 and settles at 1.0, about 100 ms per leg. A new set is built per call and
     * no reference to it is kept.
     */
    private void playStep2(final View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 0.8f, 1.15f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 0.8f, 1.15f, 1.0f);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * The background fade and the item sets start together; the stagger comes from each set's own
     * delay, so start order does not matter.
     */
    public void show(){
        setVisibility(VISIBLE);
        itemTextAnimator.start();
        itemImageAnimator.start();
        itemVideoAnimator.start();
        bgObjectAnimator.start();
        itemLiveVideoAnimator.start();
    }

    /**
     * Cancelling first stops any set still waiting on its delay from making its item visible after
     * the overlay is hidden. Resetting the items to INVISIBLE lets the next show() scale them in
     * from hidden.
     */
    public void dismiss(){
        itemTextAnimator.cancel();
        itemImageAnimator.cancel();
        itemVideoAnimator.cancel();
        bgObjectAnimator.cancel();
        itemLiveVideoAnimator.cancel();

        setVisibility(GONE);
        itemTextLL.setVisibility(INVISIBLE);
        itemImageLL.setVisibility(INVISIBLE);
        itemVideoLL.setVisibility(INVISIBLE);
        itemLiveVideoLL.setVisibility(INVISIBLE);
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as not shown.
     */
    public boolean isShow(){
        return getVisibility() == VISIBLE;
    }

    /**
     * Shared by all four items, which it tells apart by identity against the item fields;
     * mCurrentTouchView holds the item pressed now.
     */
    private final OnTouchListener onTouchListener = new OnTouchListener() {

        private View mCurrentTouchView ;

        @Override
        public boolean onTouch(final View view, MotionEvent motionEvent) {
            // Only the item that got the down event reacts until its up or cancel event. Touches
            // on other items are ignored meanwhile.
            if(mCurrentTouchView != null && mCurrentTouchView != view){
                return false;
            }
            // Coordinates are relative to the touched item and are captured now, because the click
            // check runs after the 80 ms release animation.
            final float touchX = motionEvent.getX();
            final float touchY = motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Press feedback scales the item from 1 to 1.2 over 80 ms.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f,1.2f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f,1.2f);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.setDuration(80);
                animatorSet.start();
                mCurrentTouchView = view;
                // Consume the down event so the matching up event is delivered
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture only shrinks back; it never counts as a click.
                final boolean lifted = motionEvent.getAction() == MotionEvent.ACTION_UP;
                // Cleared before the release animation, so another item can take the next press at
                // once.
                mCurrentTouchView = null;
                AnimatorSet animatorSet = new AnimatorSet();
                // Release feedback scales back from 1.2 to 1; the click is decided only once this
                // ends, so the item settles first.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2f,1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2f,1f);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.setDuration(80);
                animatorSet.addListener(new DefaultAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Strict bounds: on a 300 px wide item, a lift at x = 150 counts, while x
                        // = 0, x = 300 or a slide off to x = 320 does not, and the overlay then
                        // stays open.
                        if(lifted && touchX > 0 && touchY > 0 && touchX < view.getWidth() && touchY < view.getHeight()){
                            if(view == itemTextLL){
                                if(itemClick != null){
                                    itemClick.onTextClick();
                                }
                            } else if(view == itemImageLL){
                                if(itemClick != null){
                                    itemClick.onImageClick();
                                }
                            } else if(view == itemVideoLL){
                                if(itemClick != null){
                                    itemClick.onVideoClick();
                                }
                            } else if(view == itemLiveVideoLL){
                                if(itemClick != null){
                                    itemClick.onLiveVideoClick();
                                }
                            }
                            // Closes after any accepted tap, whether or not itemClick is set.
                            dismiss();
                        }

                    }
                });
                animatorSet.start();
            }
            // Moves and other actions are not consumed, but later events of the gesture still
            // reach this item because its down was consumed.
            return false;
        }
    };

    public void setOnItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * On an accepted tap, exactly one of these fires, just before the overlay dismisses.
     */
    public interface ItemClick{
        void onTextClick();
        void onImageClick();
        void onVideoClick();
        void onLiveVideoClick();
    }

    /**
     * No-op base for Animator.AnimatorListener, so the anonymous listeners override only the
     * callbacks they use.
     */
    public class DefaultAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
