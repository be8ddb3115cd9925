/*
 * Drives paged loading for a RecyclerView list inside a SuperSwipeRefreshLayout. A pull or push
 * gesture waits 500 ms, then resets or advances pageNumber and asks RefreshListener to fetch. The
 * caller reads getPageNumber for its request and hands it the observer from createObserver. That
 * observer merges each response into one list shared with PageDataView: it replaces the list while
 * the layout is refreshing and appends otherwise, then redraws the view and restores the footer.
 */
package com.fenriza.commoncore.e;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.bean.http.HttpPageBase;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载数据处理类
 */
public class PageController<T> {

    /**
     * Page to request next: starts at 1, goes up by one before each load-more fetch, and goes back
     * to 1 on refresh and once every row is shown.
     */
    private int pageNumber = 1;

    private Handler handler;
    private Context context;
    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<T> dataList;
    private PageDataListener pageListener;
    private TextView footerText;
    private ImageView footerImage;
    private ProgressBar footerProgress;
    private RefreshListener refreshListener;
    private PageDataView dataView;
    public PageController(Context context,
                          SuperSwipeRefreshLayout refreshLayout,
                          RecyclerView recyclerView,
                          RefreshListener refreshListener,
                          PageDataView dataView) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.refreshListener = refreshListener;
        this.dataView = dataView;
        dataList = new ArrayList<>();
        // The view gets this same list instance, so after notifyDataChanged it sees every later
        // clear and addAll; assigning a new list to dataList would leave the view on the old one.
        this.dataView.setDatas(dataList);
        initRefreshListeners();
    }

    private View createFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, null);
        footerProgress = view.findViewById(R.id.footer_pb_view);
        footerImage = view.findViewById(R.id.footer_image_view);
        footerText = view.findViewById(R.id.footer_text_view);
        footerProgress.setVisibility(View.GONE);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.mipmap.down_arrow);
        footerText.setText(R.string.public_pull_up_to_load_more);
        return view;
    }

    private void initRefreshListeners() {
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Stops the content from following the footer while a page loads; the observer
                // turns it back on when the response arrives.
                refreshLayout.setTargetScrollWithLayout(false);
                footerText.setText(R.string.public_on_load);
                footerImage.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The count goes up before loadMore, so a listener reading getPageNumber
                        // asks for the next page; on the first push, 1 becomes 2.
                        pageNumber++;
                        if (refreshListener != null) {
                            refreshListener.loadMore();
                        }
                    }
                }, 500);
            }

            @Override
            public void onPushEnable(boolean canLoadMore) {
                // The arrow points up at 0 degrees when releasing now would load, and is flipped
                // to 180 otherwise.
                footerText.setText(context.getResources().getString(canLoadMore ? R.string.public_lose_to_load : R.string.public_pull_up_to_load));
                footerImage.setVisibility(View.VISIBLE);
                footerImage.setRotation(canLoadMore ? 0 : 180);
            }

            @Override
            public void onPushDistance(int i) {

            }
        });


        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A pull runs the same path as calling refresh directly, only after a 500
                        // ms pause.
                        refresh();
                    }
                }, 500);
            }

            @Override
            public void onPullEnable(boolean canRefresh) {

            }

            @Override
            public void onPullDistance(int i) {

            }
        });
    }

    /** The footer back at rest: arrow shown, spinner hidden, pull-up text. */
    private void resetFooter() {
        footerProgress.setVisibility(View.GONE);
        footerImage.setVisibility(View.VISIBLE);
        footerText.setText(R.string.public_pull_up_to_load_more);
    }

    /**
     * 获取网络请求对象
     */
    public HttpResultObserver createObserver(String tag, BaseView baseView) {
        return new HttpResultObserver<HttpResult<HttpPageBase<T>>>(tag, baseView) {

            @Override
            public void onRequestResponse(HttpResult<HttpPageBase<T>> data) {
                HttpPageBase<T> pageBaseList = data.data;
                baseView.hideLoading();
                List<T> tList = pageBaseList.getList();
                // A null list returns after hiding loading, ending refresh or load-more and
                // resetting the footer.
                if (tList == null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setTargetScrollWithLayout(true);
                    refreshLayout.setLoadMore(false);
                    resetFooter();
                    return;
                }
                int currentPage = pageBaseList.getPageNumber();
                int pageSize = pageBaseList.getPageSize();
                int pageNum = pageBaseList.getTotalPage();
                int totalNum = pageBaseList.getTotalRow();
                if (tList != null && tList.size() > 0) {
                    if (pageListener != null) {
                        pageListener.onDataLoaded(tList);
                    }
                }
                // The layout's refreshing state when the response arrives picks the mode, so a
                // response to refresh called without a pull is appended like a next page.
                if (isRefreshing()) {
                    dataList.clear();
                    refreshLayout.setRefreshing(false);
                    // An empty first page leaves the list empty and turns load-more off.
                    if (tList.size() == 0) {
                        refreshLayout.setLoadMore(false);
                    } else {
                        dataList.addAll(tList);
                    }
                    dataView.notifyDataChanged();
                } else {
                    refreshLayout.setTargetScrollWithLayout(true);
                    refreshLayout.setLoadMore(false);
                    resetFooter();
                    // The count is checked before this page is added. With 20 total rows, the page
                    // that takes the list from 10 to 20 is added. Only the next push finds 20 ==
                    // 20, shows the no-data text, drops that page and resets pageNumber to 1.
                    if (null != dataList && dataList.size() == totalNum) { //数据加载完毕,已经显示所有数据
                        showNoData();
                        return;
                    }
                    dataList.addAll(tList);
                    dataView.notifyDataChanged();
                }
            }
        };
    }

    public Handler getHandler() {
        if (handler == null) {
            // The no-argument constructor binds to the looper of whichever thread first calls
            // this.
            handler = new Handler();
        }
        return handler;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void showNoData() {
        // The next push after this increments to page 2.
        pageNumber = 1;
        footerText.setText(R.string.public_no_data);
    }

    /**
     * Resets to page 1, lets the listener clear its own state and turns load-more back on. It then
     * asks for page 1 through the same loadMore call used for later pages.
     */
    public void refresh() {
        pageNumber = 1;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        refreshLayout.setLoadMore(true);
        if (refreshListener != null) {
            refreshListener.loadMore();
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setPageDataListener(PageDataListener<T> pageDataListener) {
        this.pageListener = pageDataListener;
    }

    /**
     * Called with each non-empty page before it is merged into the shared list.
     */
    public interface PageDataListener<T> {

        void onDataLoaded(List<T> dataList);
    }
}
