/*
 * Stand-in for the unserved pull-to-refresh library (com.handmark.pulltorefresh, the fork with
 * startLoad(boolean)): a small working replacement, not a copy of it, built on the support
 * library's SwipeRefreshLayout. Only the members the app calls are here.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that can be pulled down to refresh: the refreshable view sits in a frame (which also
 * holds an empty view) inside a SwipeRefreshLayout. A pull, or {@link #startLoad(boolean)}, calls
 * the {@link OnRefreshListener}; {@link #onRefreshComplete()} ends the refreshing state.
 *
 * @param <T> the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls to refresh or {@link #startLoad(boolean)} starts a load. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the last item of the list has been scrolled into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final SwipeRefreshLayout swipeLayout;

    /** Holds the refreshable view and, once set, the empty view. */
    protected final FrameLayout refreshableViewWrapper;

    private final T refreshableView;

    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(refreshableViewWrapper, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The pull starts only once the refreshable view is scrolled to its top.
        swipeLayout.setOnChildScrollUpCallback((parent, child) -> refreshableView.canScrollVertically(-1));
        swipeLayout.setOnRefreshListener(this::callRefreshListener);
        addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that is scrolled and refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Ends the refreshing state (hides the spinner). */
    public final void onRefreshComplete() {
        swipeLayout.setRefreshing(false);
    }

    public final boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    /**
     * Starts a load as a pull would: calls the refresh listener.
     *
     * @param showRefreshing show the refreshing spinner while it loads (callers pass true when
     *                       nothing is shown yet)
     */
    public final void startLoad(boolean showRefreshing) {
        if (showRefreshing) {
            swipeLayout.setRefreshing(true);
        }
        callRefreshListener();
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
