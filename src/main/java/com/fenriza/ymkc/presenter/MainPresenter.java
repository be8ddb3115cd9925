/*
 * Checks whether the server offers a different app build and offers to download it. checkVersion
 * sends an empty request, and a successful reply goes to showUpdateDialog. That method shows the
 * dialog only when the server version string differs from the installed versionName. Confirm
 * passes the download URL to downloadApk, which queues it with the system DownloadManager and
 * keeps the returned id. Cancel exits the app only when the update is marked as forced.
 */
package com.fenriza.ymkc.presenter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.PreferenceCache;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.bean.VersionCheck;
import com.fenriza.ymkc.ui.dialog.VersionCheckDialog;
import com.fenriza.ymkc.filelist.view.ActivityView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends BasePresenter<ActivityView> {
	
	private final static String TAG = "MainPresenter";

	public MainPresenter(ActivityView view) {
		super(view);
	}

	public void checkVersion() {
		Map<String, String> temp = new HashMap<>(3);
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));

		ApiClient.getApiService().checkVersion(params)
			.subscribeOn(Schedulers.io())
			// 指定在主线程中处理结果
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new RequestObserver<HttpResult<VersionCheck>>() {
				@Override
				public void onRequestResponse(HttpResult<VersionCheck> versionCheckResult) {
					if (!versionCheckResult.isSuccess()) {
						return;
					}
					showUpdateDialog(versionCheckResult.data);
				}

				@Override
				public void onRequestFailure(int code, String message) {
				}

			});
	}

	public void showUpdateDialog(final VersionCheck versionCheck) {
		// This is plain string equality, not an ordering. Installed "1.2.0" against server "1.2.0"
		// returns here, but server "1.1.9" still shows the dialog. If the package lookup fails,
		// the name is null, TextUtils.equals is false, and the dialog is shown.
		if (TextUtils.equals(getInstalledVersionName(mView.getActivity()), versionCheck.getVer())) {
			return;
		}
		// 显示升级提示弹框
		VersionCheckDialog vcd = new VersionCheckDialog(mView.getActivity(), versionCheck, new ValueCallback2<View>() {
			@Override
			public void onValue(int position, View v) {
				switch (v.getId()) {
				case R.id.tv_cancel:
					// 强制更新，取消按钮需直接退出应用
					if (versionCheck.isConstraint()) {
						if (mView != null) {
							CommonCore.getInstance().exitApp();
						}
					}
					break;
				case R.id.tv_confirm:
					downloadApk(mView.getActivity(), versionCheck.getDownload());
					break;
				default:
					break;
				}
			}
		});
		vcd.showDialog();
	}

	/**
	 * Returns null when the app's own package cannot be found.
	 */
	private static String getInstalledVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 下载APk文件到本地
	 */
	public static void downloadApk(Context context, String downloadUrl) {
		// An empty URL returns quietly, with no toast.
		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		try {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.allowScanningByMediaScanner();
			// 指定下载过程中通知栏会一直显示
			request.setVisibleInDownloadsUi(true);
			request.setNotificationVisibility(1);
			request.setMimeType("application/vnd.android.package-archive");
			String apkName = "ymkc.apk";
			String downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
			File fileToDownload = new File(downloadPath, apkName);
			// Any existing ymkc.apk in the public Downloads directory is deleted first, because
			// the request targets that same fixed name.
			if (fileToDownload.exists()) {
				fileToDownload.delete();
			}
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
			// 将下载任务加入下载队列，否则不会进行下载
			long reference = downloadManager.enqueue(request);
			// The enqueue id is stored in PreferenceCache under UPDATE_APK_KEY, and each new
			// update request overwrites it.
			PreferenceCache.getInstance().put("UPDATE_APK_KEY", reference);
		} catch (Exception e) {
			// Any exception along the way, including a null DownloadManager, ends in this one
			// generic toast.
			ToastUtils.showToast("更新失败");
		}
	}
}
