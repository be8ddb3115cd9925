/*
 * Lets the user choose a local folder for a pending download record. start passes the record's
 * hashCode and parentPath, and initView adds a FileLocalFragment to frame_layout. confirmSelection
 * loads the matching record from DownloadRecordRepository and rewrites its parent path to the
 * fragment's current path. When a name was typed in the create dialog, that name is appended. It
 * then saves the record and closes. The create dialog only stores the name for that step. Back
 * defers to the fragment until the fragment reports that it is at its root.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.database.bean.file.DownloadRecordBean;
import com.welnelia.localfile.fileexplorer.ui.dialog.EditDialog;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.fragment.FileLocalFragment;
import com.fenriza.ymkc.ui.fragment.cloud.CloudFolderFragment;

import io.reactivex.functions.Consumer;

import app.database.DownloadRecordRepository;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 文件夹选择页面
 */
public class LocalFolderSelectActivity extends BaseActivity implements CloudFolderFragment.FolderChangeListener, Validator {
    @BindView(R.id.title_bar)
    Titlebar mTitleBar;

    @BindView(R.id.current_path_view)
    TextView mTvCurPath;

    @BindView(R.id.create_folder_btn)
    Button mBtnCreateFolder;

    @BindView(R.id.select_folder_btn)
    Button mBtnSelectFolder;

    /**
     * Assigned in initView; confirmSelection relies on it being set by the time the select button
     * is tapped.
     */
    private FileLocalFragment localFragment;
    private CloudDiskFileInfoBean selectedFolderInfo;
    /**
     * Null until a String comes back from the create dialog; a later entry replaces it, and only
     * the last one is joined onto the path.
     */
    private String newFolderName;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_folder_select;
    }

    @Override
    public void initData() {

    }

    /**
     * 弹出创建文件夹的dialog
     */
    private void showCreateFolderDialog() {
        EditDialog editDialog = new EditDialog(mContext, mContext.getString(R.string.operation_create_folder),
                mContext.getString(R.string.operation_create_folder_message), getString(R.string.new_folder_name),
                new ValueCallback2() {

                    @Override
                    public void onValue(int viewClickType, Object obj) {
                        // Null and non-String results are ignored and viewClickType is not
                        // inspected; the name is kept only when localFragment exists.
                        if (obj == null) {
                            return;
                        }
                        if (localFragment != null && obj instanceof String) {
                            newFolderName = (String) obj;
                        }
                    }
                });
        editDialog.showDialog();
    }

    /**
     * 确认选定目标文件夹
     */
    private void confirmSelection() {
        // 将选中的文件夹信息通过 RxBus 返回
        if (selectedFolderInfo != null) {
            // Posts event 20006 only when onFolderChanged has supplied folder info; the download
            // record update below runs either way.
            RxBus.getInstance().post(20006, selectedFolderInfo);
        }
        // 待下载记录改存到当前文件夹，有新建的文件夹名时存到其下的该文件夹
        DownloadRecordRepository recordStore = new DownloadRecordRepository(this);
        // The record is looked up by the two extras given to start; if the lookup yields null,
        // nothing is updated and the page still closes.
        DownloadRecordBean record = recordStore.findDownloadRecord(getIntent().getStringExtra("hashCode"), getIntent().getStringExtra("parentPath"));
        if (record != null) {
            String folder = localFragment.getCurrentPath();
            // With the current path /storage/emulated/0/Download and the name Music, the record
            // gets /storage/emulated/0/Download/Music; with no name typed, it gets
            // /storage/emulated/0/Download.
            record.setParentPath(TextUtils.isEmpty(newFolderName) ? folder : folder + File.separator + newFolderName);
            recordStore.updateDownloadRecord(record);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes up one level until localFragment reports its root, then closes the page. While
        // localFragment is null, isAvailable() is false, going up is skipped, and back does nothing.
        if (!isAvailable()) {
            // 当不在根目录的时候按后退，处理返回上级目录
            if (localFragment != null) {
                // isAvailable() runs the fragment's up-one-level step
                localFragment.isAvailable();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isAvailable() {
        // Whether the page counts as being at its root is decided entirely by
        // localFragment.isAtRoot.
        if (localFragment != null) {
            return localFragment.isAtRoot();
        }
        return false;
    }

    @Override
    public void initListener() {
        // Cancel finishes without touching the download record or posting anything.
        mTitleBar.setRightButton(null, getString(R.string.public_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RxView.clicks(mBtnCreateFolder).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                showCreateFolderDialog();
            }
        });

        // Throttled like the create button, so a double tap cannot update and save the record
        // twice.
        RxView.clicks(mBtnSelectFolder).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                confirmSelection();
            }
        });

    }

    /**
     * 更新路径文本显示
     */
    private void updatePathText(String path) {
        if (mTvCurPath != null && !TextUtils.isEmpty(path)) {
            // For the path Download the label reads 选择目标文件夹（当前：Download）; a null or empty path
            // leaves the label unchanged.
            mTvCurPath.setText(String.format("选择目标文件夹（当前：%s）", path));
        }
    }

    /**
     * hashCode 与 parentPath 指明确认时改存到选定文件夹的待下载记录
     */
    public static void start(Context context, String hashCode, String parentPath) {
        // These extra keys must match the ones confirmSelection reads back with getStringExtra.
        Intent it = new Intent(context, LocalFolderSelectActivity.class);
        it.putExtra("hashCode", hashCode);
        it.putExtra("parentPath", parentPath);
        context.startActivity(it);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.attachActivity(this);
        // The title and the first path label both use the local folder string until
        // onFolderChanged supplies a folder name.
        mTitleBar.setTitle(R.string.local_folder);

        // 初始化路径显示
        updatePathText(getString(R.string.local_folder));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The field is assigned before commit, so it is non-null once initView returns, while the
        // fragment's views attach later.
        localFragment = FileLocalFragment.newInstance(true);
        ft.add(R.id.frame_layout, localFragment);
        ft.commit();
    }

    @Override
    public void onFolderChanged(String folderName, CloudDiskFileInfoBean folderInfo) {
        // Stores the info even when folderName is empty, and in that case the label keeps its
        // previous text.
        this.selectedFolderInfo = folderInfo;
        // 更新路径显示
        updatePathText(folderName);
    }
}
