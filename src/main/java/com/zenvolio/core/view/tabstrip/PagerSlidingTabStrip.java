/*
 * Keeps a row of tab TextViews in step with a ViewPager. setViewPager registers a PageListener and
 * builds one tab per adapter page. The listener tracks currentPosition and currentPositionOffset,
 * which follow the live scroll and decide where onDraw puts the indicator and where scrollToChild
 * centres the strip. It also tracks selectedPosition, which decides the tab colours. Each callback
 * is passed on to delegatePageListener when one is set. notifyDataSetChanged reads the pager, so
 * it needs setViewPager first.
 */
package com.zenvolio.core.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page titled with the adapter's page title, and an
 * indicator line under the selected tab that follows the pager as it scrolls. Tapping a tab shows
 * its page. The tabs share the width when they fit and scroll otherwise.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * This is the scroll view's single child and holds only tab TextViews, which updateTabStyles
     * relies on when it casts them.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Holds the leftmost visible page and the fraction, 0 to 1, scrolled toward the next one, both
     * as last reported by onPageScrolled.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Holds the page last reported selected; it can differ from currentPosition while a swipe is
     * still moving.
     */
    private int selectedPosition;

    private int textColor = Color.BLACK;
    private int unSelTextColor = Color.GRAY;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A scroll view as a ViewGroup skips its own onDraw by default; without this the indicator
        // would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint.setColor(Color.BLACK);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The cast truncates to whole pixels, e.g. 2dp at density 2.625 is 5.25 and becomes 5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Binds the strip to the pager; its adapter must be set already. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Both positions start on the pager's page, so the indicator and the selected colour are
        // right before any scroll.
        currentPosition = selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** The listener hears the pager's page changes through the strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager without an adapter yields zero tabs instead of failing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Each tab's lambda captures its own final copy of the index, so tapping it moves to
            // that page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null page title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    public void setIndicatorColorResource(int colorRes) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** The text colour of the selected tab. */
    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /** The text colour of the other tabs. */
    public void setUnSelTextColor(int color) {
        unSelTextColor = color;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == selectedPosition);
            tab.setTextColor(i == selectedPosition ? textColor : unSelTextColor);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab, shifted by the scrolled fraction of its width. For a 200px strip
            // and a tab at left 300 that is 100 wide, with offset 0.5: 300 + 50 - (200-100)/2 =
            // 300.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates both edges toward the next tab. With the current tab at 0..100, the next at
        // 100..250 and offset 0.4, the indicator spans 40..160.
        if (currentPositionOffset > 0f && next != null) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The bar sits on the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // onPageSelected can arrive mid-swipe. Moving currentPosition only when no offset is
            // pending keeps the indicator from jumping ahead of the scroll;
            // onPageScrollStateChanged settles it later.
            if (currentPositionOffset == 0f) {
                currentPosition = position;
            }
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager is idle, the indicator and scroll snap to the current item with zero
            // offset, even if the last onPageScrolled left a fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0f);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
