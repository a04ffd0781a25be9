/*
 * Watches a staggered grid's scrolling and calls the subclass's onLoadMore when the scroll nears
 * the end of the items, at most once each time the item count grows. Each onScrolled reads the
 * on-screen child count and the manager's item count, and takes the smallest first-visible
 * position over all spans. It then uses loading and previousTotal as a latch: firing sets loading,
 * and loading clears only once the item count exceeds the total recorded before.
 */
package com.zenvolio.app.module.trip.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 加载 更多
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    // 用来标记上拉刷新是否加载完毕
    private boolean loading = true;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Item count recorded when the latch last cleared; it starts at 0, so the first scroll with
     * any items clears the latch.
     */
    private int previousTotal = 0;

    public abstract void onLoadMore();

    private final StaggeredGridLayoutManager mLinearLayoutManager;

    public EndLessOnScrollListener(StaggeredGridLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();

        // 瀑布流第一个可见的位置，不超过最后一个可见的位置
        int[] positions = mLinearLayoutManager.findFirstVisibleItemPositions(null);
        int lastItem = getLastItem();
        int newFirstItem = lastItem;
        for (int position : positions) {
            newFirstItem = Math.min(newFirstItem, position);
        }

        //当前的条目总数  大于我们记录的条目总数
        if (loading) {
            // The latch reopens only when the count has risen, so if a load adds no items,
            // onLoadMore is not called again.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Fires when the items past the visible block are no more than the first visible position:
        // with 20 items, 6 children and first visible 14, 20 - 6 = 14 ≤ 14, so it loads.
        if (!loading && (totalItemCount - visibleItemCount) <= newFirstItem ) {
            onLoadMore();
            loading = true;
        }
    }

    /**
     * Returns the largest last-visible position over all spans, floored at 0, or -1 when no
     * manager is held.
     */
    private int getLastItem() {
        int last = -1;
        if (mLinearLayoutManager != null) {
            int[] lastVisiblePositions = mLinearLayoutManager.findLastVisibleItemPositions(null);
            int temp = 0;
            if (lastVisiblePositions != null) {
                for (int position : lastVisiblePositions) {
                    temp = Math.max(temp, position);
                }
            }
            last = temp;
        }
        return last;
    }
}
