/*
 * Wraps a scrollable child and turns a drag past its top or bottom edge into pull-to-refresh or
 * push-to-load-more. onInterceptTouchEvent claims the gesture once the finger passes the touch
 * slop toward an edge the target cannot scroll past. onTouchEvent then shifts the target by half
 * the finger travel and reports progress to the matching listener. If the finger is released past
 * triggerDistance, a refresh or load starts, and new drags are ignored until the caller ends it
 * with setRefreshing(false) or setLoadMore(false).
 */
package com.fenriza.commoncore.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenriza.commoncore.util.DisplayUtils;

/**
 * 下拉刷新、上拉加载更多的容器：第一个子 View 为滚动目标，
 * 目标滚动到顶部时下拉刷新，滚动到底部时上拉显示底部 View 并加载更多
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    /**
     * These callbacks come from onTouchEvent during the drag: distance is the damped offset in
     * pixels, and the enable flag tells whether releasing now would refresh.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Mirrors the pull callbacks for an upward drag at the bottom edge. onLoadMore fires once for
     * each release that triggers.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private final int touchSlop;
    //松手即触发的拖动距离
    private final int triggerDistance;
    private final ProgressBar headerView;
    private View footerView;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean canPullDown = true;
    private boolean targetScrollWithLayout = true;
    private float downY;
    //1 下拉，-1 上拉，0 未拖动
    private int dragMode;
    /**
     * Damped drag distance of the current gesture in pixels, reset to 0 after each release.
     */
    private int distance;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = DisplayUtils.dp2px(64);
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        int size = DisplayUtils.dp2px(36);
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * The content is the first child that is neither the spinner nor the footer, so the spinner
     * added at index 0 does not hide a child inflated from XML.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /**
     * The footer starts hidden and pinned to the bottom. Setting a new one removes the previous
     * footer view first.
     */
    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /**
     * When this is false, the spinner and footer still appear, but the target is held at
     * translation 0.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Turning refreshing on leaves the target at its current offset. Turning it off hides the
     * spinner and moves the target back to 0.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        if (!refreshing) {
            moveTarget(0);
        }
    }

    //false 结束加载更多，收起底部 View
    public void setLoadMore(boolean loadMore) {
        // Acts only while a load is running, so calling it at other times does nothing. Passing
        // true is ignored, since loading starts only from a release.
        if (!loadMore && loadingMore) {
            loadingMore = false;
            if (footerView != null) {
                footerView.setVisibility(GONE);
            }
            moveTarget(0);
        }
    }

    private void moveTarget(int offset) {
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(targetScrollWithLayout ? offset : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // For example, with a touchSlop of 8, a 10 px downward move at the top of a list
                // sets pull mode. The same move mid-list, where the target can still scroll up,
                // leaves the event with the target.
                if (dy > touchSlop && canPullDown && pullRefreshListener != null && !target.canScrollVertically(-1)) {
                    dragMode = 1;
                } else if (dy < -touchSlop && pushLoadMoreListener != null && !target.canScrollVertically(1)) {
                    dragMode = -1;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the layout takes the rest of the gesture and the target receives
        // a cancel.
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accepting the down event keeps later events coming here when no child consumes
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger travel is halved and signed by the mode, and the result is clamped at 0.
                // A 300 px pull or a 300 px push both give 150, while moving back past the start
                // gives 0. With no drag mode, the product is 0 and neither branch runs.
                distance = Math.max(0, (int) ((ev.getY() - downY) / 2 * dragMode));
                if (dragMode == 1) {
                    headerView.setVisibility(VISIBLE);
                    moveTarget(distance);
                    pullRefreshListener.onPullDistance(distance);
                    // For example, if triggerDistance were 192 px, a distance of 150 reports false
                    // and 200 reports true.
                    pullRefreshListener.onPullEnable(distance > triggerDistance);
                } else if (dragMode == -1) {
                    if (footerView != null) {
                        footerView.setVisibility(VISIBLE);
                    }
                    moveTarget(-distance);
                    pushLoadMoreListener.onPushDistance(distance);
                    pushLoadMoreListener.onPushEnable(distance > triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never triggers, whatever the distance, so an interrupted gesture only
                // springs back.
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && distance > triggerDistance;
                if (dragMode == 1) {
                    // When triggered, the spinner stays visible and the target stays offset until
                    // the caller ends the refresh.
                    setRefreshing(trigger);
                    if (trigger) {
                        pullRefreshListener.onRefresh();
                    }
                } else if (dragMode == -1) {
                    // A triggered load leaves the footer visible and the target pushed up until
                    // setLoadMore(false) is called.
                    loadingMore = trigger;
                    if (trigger) {
                        pushLoadMoreListener.onLoadMore();
                    } else {
                        if (footerView != null) {
                            footerView.setVisibility(GONE);
                        }
                        moveTarget(0);
                    }
                }
                dragMode = 0;
                distance = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
