/*
 * Shows the user's cloud disk through a child CloudFolderFragment and keeps a path label, an
 * upload action and a create-folder action in step with it. initView registers on RxBus and adds
 * the folder page. initData creates CloudUploadPresenter, loads user info and registers the upload
 * listener. RxBus events reload the folder after an upload, open the create-folder dialog and
 * re-register the upload listener. The mkdir result comes back in onSuccess and refreshes the
 * current folder, isAvailable steps back up the folder tree, and onFolderChanged updates the path
 * label.
 */
package com.fenriza.ymkc.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.ui.dialog.EditDialog;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskInfoBean;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.CloudDiskView;
import com.fenriza.ymkc.presenter.CloudUploadPresenter;
import com.fenriza.ymkc.ui.fragment.cloud.CloudFolderFragment;
import com.fenriza.ymkc.util.IntentHelper;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FileCloudFragment extends BaseFragment implements CloudDiskView, Validator, CloudFolderFragment.FolderChangeListener {

    @BindView(R.id.current_path_view)
    TextView mCurrentPathView;
    @BindView(R.id.list_by_tv)
    TextView mListByTv;
    @BindView(R.id.down_iv)
    ImageView mDownIv;
    @BindView(R.id.navigation_bar)
    LinearLayout mNavigationBar;
    @BindView(R.id.add_iv)
    ImageView mAddIv;
    @BindView(R.id.button_moving_cancel)
    Button mButtonMovingCancel;
    @BindView(R.id.button_moving_confirm)
    Button mButtonMovingConfirm;
    @BindView(R.id.moving_operation_bar)
    LinearLayout mMovingOperationBar;

    /**
     * Created in initView. Each handler below that uses it checks it for null first and does
     * nothing without it.
     */
    private CloudFolderFragment folderFragment;

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_file_cloud;
    }

    @Override
    public void initData() {
        presenter = new CloudUploadPresenter(this);
        if (presenter != null) {
            presenter.loadUserInfo();
            presenter.registerUploadListener();
        }
    }

    CloudUploadPresenter presenter;


    @SuppressLint("CheckResult")
    @Override
    public void initListener() {
        // throttleFirst lets one tap through per second, so a fast double tap opens the upload
        // picker only once.
        RxView.clicks(mAddIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (folderFragment != null) {
                    // Uploads target the folder currently shown. Nothing happens until
                    // folderFragment exists. Before any folder is entered the root is current.
                    if (folderFragment.getCurrentFolder() == null) {
                        folderFragment.loadFolder(0);
                    }
                    IntentHelper.startCloudUploadPick(getActivity(), folderFragment.getCurrentFolder());
                }
            }
        });
    }

    @Subscribe(code = 20007, observeOnThread = EventThread.MAIN)
    public void onFileUploaded(FileUploadInfo info) {
        if (folderFragment != null && info != null) {
            // Reloads the folder the upload went into, taken from info.pid, which may differ from
            // the folder currently on screen.
            folderFragment.loadFolder(info.pid);
        }
    }

    @Subscribe(code = 20005, observeOnThread = EventThread.MAIN)
    public void showCreateFolderDialog(int id) {
        new EditDialog(mContext, mContext.getString(R.string.operation_create_folder), mContext.getString(R.string.operation_create_folder_message), getString(R.string.new_folder_name), new ValueCallback2() {
            @Override
            public void onValue(int id, Object obj) {
                if (obj == null) {
                    return;
                }
                if (folderFragment != null) {
                    if (obj instanceof String) {
                        String name = (String) obj;
                        // The folder is created inside whichever folder is current when the dialog
                        // is confirmed, not when it was opened. A null or non-String value creates
                        // nothing.
                        presenter.createFolder(folderFragment.getCurrentFolderId(), name);
                    }
                }
            }
        }).showDialog();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // commit() only schedules the transaction, so folderFragment is assigned at once but is
        // attached to frame_layout later.
        folderFragment = CloudFolderFragment.newInstance(2004);
        folderFragment.setFolderChangeListener(this);
        transaction.add(R.id.frame_layout, folderFragment);
        transaction.commit();
        // The navigation bar stays hidden, and the path label shows the my-disk title until
        // onFolderChanged supplies a path.
        mNavigationBar.setVisibility(View.GONE);
        mCurrentPathView.setText(R.string.cloud_disk_my_disk);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String url, Object data, int what) {
        super.onSuccess(url, data, what);
        hideLoading();
        if ("/api/netDiskUser/useInfo".equals(url)) {
            if (data instanceof CloudDiskInfoBean) {
                CloudDiskInfoBean cloudDiskInfoBean = (CloudDiskInfoBean) data;
                onCloudDiskInfoLoaded(cloudDiskInfoBean);
            }
        } else if ("/api/netDiskUser/mkdir".equals(url)) {
            if (folderFragment != null) {
                // After a successful mkdir, the current folder is fetched again so the new folder
                // appears. The folder id is read at this moment, so if the user has moved on, the
                // refresh targets the new location.
                folderFragment.requestFiles(folderFragment.getCurrentFolderId());
            }
        }
    }


    /**
     * 切换到上一层目录
     */
    @Override
    public boolean isAvailable() {
        // Folder id 0 is treated as the root. There the method returns false and does not move,
        // while in any deeper folder it steps up one level and returns true.
        if (folderFragment != null && folderFragment.getCurrentFolderId() != 0) {
            folderFragment.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFolderChanged(String path, CloudDiskFileInfoBean info) {
        // The label field is null after unbind, so a folder change that arrives then is ignored.
        if (mCurrentPathView != null) {
            mCurrentPathView.setText(path);
        }
    }

    /**
     * 获取云盘信息
     */
    @Override
    public void onCloudDiskInfoLoaded(CloudDiskInfoBean cloudDiskInfoBean) {

    }

    @Subscribe(code = 20009, observeOnThread = EventThread.MAIN)
    public void onCloudDataChanged(boolean showLoading) {
        // Re-registers the upload listener only for events that carry false. An event carrying
        // true does nothing here.
        if (presenter != null &&!showLoading){
            presenter.registerUploadListener();
        }
    }
}
