/*
 * Runs the local download queue. loadDownloadRecords reads every saved record into downloadFiles,
 * and later methods filter that list for unfinished entries. startDownload only asks
 * FileDownloader for file info; its onFileInfoUpdated callback then starts the real download on
 * the UI thread. The other callbacks are posted to the UI thread to update the view. onFinished
 * also saves the record and moves to the next unfinished file, while onError resets entries that
 * were still downloading.
 */
package com.fenriza.ymkc.presenter;

import com.welnelia.database.bean.file.DownloadRecordBean;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.bean.FileExploreModelTransform;
import com.welnelia.localfile.fileexplorer.download.FileDownloader;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.ymkc.filelist.view.DownloadView;

import app.database.DownloadRecordRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务管理
 */
public class DownloadPresenter extends BasePresenter<DownloadView> implements FileDownloader.DownloadCallback {

	private final static String TAG = "DownloadPresenter";
	/**
	 * The cache filled by loadDownloadRecords. It is null before that first call, in which case
	 * getUnfinishedFiles returns an empty list.
	 */
	private List<DownloadFileInfo> downloadFiles;
	private final FileDownloader downloader;
	private final DownloadRecordRepository recordStore;

	public DownloadPresenter(DownloadView view) {
		super(view);
		// The presenter passes itself as the callback, so the downloader reports back through the
		// methods below.
		downloader = new FileDownloader(this);
		recordStore = new DownloadRecordRepository(view.getActivity());
	}

	public List<DownloadFileInfo> loadDownloadRecords() {
		this.downloadFiles = FileExploreModelTransform.downloadRecords2DownloadFileInfos(recordStore.getAllDownloadRecords());
		return downloadFiles;
	}

	/**
	 * Builds a new list on each call, but its entries are the same objects held in downloadFiles.
	 * A status change made through this list therefore also shows in the cache.
	 */
	public List<DownloadFileInfo> getUnfinishedFiles() {
		List<DownloadFileInfo> fileList = new ArrayList<>();
		if (downloadFiles != null) {
			for (int i = 0; i < downloadFiles.size(); ++i) {
				DownloadFileInfo fileInfo = downloadFiles.get(i);
				if (!fileInfo.isDownloadComplete()) {
					fileList.add(fileInfo);
				}
			}
		}
		return fileList;
	}

	/**
	 * Starts only the first unfinished entry, in list order, and then returns; if every entry is
	 * complete, nothing starts.
	 */
	public void startNextDownload() {
		List<DownloadFileInfo> fileList = getUnfinishedFiles();
		if (fileList != null && fileList.size() > 0) {
			for (int i = 0; i < fileList.size(); ++i) {
				DownloadFileInfo fileInfo = fileList.get(i);
				if (!fileInfo.isDownloadComplete()) {
					startDownload(fileInfo);
					return;
				}
			}
		}
	}

	/**
	 * Only requests the file info here; the transfer itself begins in onFileInfoUpdated.
	 */
	public void startDownload(DownloadFileInfo editModel) {
		if (editModel != null && downloader != null) {
			downloader.requestFileInfo(editModel);
		} else {
			LogUtils.error(TAG, "error_startDownload");
		}
	}

	public void pauseDownload() {
		if (downloader != null) {
			downloader.cancel();
		}
	}

	// ===============FileDownloader.DownloadCallback==============================
	@Override
	public void onFileInfoUpdated(final DownloadFileInfo fileInfo) {
		// The download is started through the activity's UI thread. Without an activity it never
		// starts.
		if (downloader != null && mView.getActivity() != null) {
			mView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					downloader.download(fileInfo);
				}
			});
		}
	}

	@Override
	public void onStart(final DownloadFileInfo fileInfo) {
		if (mView != null && mView.getActivity() != null) {
			mView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mView.onDownloadFileUpdated(fileInfo);
				}
			});
		}
	}

	@Override
	public void onProgress(final DownloadFileInfo fileInfo) {
		if (mView != null && mView.getActivity() != null) {
			mView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mView.onDownloadFileUpdated(fileInfo);
				}
			});
		}
	}

	@Override
	public void onFinished(final DownloadFileInfo fileInfo) {
		if (mView != null && mView.getActivity() != null) {
			mView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 下载日志存到数据库
					if (recordStore != null) {
						DownloadRecordBean record = FileExploreModelTransform.downloadRecord2DownloadFileInfo(fileInfo);
						recordStore.saveDownloadRecord(record);
					}
					if (mView != null) {
						mView.onDownloadFileUpdated(fileInfo);
					}
				}
			});
		}
		// This runs on the callback's own thread, outside the posted runnable and even with no
		// view. So the next file can be requested before the record above is saved.
		startNextDownload();
	}

	/**
	 * The failed file is the one still marked as downloading. It is shown paused again, so a tap
	 * starts it over.
	 */
	@Override
	public void onError(final int code) {
		if (mView != null && mView.getActivity() != null) {
			mView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only entries that report isDownloading are reset and redrawn; other
					// unfinished entries keep their state.
					for (DownloadFileInfo fileInfo : getUnfinishedFiles()) {
						if (fileInfo.isDownloading()) {
							fileInfo.setStatus(0);
							mView.onDownloadFileUpdated(fileInfo);
						}
					}
				}
			});
		}
	}
}
