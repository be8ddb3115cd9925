/*
 * Base activity that wires a SuperSwipeRefreshLayout for paged loading. Pulling down reloads page
 * 1 and pushing up loads the next page; both call the subclass's loadData after a 500 ms delay.
 * Each direction has a one-shot flag that keeps a gesture from calling loadData again until
 * resetLoadState runs. resetLoadState must be called when a load finishes: it restores the flags
 * and hides the refresh and footer indicators. page is shared by both paths, and showNoData steps
 * it back when a page comes back empty.
 */
package com.fenriza.ymkc.base;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;

public abstract class BaseSuperSwipeRefreshActivity<T> extends BaseActivity {

    /**
     * Page to request next. Load more increments it before loadData, and refresh sets it to 1.
     */
    public int page = 1;
    /**
     * Cleared when a delayed load more fires and set again by resetLoadState. While it is false,
     * push gestures still show the footer but never call loadData; refreshEnabled works the same
     * way for pulls.
     */
    public boolean loadMoreEnabled = true;
    public boolean refreshEnabled = true;
    public boolean footerShowing = false;
    public boolean pullEnabled = true;
    public boolean refreshing = false;
    public SuperSwipeRefreshLayout refreshLayout;
    public ProgressBar footerProgress;
    public TextView footerText;
    public ImageView footerImage;

    private Handler handler;

    public abstract void loadData();

    public View createFooterView() {
        // Inflated with no parent and handed to setFooterView. Its three children are kept in
        // fields for the load-more callbacks and for resetLoadState.
        View convertView = LayoutInflater.from(BaseSuperSwipeRefreshActivity.this).inflate(R.layout.activity_view_footer, null);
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
     * Created lazily. The no-argument Handler binds to the Looper of the thread that first calls
     * this method.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Restores both flags and closes whichever indicator is active. If refreshing, it stops the
     * spinner. If footerShowing, it hides the footer progress and image and undoes the scroll lock
     * set in onLoadMore. A page below 1 is clamped to 1.
     */
    public void resetLoadState() {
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
        // Undoes the load-more increment so the next push requests the same page again: if page 4
        // comes back empty, page becomes 3. Page 1 is left as is. Requires the footer from
        // createFooterView.
        if (page > 1) {
            page--;
        }
        footerText.setText(R.string.public_no_data);
    }

    /**
     * 初始化recyclerView
     */
    public void setupLinearLayoutManager(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化下拉刷新
     *
     * @param hasLoadMore    是否支持上拉加载更多
     * @param hasPullRefresh 是否支持下拉刷新
     */
    public void setupSwipeRefresh(int viewId, boolean hasLoadMore, boolean hasPullRefresh) {
        // viewId must name a SuperSwipeRefreshLayout in this activity. The footer and the push
        // listener exist only when hasLoadMore is true, so otherwise the footer fields stay null.
        refreshLayout = findViewById(viewId);
        refreshLayout.setTargetScrollWithLayout(true);
        // 上拉加载更多
        if (hasLoadMore) {
            refreshLayout.setFooterView(createFooterView());
            refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    footerShowing = true;
                    refreshLayout.setTargetScrollWithLayout(false);
                    footerText.setText(R.string.public_on_load);
                    footerImage.setVisibility(View.GONE);
                    footerProgress.setVisibility(View.VISIBLE);
                    // The runnable re-checks loadMoreEnabled, so repeated push callbacks within
                    // the delay produce a single page++ and loadData.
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
                }

                @Override
                public void onPushEnable(boolean canLoadMore) {
                    // When canLoadMore is true, the release text is shown with the arrow at 0
                    // degrees. When false, the pull text is shown with the arrow turned 180
                    // degrees.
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
                    // Set at once so that resetLoadState knows to stop the refresh indicator, even
                    // though loadData runs 500 ms later.
                    refreshing = true;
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
                }

                @Override
                public void onPullEnable(boolean enable) {
                }

                @Override
                public void onPullDistance(int distance) {
                }
            });
        } else {
            // Without pull refresh, the gesture is switched off on the layout rather than just
            // left without a listener.
            refreshLayout.setCanPullDown(false);
        }
    }


}
