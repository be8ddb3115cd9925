/*
 * Lists cooperation items in a two-column grid with paged loading and opens the editor for a
 * tapped one. start refuses to open the screen when no user is logged in. initView creates the
 * presenter and adapter, and initListener routes item taps to onValue. initData builds a
 * PageController over the refresh layout, list and adapter and requests the first page. Each
 * loaded batch goes to the presenter for thumbnail downloads, and refresh redraws the list on the
 * UI thread.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.cooperation.ArtworkCooperationListPresenter;
import com.welnelia.artwork.contract.view.ArtworkRefreshView;
import com.welnelia.artwork.mvp.ui.adapter.CooperationCommonAdapter;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.e.RefreshListener;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.commoncore.view.widget.Titlebar;

import java.util.List;

/**
 * 我的合作活动界面
 */
public class CoopreationsActivity extends BaseActivity implements View.OnClickListener, ArtworkRefreshView, RefreshListener, PageController.PageDataListener<ArtworkCooperation>, ValueCallback2<ArtworkCooperation> {
    //内容列表
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    //标题栏
    @BindView(R2.id.title_bar)
    Titlebar titlebar;
    /**
     * Shared with listLoader, which initData builds over it.
     */
    private CooperationCommonAdapter adapter;
    /**
     * Created in initData; loadMore hands it to the presenter to load the next page.
     */
    private PageController<ArtworkCooperation> listLoader;
    @BindView(R2.id.swipe_refresh_layout)
    SuperSwipeRefreshLayout refreshLayout;
    private ArtworkCooperationListPresenter presenter;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_coopreations;
    }

    public static void start(Context context) {
        // When no user is logged in, only a toast is shown and no screen opens.
        if (CommonCore.getInstance().isLogin()) {
            Intent intent = new Intent(context, CoopreationsActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context.getString(R.string.public_user_not_login));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new ArtworkCooperationListPresenter(this);
        titlebar.setTitle(R.string.aw_my_collaboration);
        titlebar.setLeftButton(ContextCompat.getDrawable(this, R.drawable.public_back), getString(R.string.public_cancel), this);
        adapter = new CooperationCommonAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // The activity itself is the ValueCallback2, so item taps arrive in onValue.
        adapter.setItemClickListener(this);
    }

    @Override
    public void onValue(int i, ArtworkCooperation data) {
        // A null item is ignored. Otherwise the item is flagged as a cooperation before the editor
        // opens with it.
        if (data != null) {
            data.setCooperate(true);
            ArtworkEditActivity.startWithCooperation(this, data);
        }
    }

    @Override
    public void initData() {
        // Needs refreshLayout, recyclerView and the adapter from binding and initView. The page
        // listener is set before the first load.
        listLoader = new PageController<>(this, refreshLayout, recyclerView, this, adapter);
        listLoader.setPageDataListener(this);
        // Requests the first page right away, after the page listener is in place.
        loadMore();
    }

    @Override
    public void loadMore() {
        // Before initView has created the presenter, this call does nothing.
        if (presenter != null) {
            presenter.loadCooperationPage(listLoader);
        }
    }

    @Override
    public void onDataLoaded(List<ArtworkCooperation> cooperations) {
        // A null batch is skipped; otherwise the presenter fetches thumbnails for these items.
        if (presenter != null && cooperations != null) {
            presenter.downloadThumbnails(cooperations);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_right) {
            // The right button only shows the public_wait_create message; nothing is created.
            ToastUtils.show(getString(R.string.public_wait_create));
        }
    }

    @Override
    public void refresh() {
        // runOnUiThread runs at once on the main thread and posts otherwise, so refresh may be
        // called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }
}
