/*
 * Lists the user's cooperation projects in a vertical list, combining entries that a
 * RecentProjectKit loads locally with pages it requests from the server, and routes item actions
 * to a CooperationPresenter. initView must run before initData: it registers the event bus
 * subscriptions, builds the adapter, dialog and presenter, and wires pull to refresh and push to
 * load more. The kit reports back through RecentProjectKit.Listener and the presenter through
 * ArtworkCooperateView, and both feed the same adapter and progress dialog. Login, artwork and
 * list events from the bus clear, reload or extend the list.
 */
package com.welnelia.artwork.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.artwork.e.RecentProjectKit;
import com.welnelia.artwork.cooperation.CooperationPresenter;
import com.welnelia.artwork.contract.view.ArtworkCooperateView;
import com.welnelia.artwork.dialog.view.ResourceProgressDialog;
import com.welnelia.artwork.mvp.ui.activity.AddTemplateActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.adapter.RecentProjectAdapter;
import com.welnelia.database.bean.ArtworkBean;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.g.GuideHelper;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecentProjectFragment extends BaseFragment implements ValueCallback2, ArtworkCooperateView, RecentProjectKit.Listener {

    @BindView(R2.id.ll_test)
    LinearLayout llTest;
    @BindView(R2.id.et_ip)
    EditText etIp;

    /**
     * Public and static, so a value set by onChangeIpClick applies across all instances of this
     * fragment.
     */
    public static String baseUrl = "http://docs.example/";

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swipe_refresh_layout)
    SuperSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R2.id.add_iv)
    ImageView mAddIv;
    private RecentProjectAdapter adapter;
    private CooperationPresenter presenter;
    private ResourceProgressDialog progressDialog;
    /**
     * Created in initData, which also registers this fragment as its listener.
     */
    private RecentProjectKit kit;

    /**
     * When logged in, restarts paging at page 1 and re-enables load more. With storage permission
     * it requests the first server page; without it, it only reloads the local entries, first with
     * false, then with true.
     */
    private void loadCooperations() {
        if (CommonCore.getInstance().isLogin()) {
            boolean flag = PermissionUtils.hasSdcardPermission(getContext());
            if (kit != null) {
                kit.setPage(1);
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setLoadMore(true);
                if (flag)
                    kit.requestInvites(true);
                else {
                    kit.loadLocalInvites(false);
                    kit.loadLocalInvites(true);
                }
            }
        }
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setTargetScrollWithLayout(true);
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared first because every load appends to the adapter. Worked case
                // with storage permission: local entries load here, then loadCooperations requests
                // server page 1. Without permission, the local entries load only through
                // loadCooperations, and only when logged in.
                if (adapter != null) adapter.clearCooperations();
                if (kit != null && PermissionUtils.hasSdcardPermission(getContext())) {
                    kit.loadLocalInvites(false);
                    kit.loadLocalInvites(true);
                }
                loadCooperations();
                // Stops the spinner at once; the loads finish later through the listener
                // callbacks.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enabled) {
            }
        });
        mSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (kit != null) {
                    // Advances the page before the request, so from page 1 the next request is
                    // page 2; it passes false where page-1 loads pass true.
                    int page = kit.getPage() + 1;
                    kit.setPage(page);
                    kit.requestInvites(false);
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_recent_projects;
    }

    /**
     * Bus code 30021 carries the login state: logging in reloads the list, logging out empties it.
     */
    @Subscribe(code = 30021, observeOnThread = EventThread.MAIN)
    public void onLoginStateChanged(boolean loginStatus){
        if (loginStatus)
            loadCooperations();
        else {
            if (adapter != null) adapter.clearCooperations();
        }
    }

    @Override
    public void grantSdcardWrite(boolean flag) {
        if (!flag) ToastUtils.showToast(R.string.not_grant_sdcard_write_permission);
    }

    @Override
    public void initData() {
        // The kit gets this fragment as its callback before any load, so results reach
        // onLocalInvitesLoaded and onInvitesLoaded.
        kit = new RecentProjectKit(getContext());
        kit.setCallback(this);
        // When logged in, both local sets always load, and server page 1 loads only with storage
        // permission; when logged out, nothing loads until a login event arrives.
        if (CommonCore.getInstance().isLogin()) {
            kit.loadLocalInvites(false);
            kit.loadLocalInvites(true);
            boolean flag = PermissionUtils.hasSdcardPermission(getContext());
            if (flag)
                kit.requestInvites(true);

        }
    }

    @Override
    public void initListener() {
        // throttleFirst passes only the first tap in each one-second window, so a double tap opens
        // a single editor.
        RxView.clicks(mAddIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (CommonCore.getInstance().isLogin()) {
                    ArtworkEditActivity.startEdit(getActivity());
                } else {
                    ToastUtils.showToast(getString(R.string.public_user_not_login));
                }
            }
        });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registers this fragment's @Subscribe methods on the bus before the adapter and presenter
        // they use are created below.
        registRxBus();
        adapter = new RecentProjectAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        progressDialog = new ResourceProgressDialog(getContext());
        initRefreshLayout();
        presenter = new CooperationPresenter(this);
        etIp.setText("http://docs.example/");
    }

    @Override
    public void clearList() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // Test panel: applies the entered server address and hides the panel
    @OnClick(R2.id.btn_test1)
    void onChangeIpClick(View view) {
        baseUrl = etIp.getText().toString().trim();
        llTest.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLastPage() {
        // Turns load more off at the last page; loadCooperations turns it back on for the next
        // refresh.
        ToastUtils.showToast("已是最后一页");
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setLoadMore(false);
    }

    @Override
    public void showCooperations(List<ArtworkCooperation> list) {
        if (adapter != null) adapter.addCooperations(list);
    }

    @Override
    public void showRejectResult(ArtworkCooperation cooperation, int code, String msg) {
        // Hides loading for either outcome. On code 0 the kit saves the returned cooperation and
        // the list redraws; otherwise a non-empty message is shown.
        hideLoading();
        if (code == 0) {
            if (kit != null) kit.saveCooperation(cooperation);
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(R.string.artwork_rename_success);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onValue(int i, Object o) {
        // Ignores taps once the fragment is finishing; the payload is cast to ArtworkCooperation
        // before any action id is checked, so the adapter must pass one.
        if (isFinishing()) return;
        ArtworkCooperation cooperation = (ArtworkCooperation) o;
        if (i == R.id.item_recent_project_rl) {
            ArtworkEditActivity.startWithCooperation(mContext, cooperation);
        }  else if (i == R.id.add_template) {
            AddTemplateActivity.start(getContext(), cooperation);
        } else if (i == R.id.collect_iv) {
            presenter.onSelect(cooperation);
        } else if (i == R.id.cooperation_tv) {
            presenter.startCooperation(cooperation);
        } else if (i == R.id.rename_tv) {
            // Rename, upload and delete go ahead only when isSdcardPermission() returns true.
            if (isSdcardPermission()) presenter.rename(mContext, cooperation);
        } else if (i == R.id.upload_cloud_tv) {
            if (isSdcardPermission()) presenter.upload(mContext, cooperation);
        } else if (i == R.id.download_local_tv) {
        } else if (i == R.id.file_info_tv) {
            presenter.onCancelUpload(mContext, cooperation);
        } else if (i == R.id.delete_tv) {
            if (isSdcardPermission()) presenter.confirmDelete(mContext, cooperation);
        } else if (i == R.id.send_tv) {
            presenter.sendInvite(cooperation);
        }
    }

    @Override
    public void onLocalInvitesLoaded(List<ArtworkCooperation> list, boolean uploaded) {
        // Null or empty lists are ignored; otherwise the entries are appended to the adapter.
        if (list != null && list.size() > 0) {
            if (uploaded) {
                adapter.addCooperations(list);
            } else {
                adapter.addCooperations(list);
            }
        }
    }

    @Subscribe(code = 30001, observeOnThread = EventThread.MAIN)
    public void onArtworkChanged(ArtworkBean artwork) {
        // An artwork change rebuilds the list: it is cleared, then initData creates a new kit and
        // reloads the list as on first start.
        if (!isFinishing()) {
            if (adapter != null) {
                adapter.clearCooperations();
                initData();
            }
        }
    }

    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onRenameEvent(ArtworkEvents.CooperationDetailEvent event) {
        // Runs the insertion on the UI thread and ignores events that carry no cooperation.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event == null || event.getCooperation() == null) return;
                ArtworkCooperation cooperation = event.getCooperation();
                if (adapter != null) adapter.insertCooperation(cooperation);
            }
        });
    }

    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onAdapterUpdateEvent(ArtworkEvents.NameFlagEvent event) {
        if (adapter != null) {
            // Updates the entry that matches the event's name with the event's flag.
            adapter.updateCooperateState(event.getName(), event.isFlag());
        }
    }

    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onCooperationSelectEvent(ArtworkEvents.CooperationEvent event) {
        ArtworkCooperation cooperation = event.getCooperation();
        // Starts cooperation on the selected entry, the same call the cooperation_tv action makes
        // in onValue.
        presenter.startCooperation(cooperation);
    }

    @Subscribe(observeOnThread = EventThread.MAIN)
    public void onListActionEvent(ArtworkEvents.ContactsListEvent event) {
        // Events with null or empty contacts are dropped; types other than 222 and 333 match no
        // case and do nothing.
        if (event == null || event.getContacts() == null || event.getContacts().size() <= 0) return;
        // 222 邀请协作（startCooperation），333 分享（sendInvite）
        switch (event.getType()) {
            case 333:
                if (presenter != null) {
                    presenter.shareWithContacts(event.getContacts());
                }
                break;
            case 222:
                if (presenter != null) {
                    presenter.inviteContacts(event.getContacts());
                }
                break;
        }
    }

    @Override
    public void showUploadState(FileUploadInfo info, int progress, long spend) {
        if (progressDialog != null)
            progressDialog.setProgress(info.fileSize, spend);
    }

    @Override
    public void showCount(int count, int total) {
        if (progressDialog != null) {
            progressDialog.showUploadProgress(count, total);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (progressDialog != null) {
            if (refreshing) progressDialog.showDialog();
            else progressDialog.dismissDialog();
        }
    }

    @Override
    public void showAcceptResult(ArtworkCooperation cooperation, int code, String msg) {
        // On code 0 the cooperation is removed from the adapter; otherwise a non-empty message is
        // shown.
        if (code == 0) {
            adapter.removeCooperation(cooperation);
            ToastUtils.showToast(R.string.artwork_delete_success);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onInvitesLoaded(List<ArtworkCooperation> list, boolean first) {
        // Appends only non-empty pages, yet passes every list, even a null or empty one, on to
        // downloadThumbnails.
        if (list != null && list.size() > 0)
            adapter.addCooperations(list);

        if (presenter!= null)
            presenter.downloadThumbnails(list);
    }

    /**
     * Hands this fragment, the add button and the given view to GuideHelper.
     */
    public void showGuide(View view) {
        GuideHelper.showFragmentGuide(this, mAddIv, view);
    }
}
