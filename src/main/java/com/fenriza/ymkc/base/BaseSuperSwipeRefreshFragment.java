/*
 * Fragment version of the paged swipe-refresh base. It looks up the SuperSwipeRefreshLayout in
 * mRootView and sends push and pull gestures to loadMore and refresh. Subclasses can also call
 * those two directly, with or without the 500 ms delay. loadingMore, loadMoreEnabled and
 * refreshEnabled block loadData until resetLoadState runs after a load. page is shared: load more
 * increments it, refresh sets it to 1, and showNoData decrements it.
 */
package com.fenriza.ymkc.base;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;

public abstract class BaseSuperSwipeRefreshFragment extends BaseFragment {

    public int page = 1;
    public boolean loadMoreEnabled = true;
    public boolean refreshEnabled = true;
    public boolean footerShowing = false;
    public boolean pullEnabled = true;
    public boolean refreshing = false;
    // 防止重复触发加载更多
    public boolean loadingMore = false;
    public SuperSwipeRefreshLayout refreshLayout;
    public ProgressBar footerProgress;
    public TextView footerText;
    public ImageView footerImage;

    private Handler handler;

    public abstract void loadData();

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Clearing loadingMore here is what lets loadMore run again. If this is not called after each
     * load, load more stays blocked for good.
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
        // Decrements with no lower bound, so page 1 becomes 0; a following resetLoadState clamps
        // it back to 1. If page 4 comes back empty, page becomes 3. Requires footerText from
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
    public void setupSwipeRefresh(int viewId, boolean hasLoadMore, boolean hasPullRefresh) {
        // Uses mRootView from BaseFragment, so call this only after the root view exists.
        refreshLayout = (SuperSwipeRefreshLayout) mRootView.findViewById(viewId);
        refreshLayout.setTargetScrollWithLayout(true);
        // 上拉加载更多
        if (hasLoadMore) {
            refreshLayout.setFooterView(createFooterView());
            refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Gestures always go through the delayed path; only direct callers can choose
                    // an immediate load.
                    loadMore(true);
                }

                @Override
                public void onPushEnable(boolean canLoadMore) {
                    footerText.setText(getResources().getString(canLoadMore ? R.string.public_lose_to_load : R.string.public_pull_up_to_load));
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
     * Returns at once while an earlier load more is still pending. Otherwise it marks the footer
     * as showing and locks target scrolling, so resetLoadState has state to undo. refreshLayout is
     * used without a null check, so setupSwipeRefresh must run first. With isDelayed false,
     * loadData runs synchronously.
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
     * Sets refreshing before loading so that resetLoadState stops the spinner. refreshEnabled
     * keeps a second refresh from calling loadData until the reset, and page goes back to 1 just
     * before loadData.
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
     * Inflates with mContext. The returned view goes to setFooterView, and its children stay in
     * fields for loadMore, onPushEnable and resetLoadState.
     */
    public View createFooterView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_view_footer, null);
        footerProgress = convertView.findViewById(R.id.footer_pb_view);
        footerImage = convertView.findViewById(R.id.footer_image_view);
        footerText = convertView.findViewById(R.id.footer_text_view);
        footerProgress.setVisibility(View.GONE);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.mipmap.down_arrow);
        footerText.setText(R.string.public_pull_up_to_load_more);
        return convertView;
    }

    /**
     * Returns null; nothing in this class calls it.
     */
    public RecyclerView getRecyclerView() {
        return null;
    }
}
