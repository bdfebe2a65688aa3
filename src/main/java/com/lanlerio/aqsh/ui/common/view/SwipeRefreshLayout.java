/*
 * Extends the support layout but keeps its own mRefreshing and mLoading flags apart from whether
 * the spinners show. This lets either spinner be hidden while the state still blocks repeat calls.
 * A refresh comes from the parent's pull gesture through the listener installed in the
 * constructor. A load-more check runs on downward RecyclerView scrolls and on upward finger moves
 * past the touch slop. A load starts only when the mode allows it, no refresh or load is running
 * and the list cannot scroll further down; the caller ends it with setLoading(false).
 */
package com.lanlerio.aqsh.ui.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;

/**
 * Pull-down refresh (from the support library's layout) plus load-more: when the list inside
 * is at its end and the user scrolls or pulls further up, {@link OnLoadListener#onLoad()} is
 * called and a small progress bar shows at the bottom until {@link #setLoading(boolean)} clears
 * it. {@link Mode} chooses which of the two gestures are on.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public enum Mode {
        /** Refresh and load-more. */
        BOTH,
        /** Refresh only. */
        PULL_FROM_START,
        /** Load-more only. */
        PULL_FROM_END,
        /** Neither. */
        DISABLED
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private Mode mMode = Mode.BOTH;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mProgressBarVisible = true;
    private boolean mProgressBarBottomVisible = true;
    private ProgressBar mBottomProgressBar;
    private View mList;
    private final int mTouchSlop;
    private float mDownY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Installed once. The public setOnRefreshListener below takes this class's own interface
        // and only stores it, so this parent listener is never replaced.
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture already shows the spinner.
                mRefreshing = true;
                if (!mProgressBarVisible) {
                    // With the top spinner hidden, the spinner that the gesture started is turned
                    // off again while mRefreshing stays true.
                    SwipeRefreshLayout.super.setRefreshing(false);
                }
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Finds the list inside and adds the bottom progress bar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Depth-first search for the first RecyclerView or AbsListView. Only a RecyclerView gets
        // the scroll hook; other lists rely on the touch check.
        mList = findList(this);
        if (mList instanceof RecyclerView) {
            ((RecyclerView) mList).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy means the content moved toward its end.
                    if (dy > 0) {
                        checkLoad();
                    }
                }
            });
        }
        mBottomProgressBar = new ProgressBar(getContext());
        mBottomProgressBar.setVisibility(GONE);
        // Added as an extra child after inflation and kept GONE until a load starts.
        addView(mBottomProgressBar);
    }

    private static View findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mBottomProgressBar != null) {
            // Caps the bar at a tenth of this layout's height in both directions; a 1600px-high
            // layout gives at most 160px.
            int size = MeasureSpec.makeMeasureSpec(getMeasuredHeight() / 10, MeasureSpec.AT_MOST);
            mBottomProgressBar.measure(size, size);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBottomProgressBar != null) {
            int w = mBottomProgressBar.getMeasuredWidth();
            int h = mBottomProgressBar.getMeasuredHeight();
            // Centres the bar horizontally and puts its bottom on the bottom padding edge.
            int l = (getMeasuredWidth() - w) / 2;
            int b = getMeasuredHeight() - getPaddingBottom();
            mBottomProgressBar.layout(l, b - h, l + w, b);
        }
    }

    /**
     * Watches for an upward pull while the list is at its end, e.g. when it is too short to
     * scroll at all.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger has moved up more than the touch slop since it went down.
                if (mDownY - ev.getY() > mTouchSlop) {
                    checkLoad();
                }
                break;
        }
        // The event is always passed on, so the load check never consumes a gesture.
        return super.dispatchTouchEvent(ev);
    }

    private void checkLoad() {
        if ((mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END) && mOnLoadListener != null
                && !mLoading && !mRefreshing && mList != null && !mList.canScrollVertically(1)) {
            // The loading flag is set before onLoad runs, so a scroll during onLoad cannot start a
            // second load.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Disabling turns off the parent's pull-to-refresh for PULL_FROM_END and DISABLED.
        // Load-more is gated separately in checkLoad.
        setEnabled(mode == Mode.BOTH || mode == Mode.PULL_FROM_START);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        // Reports this class's flag, which can be true while the top spinner is hidden.
        return mRefreshing;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // The spinner shows only when refreshing and mProgressBarVisible are both true.
        super.setRefreshing(refreshing && mProgressBarVisible);
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setVisibility(loading && mProgressBarBottomVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Shows or hides the top spinner while refreshing.
     */
    public void setProgressBarVisible(boolean visible) {
        mProgressBarVisible = visible;
        // Reapplies the current state, so a change during a refresh shows or hides the spinner at
        // once.
        super.setRefreshing(mRefreshing && visible);
    }

    /**
     * Shows or hides the bottom progress bar while loading.
     */
    public void setProgressBarBottomVisible(boolean visible) {
        mProgressBarBottomVisible = visible;
        // Reruns setLoading so the change applies to a load already in progress.
        setLoading(mLoading);
    }
}
