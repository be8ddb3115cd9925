/*
 * Shows the download records in a vertical list and lets the user pause, resume and open
 * downloaded files. initView creates the DownloadPresenter and DownloadsAdapter, so it has to run
 * before initData and initListener, which both use them. initData loads the records into the
 * adapter and asks the presenter to start the next download. As the DownloadView, the fragment
 * receives each file update through onDownloadFileUpdated and passes it to the adapter.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.artwork.mvp.ui.activity.DocumentBrowseActivity;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.presenter.DownloadPresenter;
import com.fenriza.ymkc.filelist.view.DownloadView;
import com.fenriza.ymkc.ui.adapter.cloud.DownloadsAdapter;

import java.io.File;
import java.util.List;

/**
 * 我的下载
 */
public class DownloadsFragment extends BaseFragment implements DownloadView {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;


	private DownloadPresenter presenter;
	private DownloadsAdapter adapter;

	/**
	 * The empty Bundle still makes getArguments() return a non-null bundle for this fragment.
	 */
	public static DownloadsFragment newInstance() {
		Bundle args = new Bundle();
		DownloadsFragment fragment = new DownloadsFragment();
		fragment.setArguments(args);
		return fragment;
	}



	@Override
	protected int createViewLayoutId() {
		// Reuses the uploads layout; the binding only needs a RecyclerView with id recycler_view
		// in it.
		return R.layout.fragment_uploads;
	}


	@Override
	public void initData() {
		List<DownloadFileInfo> data = presenter.loadDownloadRecords();
		adapter.setDatas(data);

		presenter.startNextDownload();
	}

	@Override
	public void initListener() {
		adapter.setListener(new DownloadsAdapter.DownloadActionListener() {
			@Override
			public void onItemClick(int position, DownloadFileInfo fileInfo) {
				// The adapter has toggled the status: a tap pauses a running download and starts a
				// paused one. Opening the file is done on long press.
				if (fileInfo.isNormal()) {
					presenter.pauseDownload();
				} else {
					presenter.startDownload(fileInfo);
				}
			}

			@Override
			public void onItemLongClick(int position, DownloadFileInfo fileInfo) {
				// The path joins parent and name with the platform separator; for example, parent
				// /sdcard/ymkc and name a.pdf give /sdcard/ymkc/a.pdf.
				String filePath = fileInfo.getParentPath() + File.separator + fileInfo.getFileName();
				// documents open in the in-app browser, everything else is handed to the system
				if (FileUtils2.isDocument(FileUtils2.getFileType(new File(filePath)))) {
					DocumentBrowseActivity.start(getContext(), filePath);
					return;
				}
				FileUtils2.openFile(getContext(), filePath);

			}
		});
	}

	@Override
	protected void initView(View mRootView, Bundle savedInstanceState) {
		//创建presenter
		this.presenter = new DownloadPresenter(this);
		//初始化适配器
		this.adapter = new DownloadsAdapter();
		//初始化列表控件
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);

	}


	@Override
	public void onDownloadFileUpdated(DownloadFileInfo fileInfo) {
		// Updates that arrive before initView has created the adapter are ignored.
		if (adapter != null) {
			adapter.refreshDownload(fileInfo);
		}
	}

}
