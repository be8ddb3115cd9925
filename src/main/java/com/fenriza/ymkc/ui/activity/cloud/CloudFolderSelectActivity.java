/*
 * Lets the user browse the cloud disk and hand back one folder as a target. initView adds a
 * CloudFolderFragment to frame_layout, and initListener makes this activity its folder-change
 * listener, so each folder the fragment reports arrives in onFolderChanged, which stores its info
 * and refreshes the path label. The create button opens a name dialog that has the fragment create
 * the folder inside its current folder. The select button posts the last reported folder on RxBus
 * and closes. Back steps up through the fragment until its current folder id is 0, then closes the
 * page.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.ui.dialog.EditDialog;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.fragment.cloud.CloudFolderFragment;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 文件夹选择页面
 */
public class CloudFolderSelectActivity extends BaseActivity implements CloudFolderFragment.FolderChangeListener, Validator {
    /**
     * The cloud folder page registers itself as folderFragment's folder-change listener in
     * initListener, so folderFragment must already exist by then.
     */
    @BindView(R.id.title_bar)
    Titlebar mTitleBar;

    @BindView(R.id.current_path_view)
    TextView mTvCurPath;

    @BindView(R.id.create_folder_btn)
    Button mBtnCreateFolder;

    @BindView(R.id.select_folder_btn)
    Button mBtnSelectFolder;

    /**
     * Assigned once in initView; the null checks in the dialog callback, onBackPressed and
     * isAvailable cover calls that arrive before that.
     */
    private CloudFolderFragment folderFragment;
    /**
     * Null until the fragment first reports a folder; while it is null, confirmSelection posts
     * nothing.
     */
    private CloudDiskFileInfoBean selectedFolderInfo;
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
                        // Null and non-String results are ignored and viewClickType is never
                        // inspected, so any String result leads to a create call.
                        if (obj == null) {
                            return;
                        }
                        if (folderFragment != null && obj instanceof String) {
                            newFolderName = (String) obj;
                            // The folder id is read when the name comes back, not when the dialog
                            // opened, so the folder is created in whichever folder the fragment
                            // shows at that moment.
                            int curFolderId = folderFragment.getCurrentFolderId();
                            folderFragment.createFolder(curFolderId, newFolderName);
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
            // Posts under event code 20006 with the bean from the latest onFolderChanged call; the
            // page finishes in both branches, so with no reported folder it closes without sending
            // anything.
            RxBus.getInstance().post(20006, selectedFolderInfo);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // isAvailable is also false while folderFragment is null; then neither branch acts and the
        // back press has no effect.
        if (!isAvailable()) {
            // 当不在根目录的时候按后退，处理返回上级目录
            if (folderFragment != null) {
                folderFragment.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isAvailable() {
        // At folder id 0 back closes the page; at any other id, say 57, back calls goBack instead.
        return folderFragment != null && folderFragment.getCurrentFolderId() == 0;
    }

    /**
     * The final line dereferences folderFragment without a null check, so initView must have run
     * first.
     */
    @Override
    public void initListener() {
        // Cancel closes without posting, so subscribers receive no selection.
        mTitleBar.setRightButton(null, getString(R.string.public_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // throttleFirst lets the first tap through and drops further taps for one second: taps at
        // 0 ms and 600 ms open one dialog, and a tap at 1200 ms opens a second.
        RxView.clicks(mBtnCreateFolder).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                showCreateFolderDialog();
            }
        });

        // The same throttle keeps a double tap from posting the selection twice.
        RxView.clicks(mBtnSelectFolder).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                confirmSelection();
            }
        });

        // 监听文件夹变化以更新路径显示
        folderFragment.setFolderChangeListener(this);
    }

    /**
     * 更新路径文本显示
     */
    private void updatePathText(String path) {
        // A null or empty path leaves the label unchanged; for the path Photos the label reads
        // 选择目标文件夹（当前：Photos）.
        if (mTvCurPath != null && !TextUtils.isEmpty(path)) {
            mTvCurPath.setText(String.format("选择目标文件夹（当前：%s）", path));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.attachActivity(this);
        mTitleBar.setTitle(R.string.cloud_disk_my_disk);

        // 初始化路径显示
        updatePathText(getString(R.string.cloud_disk_my_disk));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The field is set before commit. It is therefore non-null as soon as initView returns,
        // even though the fragment's own views attach later because commit is asynchronous.
        folderFragment = CloudFolderFragment.newInstance(2005);
        ft.add(R.id.frame_layout, folderFragment);
        ft.commit();
    }

    @Override
    public void onFolderChanged(String folderName, CloudDiskFileInfoBean folderInfo) {
        // The info is stored even when folderName is empty, and in that case the label keeps
        // showing the previous path.
        this.selectedFolderInfo = folderInfo;
        // 更新路径显示
        updatePathText(folderName);
    }
}
