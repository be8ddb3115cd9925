/*
 * Lists the contents of one cloud-disk folder in a RecyclerView and keeps a stack of the folders
 * entered, for going back. initView reads viewType and creates the presenter and the adapter.
 * initData resets the stack and makes the first request chosen by viewType. The presenter reports
 * back through onSuccess, which sends search results to showFiles and folder-creation results to
 * onMkdirResult. Folder taps push onto the stack and goBack pops it; both tell the
 * FolderChangeListener. File taps open a dialog whose rename, delete and download actions go
 * through the presenter, which calls onCloudFileSelected or onCloudFileRemoved to update the
 * adapter.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.welnelia.localfile.fileexplorer.ui.dialog.EditDialog;
import com.welnelia.localfile.fileexplorer.widget.FileSizeBlockView;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.dialog.CloudFileOperatorDialog;
import com.fenriza.ymkc.presenter.CloudFolderSelectPresenter;
import com.fenriza.ymkc.filelist.view.CloudDiskFileView;
import com.fenriza.ymkc.ui.adapter.cloud.CloudFileAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloudFolderFragment extends BaseFragment implements CloudDiskFileView, CloudFileAdapter.FileActionListener<CloudDiskFileInfoBean> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.file_size_block_view)
    FileSizeBlockView fileSizeBlockView;
    /**
     * Read from the "viewType" argument in initView. It picks the first request in initData and is
     * returned by getSelectedIndex.
     */
    private int viewType;
    private CloudFolderSelectPresenter presenter;
    private CloudFileAdapter adapter;
    /**
     * Index 0 is always the root, with id 0. The last entry is the folder most recently entered by
     * a tap. The field stays null until initPathStack runs.
     */
    private ArrayList<CloudDiskFileInfoBean> pathStack;
    /**
     * Set by loadFolder, onFolderClick and goBack. loadFolder with a non-zero id does not push, so
     * it can differ from the top of pathStack.
     */
    CloudDiskFileInfoBean currentFolder;

    /**
     * Replaces the stack with a new one-element list holding the root. It uses getString, so the
     * fragment must be attached when this runs.
     */
    private void initPathStack() {
        pathStack = new ArrayList<>();
        CloudDiskFileInfoBean fileInfoBean = new CloudDiskFileInfoBean(0);//根目录默认id ==0
        fileInfoBean.setCurrentPath(getString(R.string.cloud_disk_my_disk));
        pathStack.add(fileInfoBean);
    }
    /**
     * initView reads "viewType" through getArguments(). A fragment created without this factory
     * has no arguments and would fail there.
     */
    public static CloudFolderFragment newInstance(int viewType) {
        Bundle args = new Bundle();
        args.putInt("viewType", viewType);
        CloudFolderFragment fragment = new CloudFolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the adapter's own list as getFiles gives it, or null before initView or while the
     * adapter has no list.
     */
    public ArrayList<CloudDiskFileInfoBean> getFileList() {
        if (adapter != null && adapter.getFiles() != null) {
            return adapter.getFiles();
        }
        return null;
    }

    /**
     * Reads the top of pathStack, not currentFolder. For example, the stack root, A (id 12), B (id
     * 30) gives 30. It returns 0 when the stack is null or empty.
     */
    public int getCurrentFolderId() {
        if (pathStack != null && pathStack.size() > 0) {
            return pathStack.get(pathStack.size() - 1).getId();
        }
        return 0;
    }

    /**
     * Never pops the root. For example, [root, A, B] becomes [root, A] and A is requested; [root]
     * stays as it is and id 0 is requested again.
     */
    public void goBack() {
        if (pathStack == null || pathStack.size() == 0) {
            initPathStack();
        }
        if (pathStack.size() > 1) {
            pathStack.remove(pathStack.size() - 1);
        }

        CloudDiskFileInfoBean goWork = pathStack.get(pathStack.size() - 1);
        currentFolder = goWork;
        requestFiles(goWork.getId());

        // The listener is told as soon as the request is sent, before any result arrives.
        if (listener != null) {
            listener.onFolderChanged(goWork.getCurrentPath(),goWork);
        }
    }

    /**
     * Does nothing until initView has created the presenter. An id of 0 resets the stack to the
     * root. Any other id builds a bean from the id alone, with no path set.
     */
    public void loadFolder(int bean) {
        if (presenter != null) {
            if (bean == 0) {
                initPathStack();
                currentFolder = pathStack.get(0);
            } else {
                currentFolder = new CloudDiskFileInfoBean(bean);
            }
            requestFiles(currentFolder.getId());
        }
    }

    /**
     * Sends a search with a null first argument for the given folder id. The list arrives later
     * through onSuccess under "/api/netDiskUser/search".
     */
    public void requestFiles(int id) {
        if (presenter != null) {
            presenter.searchFolders(null,id);
        }
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public int getSelectedIndex() {
        return viewType;
    }

    /**
     * The stack is reset before loading, so a reload always starts from the root. Only viewType
     * 2004 and 2005 make a request, each through a different presenter call.
     */
    @Override
    public void initData() {
        initPathStack();
        switch (viewType) {
            case 2004:
                requestFiles(0);
                break;
            case 2005:
                if (presenter != null) {
                    presenter.listFolders(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        // Needs the adapter created in initView, so initView must run before this.
        adapter.setListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        viewType = getArguments().getInt("viewType");
        presenter = new CloudFolderSelectPresenter(this);
        adapter = new CloudFileAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * hideLoading runs for every reply. A search reply with null data is ignored, a mkdir reply is
     * cast to HttpResultBase, and any other method only hides the loading view.
     */
    @Override
    public void onSuccess(String method, Object data, int requestCode) {
        super.onSuccess(method, data, requestCode);
        hideLoading();
        if (method.equals("/api/netDiskUser/search") && data != null) {
            showFiles((ArrayList<CloudDiskFileInfoBean>) data);
        } else if (method.equals("/api/netDiskUser/mkdir") ) {
            onMkdirResult((HttpResultBase) data);
        }
    }

    public CloudDiskFileInfoBean getCurrentFolder() {
        return currentFolder;
    }

    /**
     * The adapter always gets the full list. The usage figure uses only the category folders from
     * filterByCategory. For example, two matches of 512 MB and 1 GB give a total of 1.5 GB,
     * formatted by FileInfoFormatter.formatSize and placed before the fixed "/2G".
     */
    private void showFiles(ArrayList<CloudDiskFileInfoBean> folders) {
        if (null != folders) {
            if (adapter != null) {
                adapter.setFiles(folders);
            }
            List<CloudDiskFileInfoBean> temp = filterByCategory(folders);
            // When no folder matches a category name, the size text and the block view keep their
            // previous content.
            if (null != temp && temp.size() > 0) {
                ArrayList<FileSizeBlockView.BlockInfo> mBlockInfoList = new ArrayList<>();
                long total = 0;
                for (int i = 0; i < temp.size(); i++) {
                    CloudDiskFileInfoBean info = temp.get(i);
                    FileSizeBlockView.BlockInfo block = new FileSizeBlockView.BlockInfo();
                    block.paint = new Paint();
                    int color = FileCategoryHelper.getInstance().getCategoryColor(info.getCurrentPath());
                    // A color of -1 means there is no category color, and the block keeps a new
                    // Paint's default color.
                    if (color != -1) {
                        block.paint.setColor(color);
                    }
                    block.size = info.getTotalSize();
                    mBlockInfoList.add(block);
                    total = total + info.getTotalSize();
                }
               tvSize.setText(String.format("已使用 ：%s/2G", FileInfoFormatter.formatSize(total)));
                //设置占比分布
                fileSizeBlockView.setBlockInfos(mBlockInfoList);
            }
        } else {
           // A null list shows "0G" but leaves the adapter and the block view unchanged.
           tvSize.setText(String.format("已使用 ：%s/2G", "0G"));
        }
    }

    /**
     * 新建文件夹结果处理
     */
    private void onMkdirResult(HttpResultBase result) {
        // The folder shown, the top of pathStack, is reloaded: the one the new folder was made in.
        if (result.isSuccess()) {
            if (presenter != null) {
                presenter.listFolders(getCurrentFolderId());
            }
        } else {
            // On failure the server's message is shown as a toast and nothing is reloaded.
            ToastUtils.show(result.getMessage());
        }
    }

    /**
     * Keeps only the folders whose currentPath exactly equals one of the five fixed names. The
     * output follows the order of the names, not the input order. Folders that share a name are
     * all kept.
     */
    private List<CloudDiskFileInfoBean> filterByCategory(ArrayList<CloudDiskFileInfoBean> folders) {
        List<CloudDiskFileInfoBean> temp = new ArrayList<>();
        if (null != folders) {
            List<String> mUserNodes = new ArrayList<>();
            mUserNodes.add("视频");
            mUserNodes.add("音乐");
            mUserNodes.add("图片");
            mUserNodes.add("文档");
            mUserNodes.add("其它");
            for (int i = 0; i < mUserNodes.size(); i++) {
                for (int j = 0; j < folders.size(); j++) {
                    CloudDiskFileInfoBean info = folders.get(j);
                    if (mUserNodes.get(i).equals(info.getCurrentPath())) {
                        temp.add(info);
                    }
                }
            }
        }
        return temp;
    }

    private void showRenameDialog(CloudDiskFileInfoBean oldFile) {
        EditDialog dialog = new EditDialog(mContext, mContext.getString(R.string.operation_rename),
                mContext.getString(R.string.operation_create_folder_message), oldFile.getCurrentPath(), new ValueCallback2() {
            @Override
            public void onValue(int op, Object arg) {
                // A null or non-String value ends the callback. The new name is set on the bean
                // before renameFile sends the request.
                if (arg == null) return;
                if (presenter != null && arg instanceof String) {
                    String name = (String) arg;
                    oldFile.setCurrentPath(name);
                    presenter.renameFile(oldFile, name);
                }
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onCloudFileSelected(CloudDiskFileInfoBean fileInfoBean) {
        if (adapter != null) {
            adapter.refreshFile(fileInfoBean);
        }
    }

    /**
     * The result comes back through onSuccess under "/api/netDiskUser/mkdir".
     */
    public void createFolder(int parentId, String folderName) {
        if (presenter != null) {
            presenter.createFolder(parentId, folderName);
        }
    }

    @Override
    public void onCloudFileRemoved(CloudDiskFileInfoBean fileInfoBean) {
        if (adapter != null) {
            adapter.removeFile(fileInfoBean);
        }
    }

    @Override
    public void onFileClick(int pos,final CloudDiskFileInfoBean bean) {
        // Only entries that are files open the operation dialog; folder taps go through
        // onFolderClick instead.
        if(bean.getIsFile()){
            CloudFileOperatorDialog dialog = new CloudFileOperatorDialog(getContext(), new CloudFileOperatorDialog.OperatorListener() {
                @Override
                public void onRename() {
                    showRenameDialog(bean);
                }

                @Override
                public void onDelete() {
                    if (presenter != null) {
                        presenter.deleteFile(bean);
                    }
                }

                @Override
                public void onDownload() {
                    if (presenter != null) {
                        presenter.downloadToLocal(bean);
                    }
                }
            });
            dialog.showDialog();
        }

    }

    @Override
    public void onFolderClick(int pos,CloudDiskFileInfoBean e1) {
        // For example, tapping folder A on the stack [root] gives [root, A], sets currentFolder to
        // A and requests A's id. Without a presenter nothing is pushed or requested, but the
        // listener is still told.
        if (!e1.getIsFile()) {
            if (presenter != null) {
                if (pathStack != null) {
                    pathStack.add(e1);
                }
                currentFolder = e1;
                requestFiles(currentFolder.getId());
            }
            if (listener != null) {
                listener.onFolderChanged(e1.getCurrentPath(),e1);
            }
        }
    }

    /**
     * Only one listener is held; each call replaces it, and null turns notifications off.
     */
    public void setFolderChangeListener(FolderChangeListener folderListener) {
        listener = folderListener;
    }

    private FolderChangeListener listener;

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_cloud_folder;
    }

    public interface FolderChangeListener {
        /**
         * Receives the entered folder's display path together with its bean.
         */
        void onFolderChanged(String path,CloudDiskFileInfoBean info);
    }
}
