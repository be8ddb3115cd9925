/*
 * Shows the upload queue as a vertical list, lets the user pause, remove or re-add items, and
 * takes progress from FileUploadPresenter as its UploadView. initView registers the fragment on
 * RxBus, posts code 20009 with true, and creates the presenter and adapter. initData fills the
 * adapter from the presenter and starts all uploads. onDestroy posts 20009 with false and
 * unregisters the fragment.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.welnelia.localfile.fileexplorer.upload.k.b.b.LogUtils;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.presenter.FileUploadPresenter;
import com.fenriza.ymkc.filelist.view.UploadView;
import com.fenriza.ymkc.ui.adapter.cloud.UploadsAdapter;

import java.util.List;

/**
 * 上传列表
 */
public class UploadsFragment extends BaseFragment implements UploadView {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;


	private FileUploadPresenter presenter;
	private UploadsAdapter adapter;

	public static UploadsFragment newInstance() {
		Bundle args = new Bundle();
		UploadsFragment fragment = new UploadsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int createViewLayoutId() {
		return R.layout.fragment_uploads;
	}


	/**
	 * Event 20008 sets the uploaded flag on the posted object itself and redraws the list; nothing
	 * happens before the adapter has data.
	 */
	@Subscribe(code = 20008, observeOnThread = EventThread.MAIN)
	public void onFileUploaded(FileUploadInfo uploadInfo) {
		if (adapter != null && adapter.getDatas() != null) {
			uploadInfo.isUpload = true;
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void initData() {
		refreshUploads();
		if (presenter != null) {
			presenter.startAllUploads();
		}
	}

	@Override
	public void initListener() {
		if (adapter != null) {
			adapter.setListener(new UploadsAdapter.UploadActionListener() {
				@Override
				public void onItemClick(int position, FileUploadInfo fileInfo) {
					// Posts the tapped item on code 20007, then closes the hosting activity.
					RxBus.getDefault().post(20007, fileInfo);
					getActivity().finish();
				}

				@Override
				public void onStatusChanged(int position, FileUploadInfo fileInfo) {
					if (presenter == null) {
						return;
					}
					// A running upload is paused first. Then status 1 removes the item and status
					// 0 adds it again; any other status does nothing more.
					if (presenter.isUploading()) {
						presenter.pauseUpload(fileInfo);
					}
					if (fileInfo.status == 1) {
						presenter.removeUpload(fileInfo);
					} else if (fileInfo.status == 0) {
						presenter.addUpload(fileInfo);
					}
				}
			});
		}
	}

	@Override
	protected void initView(View mRootView, Bundle savedInstanceState) {
		// Registration comes before the adapter exists, which is why onFileUploaded checks the
		// adapter for null.
		registRxBus();
		//是否进入上传列表
		RxBus.getDefault().post(20009, true);
		//创建presenter
		this.presenter = new FileUploadPresenter(this);
		//初始化适配器
		this.adapter = new UploadsAdapter();
		//初始化列表控件
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void refreshUploads() {
        if (presenter != null) {
            List<FileUploadInfo> datas = presenter.getUploadingList();
			if (adapter != null) {
				// A null list from the presenter keeps the adapter's current data.
				if (datas != null) {
					adapter.setDatas(datas);
				}
			}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		RxBus.getDefault().post(20009, false);
		RxBus.getDefault().unregister(this);
	}

	@Override
	public void onUploadListChanged(int position, List<FileUploadInfo> fileUploadInfos) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onUploadFinished(final FileUploadInfo fileUploadInfo) {
		// Posts to the UI thread before touching the loading view and the adapter; getActivity
		// must be non-null when this is called.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (adapter != null) {
					adapter.updateItem(fileUploadInfo);
				}
			}
		});
	}

	@Override
	public void onUploadProgress(FileUploadInfo fileUploadInfo, long progress) {
		if (adapter != null) {
			adapter.updateProgress(fileUploadInfo, progress);
		}
		// Every progress call is also logged as text under the tag onFileUploadProgress.
		LogUtils.info("onFileUploadProgress", progress + "");
	}

	@Override
	public void onUploadStopped(FileUploadInfo fileUploadInfo) {
		if (adapter != null) {
			adapter.updateItem(fileUploadInfo);
		}
	}

}
