/*
 * Fits the player to the video's aspect ratio. setVideoWidthAndHeight stores the video size and
 * asks for a new layout. onMeasure then takes the full offered width and derives the height from
 * it, shrinking both when that height exceeds the offered one. Until a positive size is set, it
 * measures like the plain player.
 */
package com.zenvolio.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.cyberplayer.core.BVideoView;

/**
 * The player view, sized to the video's aspect ratio once it is known: as large as fits in the
 * space it is given.
 */
public class BaiduVideoView extends BVideoView {

    private int videoWidth;
    private int videoHeight;

    public BaiduVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoWidthAndHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The integer division truncates: with 1080 px offered and a 1280x720 video, the height is
        // 1080*720/1280 = 607.
        int height = width * videoHeight / videoWidth;
        // An UNSPECIFIED height carries no real limit, so the width-based height is kept.
        // Otherwise, for example, a 720x1280 video at 1080 px wide needs 1920; with only 1600
        // offered, the height becomes 1600 and the width 1600*720/1280 = 900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                && height > MeasureSpec.getSize(heightMeasureSpec)) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = height * videoWidth / videoHeight;
        }
        // Handing EXACTLY specs to the player makes it take these computed sizes rather than its
        // own.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
