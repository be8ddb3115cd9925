/*
 * Holds the same paged pull-to-refresh and load-more logic as the fragment base, but as a
 * standalone abstract object. Any screen can own one by passing a Context and a content view to
 * setupSwipeRefresh. Gestures go to loadMore or refresh, which check loadingMore, loadMoreEnabled
 * and refreshEnabled, increment or reset page, and then call the subclass's loadData.
 * resetLoadState reopens those checks once a load is done.
 */
package com.fenriza.ymkc.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;

public abstract class SwipeRefreshHelper {

    public int page = 1;
    public boolean loadMoreEnabled = true;
    public boolean refreshEnabled = true;
    public boolean footerShowing = false;
    public boolean pullEnabled = true;
    public boolean refreshing = false;
    public SuperSwipeRefreshLayout refreshLayout;
    public ProgressBar footerProgress;
    public TextView footerText;
    public ImageView footerImage;
    public boolean loadingMore = false;

    /**
     * Assigned only in setupSwipeRefresh. createFooterView and onPushEnable read it, so neither
     * works before setup.
     */
    private Context context;
    private Handler handler;

    public abstract void loadData();

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Clears loadingMore and both enabled flags, then closes the spinner or footer that is
     * showing. It must run after every load, or later gestures never reach loadData. A page below
     * 1 is clamped to 1.
     */
    public void resetLoadState() {
        this.loadingMore = false;
        this.loadMoreEnabled = true;
        this.refreshEnabled = true;
        if (refreshing) {
            this.refreshing = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
        if (footerShowing) {
            this.footerShowing = false;
            if (footerText != null) {
                footerProgress.setVisibility(View.GONE);
                footerImage.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setTargetScrollWithLayout(true);
                refreshLayout.setLoadMore(false);
            }
        }
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * 显示无数据提示
     */
    public void showNoData() {
        // No lower bound: page 1 becomes 0 until resetLoadState clamps it. If page 4 comes back
        // empty, page becomes 3, so the next push requests 4 again. Requires the footer from
        // createFooterView.
        page--;
        footerText.setText(R.string.public_no_data);
    }

    /**
     * 初始化下拉刷新
     *
     * @param hasLoadMore    是否支持上拉加载更多
     * @param hasPullRefresh 是否支持下拉刷新
     */
    public void setupSwipeRefresh(Context context, View contentView, int viewId, boolean hasLoadMore, boolean hasPullRefresh) {
        // Stored first because createFooterView, called a few lines below, inflates with it.
        this.context = context;
        refreshLayout = (SuperSwipeRefreshLayout) contentView.findViewById(viewId);
        refreshLayout.setTargetScrollWithLayout(true);
        // 上拉加载更多
        if (hasLoadMore) {
            refreshLayout.setFooterView(createFooterView());
            refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore(true);
                }

                @Override
                public void onPushEnable(boolean canLoadMore) {
                    // The strings come from the stored context's resources because this helper is
                    // not itself a Context.
                    footerText.setText(canLoadMore ? SwipeRefreshHelper.this.context.getResources().getString(R.string.public_lose_to_load) : SwipeRefreshHelper.this.context.getResources().getString(R.string.public_pull_up_to_load));
                    footerImage.setVisibility(View.VISIBLE);
                    footerImage.setRotation(canLoadMore ? 0f : 180f);
                }

                @Override
                public void onPushDistance(int distance) {
                }
            });
        }

        // 下拉刷新
        if (hasPullRefresh) {
            refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

                @Override
                public void onRefresh() {
                    refresh(true);
                }

                @Override
                public void onPullEnable(boolean enable) {
                }

                @Override
                public void onPullDistance(int distance) {
                }
            });
        } else {
            refreshLayout.setCanPullDown(false);
        }
    }

    /**
     * Returns while an earlier load more is pending. Otherwise it records the footer state for
     * resetLoadState and locks target scrolling. refreshLayout is used unchecked, so setup must
     * come first. With isDelayed false, loadData runs immediately.
     */
    public void loadMore(boolean isDelayed) {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        footerShowing = true;
        refreshLayout.setTargetScrollWithLayout(false);
        if (footerText != null) {
            footerText.setText(R.string.public_on_load);
            footerImage.setVisibility(View.GONE);
            footerProgress.setVisibility(View.VISIBLE);
        }
        if (isDelayed) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreEnabled) {
                        loadMoreEnabled = false;
                        page++;
                        loadData();
                    }
                }
            }, 500);
        } else {
            if (loadMoreEnabled) {
                loadMoreEnabled = false;
                page++;
                loadData();
            }
        }
    }

    /**
     * refreshing is set before the load so resetLoadState stops the spinner. refreshEnabled lets
     * only one refresh reach loadData until the next reset.
     */
    public void refresh(boolean isDelayed) {
        refreshing = true;
        if (isDelayed) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshEnabled) {
                        refreshEnabled = false;
                        page = 1;
                        loadData();
                    }
                }
            }, 500);
        } else {
            if (refreshEnabled) {
                refreshEnabled = false;
                page = 1;
                loadData();
            }
        }
    }

    /**
     * Inflates with the stored context; the view goes to setFooterView, and its children stay in
     * fields for the load-more callbacks and resetLoadState.
     */
    public View createFooterView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, null);
        footerProgress = convertView.findViewById(R.id.footer_pb_view);
        footerImage = convertView.findViewById(R.id.footer_image_view);
        footerText = convertView.findViewById(R.id.footer_text_view);
        footerProgress.setVisibility(View.GONE);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.mipmap.down_arrow);
        footerText.setText(R.string.public_pull_up_to_load_more);
        return convertView;
    }
}
