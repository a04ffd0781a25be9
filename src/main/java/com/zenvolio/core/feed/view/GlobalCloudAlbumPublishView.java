/*
 * Full-screen overlay with two publish choices, image and video, that scale in one after another
 * when shown; a touch listener works out which one was tapped and reports it through ItemClick
 * before closing. init builds one reusable AnimatorSet per item plus a background fade. show()
 * starts them and notifies onShow, and dismiss() cancels them, resets the items to INVISIBLE and
 * notifies onCloseClick, then onDismiss. The close icon, a tap on the background and any accepted
 * item tap all end in dismiss().
 */
package com.zenvolio.core.feed.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvolio.core.R;

public class GlobalCloudAlbumPublishView extends RelativeLayout {

    private LinearLayout itemImageLL;
    private LinearLayout itemVideoLL;
    private ImageView    closeIv;
    /**
     * Reused by every show(); each wraps the scale-in from createDefaultObjectAnimator behind a
     * start delay of 50 ms for image and 150 ms for video.
     */
    private AnimatorSet itemImageAnimator;
    private AnimatorSet itemVideoAnimator;
    /**
     * Fades the overlay from 0.3 to full alpha over 100 ms.
     */
    private ObjectAnimator bgObjectAnimator;

    /**
     * May be null; each call through it is null-checked.
     */
    private ItemClick itemClick;

    public GlobalCloudAlbumPublishView(Context context) {
        super(context);
        init(context);
    }

    public GlobalCloudAlbumPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalCloudAlbumPublishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_global_cloudalbum_publish, this);
        setVisibility(GONE);
        itemImageLL = (LinearLayout) findViewById(R.id.cloudPublishImageLL);
        itemVideoLL = (LinearLayout) findViewById(R.id.cloudPublishVideoLL);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        itemImageLL.setOnTouchListener(onTouchListener);
        itemVideoLL.setOnTouchListener(onTouchListener);
        // INVISIBLE keeps the items in layout while hidden; each becomes visible only when its
        // scale-in starts.
        itemImageLL.setVisibility(INVISIBLE);
        itemVideoLL.setVisibility(INVISIBLE);
        itemImageAnimator = new AnimatorSet();
        itemImageAnimator.play(createDefaultObjectAnimator(itemImageLL)).after(50);
        itemVideoAnimator = new AnimatorSet();
        // With the 200 ms scale-in, image grows from 50 to 250 ms and video from 150 to 350 ms,
        // each followed by a 300 ms bounce.
        itemVideoAnimator.play(createDefaultObjectAnimator(itemVideoLL)).after(150);

        bgObjectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        bgObjectAnimator.setDuration(100);
        closeIv.setOnClickListener(view -> dismiss());
        // A tap on the background closes the overlay. Items consume their own down events, so
        // their taps do not reach this listener.
        setOnClickListener(view -> dismiss());
    }

    /**
     * Builds the 200 ms scale from 0 to 1 for one item, making it visible only as the scale
     * starts.
     */
    private AnimatorSet createDefaultObjectAnimator(final View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(200);
        animatorSet.addListener(new DefaultAnimatorListener(){
            // Reset on every start, because the same listener object serves each later show().
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when dismiss() cancels the set, because Animator calls
                // onAnimationEnd after a cancel, so the bounce is skipped in that case.
                if (!canceled) {
                    playStep2(view);
                }
            }
        });
        return animatorSet;
    }


    /**
     * Bounce after the scale-in: over 300 ms at a linear rate the scale goes 1.2, 0.8, 1.15, 1.0,
     * about 100 ms per leg. A new set is built per call.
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
     * onShow is notified right after the animations start, while the items are still waiting on
     * their delays.
     */
    public void show(){
        setVisibility(VISIBLE);
        itemImageAnimator.start();
        itemVideoAnimator.start();
        bgObjectAnimator.start();
        if (itemClick != null){
            itemClick.onShow();
        }
    }

    /**
     * Cancelling before hiding stops a delayed item set from starting and making its item visible
     * after the overlay is gone.
     */
    public void dismiss(){
        itemImageAnimator.cancel();
        itemVideoAnimator.cancel();
        bgObjectAnimator.cancel();

        setVisibility(GONE);
        itemImageLL.setVisibility(INVISIBLE);
        itemVideoLL.setVisibility(INVISIBLE);
        // Every dismissal reports onCloseClick and then onDismiss, including the one that follows
        // an item callback.
        if (itemClick!=null){
            itemClick.onCloseClick();
            itemClick.onDismiss();
        }
    }

    /**
     * True only for VISIBLE; GONE counts as not shown.
     */
    public boolean isShow(){
        return getVisibility() == VISIBLE;
    }

    /**
     * Shared by both items, which it tells apart by identity against the item fields.
     */
    private final OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(final View view, MotionEvent motionEvent) {
            // Relative to the touched item and captured now, because the click check runs after
            // the 80 ms release animation.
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
                // Consume the down event so the matching up event is delivered
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Release feedback scales back to 1; the click is decided only once this ends.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2f,1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2f,1f);
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.setDuration(80);
                animatorSet.addListener(new DefaultAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Strict bounds: on a 300 px wide item, a lift at x = 150 counts, while x
                        // = 0, x = 300 or a slide off to x = 320 does not, leaving the overlay
                        // open.
                        if(touchX > 0 && touchY > 0 && touchX < view.getWidth() && touchY < view.getHeight()){
                            if(view == itemImageLL){
                                if(itemClick != null){
                                    itemClick.onImageClick();
                                }
                            } else if(view == itemVideoLL){
                                if(itemClick != null){
                                    itemClick.onVideoClick();
                                }
                            }
                            // Closes after any tap that lifted inside an item, whether or not
                            // itemClick is set.
                            dismiss();
                        }

                    }
                });
                animatorSet.start();
            }
            // Other actions are not consumed, but later events of the gesture still reach this
            // item because its down was consumed.
            return false;
        }
    };

    public void setOnItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * On an accepted tap, onImageClick or onVideoClick fires first, then onCloseClick and
     * onDismiss from dismiss(). show() is the only source of onShow.
     */
    public interface ItemClick{
        void onImageClick();
        void onVideoClick();
        void onShow();
        void onCloseClick();
        void onDismiss();
    }

    /**
     * No-op base for Animator.AnimatorListener, so the anonymous listeners override only what they
     * need.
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
