/*
 * Plays a vertically paged, full-screen list of videos, where only the page that has settled has
 * an active player. initData sets up the pager-style layout manager, the snap helper, the adapter
 * and the paging controller, then calls loadMore so the presenter fills the list. initListener
 * dereferences layoutManager and videoAdapter, so initData must have run first. When a page
 * settles, the layout manager's callbacks compute currentPage, and switchToCurrentItem moves
 * videoView to the new item's player. visibleToUser, set by the parent, gates every start.
 */
package com.fenriza.ymkc.ui.fragment.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.e.RefreshListener;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.view.dialog.ShareDialog;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.info.ResInfoDetail;
import com.fenriza.ymkc.filelist.view.SelectionView;
import com.fenriza.commoncore.util.NetworkUtils;
import com.fenriza.ymkc.helper.network.PlayConfig;
import com.fenriza.ymkc.presenter.ContentDetailPresenter;
import com.fenriza.ymkc.util.IntentHelper;
import com.fenriza.ymkc.ui.adapter.info.StoreVideoListAdapter;
import com.fenriza.ymkc.ui.widget.layoutmanager.PageChangeListener;
import com.fenriza.ymkc.ui.widget.layoutmanager.ViewPagerLayoutManager;
import com.fenriza.ymkc.video.player.IjkVideoView;

/**
 * 视频播放列表Fragment
 */
public class VideoPlayFragment extends BaseFragment implements SelectionView, ValueCallback2, RefreshListener {

    @BindView(R.id.data_lv)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefresh)
    SuperSwipeRefreshLayout mRefreshLayout;

    private ContentDetailPresenter presenter;

    /**
     * Owns the loaded items; currentPage and selectedPosition both index into its getDataList().
     */
    private PageController<ResInfoDetail> listLoader;
    private StoreVideoListAdapter videoAdapter;
    /**
     * This is the player inside the item now showing. It is replaced on each page switch and stays
     * null until the first switch.
     */
    private IjkVideoView videoView;
    private ViewPagerLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private int screenWidth;
    private int screenHeight;

    /**
     * Read from the "is_mine" argument and passed to the adapter; it stays 0 when the argument is
     * absent, as with newInstance.
     */
    private int mineFlag = 0;
    private int initialPosition = 0;

    /**
     * The item view whose player is videoView. Page changes are detected by comparing this
     * reference with the current first child.
     */
    private View currentView;

    //点击列表项索引
    private int selectedPosition = -1;
    private ResInfoDetail currentDetail;

    private ShareDialog shareDialog;

    /**
     * Stays at -1 until the first layout callback computes the snapped position.
     */
    private int currentPage = -1;

    /**
     * False by default, so nothing plays until the parent calls setVisibleToUser(true).
     */
    private boolean visibleToUser;

    /**
     * When visible, this resumes the player and, if an item is already bound, starts it. When
     * hidden, it only pauses, so the player keeps its source for a later resume.
     */
    private void updatePlayback() {
        if (visibleToUser) {
            play();
            if (currentView != null) startPlayback();
        } else {
            pause();
        }
    }

    private void startPlayback() {
        // Returns when the list is not loaded yet or currentPage is past its end; for example,
        // with 3 items, currentPage 3 returns here.
        if (listLoader == null || listLoader.getDataList() == null || listLoader.getDataList().size() <= currentPage)
            return;

        ResInfoDetail contentEntity = listLoader.getDataList().get(currentPage);
        // Playback goes ahead when mobile playback is allowed or the network type is not 4.
        // Otherwise the player's URL is cleared, so nothing streams.
        if (PlayConfig.allowMobilePlay || NetworkUtils.getNetworkType(getContext()) != 4) {
            // The URL is set only when the player has none, so a repeat call for the same item
            // starts the existing source instead of replacing it.
            if (TextUtils.isEmpty(videoView.getUrl())) {
                videoView.setUrl(contentEntity.getUrls());
            }
            // Visibility is checked again because switchToCurrentItem reaches this method while
            // hidden too. In that case only the source is prepared.
            if (visibleToUser) {
                videoView.start();
            }
        } else {
            videoView.setUrl(null);
        }

    }

    public static VideoPlayFragment newInstance() {
        Bundle args = new Bundle();
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_video_play;
    }

    @Override
    public void initListener() {

        layoutManager.setOnViewPagerListener(new PageChangeListener() {
            @Override
            public void onPageRelease(boolean hasIntercept, int position) {
                // hasIntercept picks child 0, otherwise child 1. releasePlayerAt still skips the
                // view that is currently playing.
                releasePlayerAt(hasIntercept ? 0 : 1);

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // With zero velocity, the snap helper returns the position the list would settle
                // on now, which is the page at rest.
                currentPage = snapHelper.findTargetSnapPosition(layoutManager, 0, 0);
                LogUtils.debug("onPageSelected, page===>>" + currentPage);
                // The argument is unused; switchToCurrentItem always reads child 0.
                switchToCurrentItem(0);
            }

            @Override
            public void onInitComplete() {
                currentPage = snapHelper.findTargetSnapPosition(layoutManager, 0, 0);
                LogUtils.debug("onInitComplete, page===>>" + currentPage);
                switchToCurrentItem(0);
            }
        });

        videoAdapter.setListener(new ValueCallback2<ResInfoDetail>() {
            @Override
            public void onValue(int position, ResInfoDetail model) {

            }
        });

        // The payload o is cast to int and used as the list index, so the adapter must send the
        // item position as an Integer. The id value chooses the action by the id of the view that
        // was tapped.
        videoAdapter.setListener(new ValueCallback2() {
            @Override
            public void onValue(int id, Object o) {
                selectedPosition = (int) o;
                currentDetail = listLoader.getDataList().get(selectedPosition);
                switch (id) {
                    case R.id.attention_view:
                        presenter.followAuthor(currentDetail);
                        break;

                    case R.id.like_view:
                        presenter.likeContent(currentDetail);
                        break;
                    case R.id.message_tv:
                        if (currentDetail == null) return;
                        IntentHelper.startPublishDetail(getActivity(), String.valueOf(currentDetail.getId()));
                        break;
                    case R.id.share_tv:
                        // The dialog is created on the first share tap and reused after that.
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(getActivity());
                        }
                        shareDialog.show();
                        break;
                }
            }

        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The fragment is registered on the bus here and unregistered in onDestroy.
        RxBus.getDefault().register(this);

        presenter = new ContentDetailPresenter(this);
    }

    @Override
    public void initData() {
        // newInstance always sets a Bundle, so getArguments returns one here, and missing keys
        // fall back to 0.
        mineFlag = getArguments().getInt("is_mine", 0);
        initialPosition = getArguments().getInt("current_position", 0);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = d.getWidth();
        screenHeight = d.getHeight();
        // The layout manager and snap helper are created here because initListener and the page
        // callbacks read them later.
        layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        snapHelper = new PagerSnapHelper();
        videoAdapter = new StoreVideoListAdapter(getContext(), mineFlag, screenWidth, screenHeight);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(videoAdapter);
        // The list scrolls to the requested item before the controller is attached and the first
        // load starts.
        mRecyclerView.scrollToPosition(initialPosition);
        listLoader = new PageController<>(getContext(), mRefreshLayout, mRecyclerView, this, videoAdapter);
        // The first page is requested directly, since onRefresh does nothing.
        loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All cleanup shares one try block, so an exception in any step is printed and skips the
        // steps after it.
        try {
            RxBus.getDefault().unregister(this);
            // This releases child 0 only if it is not currentView; the current player is released
            // by videoView.release below.
            releasePlayerAt(0);
            if (videoView != null) {
                videoView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String flag, int errorNo, String strMsg) {
        super.onFailure(flag, errorNo, strMsg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused on every lifecycle pause. onResume resumes it only when visible, so
        // a hidden page stays paused after a return.
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            play();
        }
    }

    @Override
    public void onSuccess(String flag, Object result, int pager) {
        super.onSuccess(flag, result, pager);
        hideLoading();
    }

    @Override
    public void loadMore() {
        // presenter is null until initView runs, so an early call does nothing.
        if (presenter == null) return;
        presenter.loadContentList(listLoader);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onValue(int position, Object o) {

    }

    /**
     * 播放视频
     */
    public void play() {
        // resume continues the player's existing source; startPlayback is what assigns a source to
        // a newly bound item.
        if (videoView != null) videoView.resume();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * 释放
     */
    private void releasePlayerAt(int position) {
        // position is an index among the attached children, not an adapter position. The view in
        // currentView is never released here, and nothing is released before the first switch,
        // while currentView is still null.
        if (mRecyclerView != null) {
            View itemView = mRecyclerView.getChildAt(position);
            if (itemView != null && (currentView != null && itemView != currentView)) {
                IjkVideoView ijkVideoView = itemView.findViewById(R.id.videoview);
                ijkVideoView.release();
            }
        }
    }

    private void showErrorMessage(HttpResultBase resultBean) {
        if (!TextUtils.isEmpty(resultBean.getMessage())) {
            ToastUtils.show(resultBean.getMessage());
        }
    }

    /**
     * Treats the first attached child as the page that just settled. On the first call it takes
     * that child's player, sets its scale and starts it. After that, it acts only when the child
     * changes, releasing the old player before taking the new one. If the same child comes back,
     * nothing happens, so repeated callbacks do not restart playback.
     */
    private void switchToCurrentItem(int position) {
        View itemView = mRecyclerView.getChildAt(0);
        if (currentView == null) {
            videoView = itemView.findViewById(R.id.videoview);
            // The scale is set only on this first bind; players picked up on later switches keep
            // their own setting.
            videoView.setScreenScale(0);
            currentView = itemView;
            startPlayback();
        } else if (currentView != itemView) {
            currentView = itemView;
            videoView.release();
            videoView = itemView.findViewById(R.id.videoview);
            startPlayback();
        }
    }

    /**
     * 是否允许播放
     *
     * @param visibleToUser {@code true} 允许播放
     */
    public void setVisibleToUser(boolean visibleToUser) {
        // Called from VideoFragment.setPlayerActive, which passes true only while page 0 of the
        // pager is showing.
        this.visibleToUser = visibleToUser;
        updatePlayback();
    }
}
