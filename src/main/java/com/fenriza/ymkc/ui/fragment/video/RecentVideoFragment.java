/*
 * Shows a vertical list of locally stored recent video drafts and opens the editor for a tapped
 * draft. initView builds the presenter and adapter and makes this fragment the adapter's item
 * listener. initData then creates the paging controller and fills the adapter from
 * presenter.loadRecentVideos(), and onRefresh repeats that same load. Taps on items arrive through
 * onValue, which passes the draft's SQL id to VideoEditActivity.
 */
package com.fenriza.ymkc.ui.fragment.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnelia.mediaeditor.mvp.ui.activity.VideoEditActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.e.RefreshListener;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.info.ResInfoDetail;
import com.fenriza.ymkc.bean.info.ResRecentVideo;
import com.fenriza.ymkc.presenter.RecentVideoPresenter;
import com.fenriza.ymkc.filelist.view.HolderView;
import com.fenriza.ymkc.util.IntentHelper;
import com.fenriza.ymkc.ui.activity.editor.SelectVideoMenuActivity;
import com.fenriza.ymkc.ui.adapter.RecentVideoAdapter;

import java.util.List;

/**
 * 视频剪辑Fragment
 */
public class RecentVideoFragment extends BaseFragment implements HolderView, RefreshListener, ValueCallback2<ResRecentVideo> {

    @BindView(R.id.swiperefresh)
    SuperSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RecentVideoPresenter presenter;

    private RecentVideoAdapter adapter;

    /**
     * The fragment passes itself as the RefreshListener, the interface that declares onRefresh and
     * loadMore below.
     */
    private PageController<ResInfoDetail> loader;

    public static RecentVideoFragment newInstance() {
        Bundle args = new Bundle();
        RecentVideoFragment fragment = new RecentVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_recent_project;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // initData reads both presenter and adapter, so it depends on this method having run
        // first.
        presenter = new RecentVideoPresenter(this);
        adapter = new RecentVideoAdapter();
        adapter.setItemListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The controller is built after the adapter exists because it receives the same adapter
        // instance the list already uses.
        loader = new PageController<>(getContext(), mRefreshLayout, mRecyclerView, this, adapter);
        List<ResRecentVideo> draftList = presenter.loadRecentVideos();
        adapter.setDatas(draftList);
    }

    @OnClick(R.id.add_iv)
    void onMenuClick(View v) {
        IntentHelper.startActivity(getContext(), SelectVideoMenuActivity.class);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right away because loadRecentVideos returns the list directly, so
        // no later completion exists to stop it.
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
        // This guard covers a refresh that arrives before initView has created the presenter; in
        // that case nothing reloads.
        if (presenter != null) {
            List<ResRecentVideo> draftList = presenter.loadRecentVideos();
            adapter.setDatas(draftList);
        }
    }

    /**
     * loadRecentVideos returns every draft at once, so there is no further page to fetch.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void onValue(int position, ResRecentVideo model) {
        // A null model is ignored, so a tap without a bound draft opens nothing.
        if (model != null) {
            VideoEditActivity.launchWithDraftId(getContext(), model.getSqlId());
        }
    }
}
