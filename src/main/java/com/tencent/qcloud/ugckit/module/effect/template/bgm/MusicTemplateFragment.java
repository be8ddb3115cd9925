/*
 * Shows a list of background music tracks and drives their download from each row's button.
 * TCMusicListManager reports the list, download progress, success and failure through a
 * LoadMusicListener. Each callback packs its data into a Message and posts it to mUiHandler, which
 * updates entries of mTCMusicInfoList and tells the adapter which row changed. A TCMusicInfo's
 * status moves between the values 1, 2 and 3 set in these branches, and a click either starts a
 * download or passes the item to the OnMusicItemClickListener. onDestroyView detaches the listener
 * and handler, and onViewCreated reattaches them.
 */
package com.tencent.qcloud.ugckit.module.effect.template.bgm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.component.progressbutton.SampleProgressButton;
import com.tencent.qcloud.ugckit.module.effect.bgm.TCMusicAdapter;
import com.tencent.qcloud.ugckit.module.effect.bgm.TCMusicInfo;
import com.tencent.qcloud.ugckit.module.effect.bgm.TCMusicListManager;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicTemplateFragment extends BaseFragment {
    private static final String TAG = "MusicTemplateFragment";

    public static final int TYPE_CHILD_VIEW_BASIC = 0;      //基础特效
    public static final int TYPE_CHILD_VIEW_CARTOON = 1;    //漫画特效


    /**
     * Message what codes shared by the listener callbacks and mUiHandler's switch; each must be
     * distinct so the switch picks the matching branch.
     */
    public static final int HANDLER_BGM_LIST = 992;
    public static final int HANDLER_BGM_DOWN_SUCCESS = 993;
    public static final int HANDLER_BGM_DOWN_FAIL = 994;
    public static final int HANDLER_BGM_DOWN_PROGRESS = 995;

    private TCMusicAdapter mTCMusicAdapter;

    /**
     * The list handed to the adapter in initView and only assigned there; the message branches
     * clear, refill or edit it in place, and the index arguments from the manager are used as
     * positions in it.
     */
    private List<TCMusicInfo> mTCMusicInfoList;

    private TCMusicListManager.LoadMusicListener mLoadMusicListener;

    private RecyclerView mRecyclerView;

    /**
     * Receives tracks clicked while at status 3; it may be null, and then such clicks do nothing.
     */
    private ITemplatePannel.OnMusicItemClickListener mMusicTemplateListenr;


    /**
     * With no Looper argument, this handler is bound to the thread that constructs the fragment.
     * onDestroyView nulls mHandler and the callbacks stop posting; onViewCreated restores it and
     * the listener.
     */
    private final Handler mUiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_BGM_LIST:
                    // The list is cleared and refilled in place rather than replaced; a null
                    // payload leaves it empty, and the adapter is refreshed in every case.
                    if (mTCMusicInfoList != null) {
                        mTCMusicInfoList.clear();
                        // Unchecked cast, matching the ArrayList<TCMusicInfo> that onBgmList
                        // places in obj.
                        ArrayList<TCMusicInfo> tcMusicInfos = (ArrayList<TCMusicInfo>) msg.obj;
                        if (tcMusicInfos != null) {
                            mTCMusicInfoList.addAll(tcMusicInfos);
                        }
                    }
                    mTCMusicAdapter.notifyDataSetChanged();
                    break;
                case HANDLER_BGM_DOWN_SUCCESS: {
                    // arg1 carries the index from onBgmDownloadSuccess and obj the file path,
                    // which later lets downloadMusic skip a download while that file exists.
                    int index = msg.arg1;
                    String filePath = (String) msg.obj;
                    TCMusicInfo tcBgmInfo = mTCMusicInfoList.get(index);
                    // Status 3 is the value a later click checks to hand the item to the listener
                    // instead of downloading it.
                    tcBgmInfo.status = 3;
                    tcBgmInfo.localPath = filePath;
                    mTCMusicAdapter.updateItem(index, tcBgmInfo);
                }
                break;
                case HANDLER_BGM_DOWN_FAIL: {
                    int index = msg.arg1;
                    TCMusicInfo tcBgmInfo = mTCMusicInfoList.get(index);
                    // Back to status 1 with zero progress, so the next click starts a fresh
                    // download.
                    tcBgmInfo.status = 1;
                    tcBgmInfo.progress = 0;
                    mTCMusicAdapter.updateItem(index, tcBgmInfo);
                    ToastUtils.show(getResources().getString(R.string.bgm_select_activity_download_failed));
                }
                break;
                case HANDLER_BGM_DOWN_PROGRESS: {
                    int index = msg.arg1;
                    int progress = msg.arg2;
                    // This branch alone guards against a null or empty list and a null entry
                    // before writing status 2 and the progress.
                    if (mTCMusicInfoList != null && mTCMusicInfoList.size() > 0) {
                        TCMusicInfo tcBgmInfo = mTCMusicInfoList.get(index);
                        if (tcBgmInfo != null) {
                            tcBgmInfo.status = 2;
                            tcBgmInfo.progress = progress;
                            mTCMusicAdapter.updateItem(index, tcBgmInfo);
                        }
                    }
                }
                break;

            }
        }
    };

    /**
     * The callbacks read this field, not mUiHandler, so nulling it is enough to drop their
     * messages while the mUiHandler instance remains for reuse.
     */
    private Handler mHandler = mUiHandler;

    public MusicTemplateFragment() {

    }

    /**
     * Stores the type under the key "type"; the framework recreates fragments through the public
     * no-argument constructor and restores these arguments.
     */
    public static MusicTemplateFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MusicTemplateFragment mFragment = new MusicTemplateFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_music_template;
    }

    @Override
    public void initListener() {
        // This dereferences mTCMusicAdapter, so initView must already have created it.
        mTCMusicAdapter.setOnClickSubItemListener(new TCMusicAdapter.OnClickSubItemListener() {
            @Override
            public void onClickUseBtn(SampleProgressButton btn, int position) {
                TCMusicInfo tcMusicInfo = mTCMusicInfoList.get(position);

                // Only statuses 1 and 3 act; a click on a row at status 2 or any other value does
                // nothing, so a second click cannot start a duplicate download.
                switch (tcMusicInfo.status) {

                    case 1:
                        // The row is marked 2 and redrawn before the download is requested, so the
                        // button changes at once.
                        tcMusicInfo.status = 2;
                        mTCMusicAdapter.updateItem(position, tcMusicInfo);
                        downloadMusic(position);
                        break;
                    case 3:
                        if (mMusicTemplateListenr != null) {
                            mMusicTemplateListenr.onMusicItemClick(tcMusicInfo, position);
                        }
                        break;

                }

            }
        });

        // Each callback only builds a Message and posts it, so list and adapter changes run on
        // mUiHandler's thread whichever thread the manager calls from.
        mLoadMusicListener = new TCMusicListManager.LoadMusicListener() {
            @Override
            public void onBgmList(@Nullable ArrayList<TCMusicInfo> tcMusicInfos) {
                // mHandler is null between onDestroyView and onViewCreated, so results arriving
                // then are dropped instead of reaching a destroyed view.
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = HANDLER_BGM_LIST;
                    message.obj = tcMusicInfos;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onDownloadProgress(int index, int progress) {
                Log.d(TAG, "onDownloadProgress progress:" + progress);
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = HANDLER_BGM_DOWN_PROGRESS;
                    message.arg1 = index;
                    message.arg2 = progress;
                    mHandler.sendMessage(message);
                }

            }

            @Override
            public void onBgmDownloadSuccess(int index, String filePath) {
                Log.d(TAG, "onBgmDownloadSuccess filePath:" + filePath);
                try {
                    // Blocks the calling thread for 200 ms before posting; an interruption is only
                    // printed, and the success message is still sent.
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mHandler != null) {
                    Message message = new Message();
                    message.what = HANDLER_BGM_DOWN_SUCCESS;
                    message.arg1 = index;
                    message.obj = filePath;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onDownloadFail(int index, String errorMsg) {
                Log.d(TAG, "onDownloadFail errorMsg:" + errorMsg);
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = HANDLER_BGM_DOWN_FAIL;
                    message.arg1 = index;
                    mHandler.sendMessage(message);
                }
            }
        };
        // The listener is registered before loadMusicList, so the list result has a receiver.
        TCMusicListManager.getInstance().setOnLoadMusicListener(mLoadMusicListener);
        TCMusicListManager.getInstance().loadMusicList();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; rows appear once a HANDLER_BGM_LIST message fills this list.
        mTCMusicInfoList = new ArrayList<>();
        mTCMusicAdapter = new TCMusicAdapter(getContext(), mTCMusicInfoList);
        mRecyclerView.setAdapter(mTCMusicAdapter);
    }

    /**
     * Builds an Intent with the index, the path and that row's track name and sets it as the host
     * activity's result with code 1, without finishing the activity; bgmIndex must be a valid list
     * position.
     */
    private void backToEditActivity(int bgmIndex, String filepath) {
        Intent intent = new Intent();
        intent.putExtra("bgm_position", bgmIndex);
        intent.putExtra("bgm_path", filepath);
        intent.putExtra("bgm_name", mTCMusicInfoList.get(bgmIndex).name);
        getActivity().setResult(1, intent);
    }

    /**
     * Decides from localPath: an empty path starts a download and sets status 2 with progress 0; a
     * path that is not an existing file is cleared and downloaded again; a path to an existing
     * file leaves the row as it is. E.g. if a stored path's file was deleted, isFile is false, so
     * the path is reset and the download restarts.
     */
    private void downloadMusic(final int pos) {
        final TCMusicInfo tcBgmInfo = mTCMusicInfoList.get(pos);
        TXCLog.i(TAG, "tcBgmInfo name = " + tcBgmInfo.name + ", url = " + tcBgmInfo.url);

        if (TextUtils.isEmpty(tcBgmInfo.localPath)) {
            downloadMusicInfo(pos, tcBgmInfo);
            tcBgmInfo.status = 2;
            tcBgmInfo.progress = 0;
            mTCMusicAdapter.updateItem(pos, tcBgmInfo);
        } else {
            File file = new File(tcBgmInfo.localPath);
            if (!file.isFile()) {
                tcBgmInfo.localPath = "";
                tcBgmInfo.status = 2;
                tcBgmInfo.progress = 0;
                mTCMusicAdapter.updateItem(pos, tcBgmInfo);
                downloadMusicInfo(pos, tcBgmInfo);
            }
        }
    }

    /**
     * Passes name, index and url to the manager; the index arguments of the later callbacks are
     * then used as row positions.
     */
    private void downloadMusicInfo(int index, @NonNull TCMusicInfo tcBgmInfo) {
        TCMusicListManager.getInstance().downloadMusicInfo(tcBgmInfo.name, index, tcBgmInfo.url);
    }

    public void setMusicTemplateListenr(ITemplatePannel.OnMusicItemClickListener musicTemplateListenr) {
        mMusicTemplateListenr = musicTemplateListenr;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the handler that onDestroyView nulled, so callbacks post again once the view is
        // recreated.
        mHandler = mUiHandler;
        // If initListener has not created the listener yet, registering it is left to
        // initListener.
        if (mLoadMusicListener != null) {
            TCMusicListManager.getInstance().setOnLoadMusicListener(mLoadMusicListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is unregistered first, then removeCallbacksAndMessages(null) drops queued
        // updates so none run against the destroyed view.
        TCMusicListManager.getInstance().setOnLoadMusicListener(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
