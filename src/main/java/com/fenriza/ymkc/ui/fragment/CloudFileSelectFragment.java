/*
 * Shows the user's cloud-disk .mp4 files in a three-column grid and reports the one that is
 * tapped. initView creates the presenter, calls searchFiles(0) and then sets up the grid. The
 * search result arrives in onSuccess, which filters it into FileSelectSideModel rows for the
 * adapter. A tap comes back through onValue, which gives an equivalent CloudDiskFileInfoBean to
 * the listener, if one is set, and opens the publish-detail screen.
 */
package com.fenriza.ymkc.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.localfile.fileexplorer.bean.FileSelectSideModel;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.presenter.NetDiskSearchPresenter;
import com.fenriza.ymkc.filelist.view.LoginView;
import com.fenriza.ymkc.ui.adapter.FileSelectSideAdapter;
import com.fenriza.ymkc.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class CloudFileSelectFragment extends BaseFragment implements LoginView, ValueCallback2<FileSelectSideModel> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private FileSelectSideAdapter adapter;
    private NetDiskSearchPresenter presenter;

    public static CloudFileSelectFragment newInstance() {
        Bundle args = new Bundle();
        CloudFileSelectFragment fragment = new CloudFileSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_cloud_publish;
    }

    @Override
    public void initListener() {
        // The adapter is created in initView, so the item listener is attached only if initView
        // has already run, and otherwise taps are not reported here.
        if (adapter != null) {
            adapter.setItemListener(this);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        presenter = new NetDiskSearchPresenter(this);
        presenter.searchFiles(0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FileSelectSideAdapter();
        mRecyclerView.setAdapter(adapter);
        initNetworkProblemView();
    }


    @Override
    public void onSuccess(String url, Object data, int what) {
        super.onSuccess(url, data, what);
        hideLoading();
        // Only the search endpoint is handled. A response for any other url only hides the loading
        // indicator.
        if (url.equals("/api/netDiskUser/search")) {
            List<CloudDiskFileInfoBean> searchFileBeans = (List<CloudDiskFileInfoBean>) data;
            ArrayList<FileSelectSideModel> fileInfoBeans = new ArrayList<>();
            for (int i = 0; i < searchFileBeans.size(); i++) {
                CloudDiskFileInfoBean infoBean = searchFileBeans.get(i);
                // A row is kept only if it is a file and its path ends in lowercase ".mp4". For
                // example, "a/clip.mp4" is kept, while "a/clip.MP4" and all folders are dropped.
                if (infoBean.getIsFile()) {
                    if (infoBean.getCurrentPath().endsWith(".mp4")) {
                        FileSelectSideModel fileSelectSideModel = new FileSelectSideModel();
                        fileSelectSideModel.setId(infoBean.getId());
                        // Every row gets this same image URL and, below, the same time value of
                        // 10000. Only id, name and status come from the bean.
                        fileSelectSideModel.setImgUrl("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=133989449,1729777616&fm=26&gp=0.jpg");
                        fileSelectSideModel.setName(infoBean.getCurrentPath());
                        fileSelectSideModel.setStatus(infoBean.getStatus());
                        fileSelectSideModel.setTime(10000);
                        fileInfoBeans.add(fileSelectSideModel);
                    }
                }
            }
            // Replaces the adapter's rows with the filtered list, which is empty when nothing
            // matches.
            adapter.setDatas(fileInfoBeans);
        }
    }


    @Override
    public void onValue(int id, FileSelectSideModel obj) {
        if (listener != null) {
            // The bean is rebuilt from the row, so it carries only the id, narrowed to int by the
            // cast, and the path that was kept as the row name.
            CloudDiskFileInfoBean fileBean = new CloudDiskFileInfoBean((int) obj.getId());
            fileBean.setCurrentPath(obj.getName());
            listener.onCloudFileSelected(fileBean);
        }
        // Runs whether or not a listener is set and passes the row's image URL.
        IntentHelper.startPublishDetail(getContext(), obj.getImgUrl());
    }

    private OnCloudFileSelectListener listener;

    public void setListener(OnCloudFileSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive the file chosen in onValue.
     */
    public interface OnCloudFileSelectListener {
        void onCloudFileSelected(CloudDiskFileInfoBean fileBean);
    }


}
