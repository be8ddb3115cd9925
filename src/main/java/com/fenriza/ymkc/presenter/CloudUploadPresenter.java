/*
 * Handles the upload screen's server calls and its link to the shared upload manager. createFolder
 * and loadUserInfo follow the usual request pattern, and their replies reach the view through
 * HttpResultObserver tagged by endpoint path. registerUploadListener stores the FileUploadManager
 * singleton in uploader and installs a listener on it. cancelUpload does nothing until that has
 * been called.
 */
package com.fenriza.ymkc.presenter;

import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.welnelia.localfile.fileexplorer.upload.FileUploadManager;
import com.welnelia.localfile.fileexplorer.upload.UploadListener;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.filelist.view.CloudDiskView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudUploadPresenter extends BasePresenter<CloudDiskView> {

	/**
	 * Null until registerUploadListener runs, and cancelUpload checks for that.
	 */
	private FileUploadManager uploader;

	public CloudUploadPresenter(CloudDiskView view) {
		super.mView = view;
	}

	/**
	 * Sends the parent id as "pid" and the name as "cpath", just like the folder picker's
	 * createFolder.
	 */
	public void createFolder(int parentDirectoryPath, String name) {
		if (mView == null) {
			return;
		}
		mView.showLoading("/api/netDiskUser/mkdir");
		Map<String, String> temp = new HashMap<>();
		temp.put("pid", String.valueOf(parentDirectoryPath));
		temp.put("cpath", name);
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
		final String tag = "/api/netDiskUser/mkdir";
		ApiClient.getApiService().createDiskFolder(params)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver(tag, mView));
	}

	public void cancelUpload() {
		if (uploader != null) {
			uploader.cancelCurrentUpload();
		}
	}

	/**
	 * Sends an empty JSON object as its parameters. There is no null-view check, so this must only
	 * be called while the view is attached.
	 */
	public void loadUserInfo() {
		mView.showLoading("/api/netDiskUser/useInfo");
		Map<String, String> temp = new HashMap<>();
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
		ApiClient.getApiService().getDiskUsage(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpResultObserver("/api/netDiskUser/useInfo", mView));
	}

	public void registerUploadListener() {
		// 上传进度监听
		uploader = FileUploadManager.getInstance();
		// Of the five callbacks, only onUploadFailed acts: it cancels the manager's current
		// upload.
		uploader.setUploadListener(new UploadListener() {
			@Override
			public void onUploadListUpdated(int queueLength, List<FileUploadInfo> uploadFiles) {
			}

			@Override
			public void onUploadProgress(FileUploadInfo uploadFileInfo, long progressInPercent) {
			}

			@Override
			public void onUploadFinished(FileUploadInfo uploadFileInfo) {
			}

			@Override
			public void onUploadFailed(FileUploadInfo uploadFileInfo, int errorCode) {
				// Calls through the presenter, which is safe here because uploader was set on the
				// line above registration.
				cancelUpload();
			}

			@Override
			public void onUploadCancelled(FileUploadInfo uploadFileInfo) {
			}
		});
	}
}
