/*
 * Checks for a newer app version and drives the update flow for a HttpResultView. checkVersion
 * sends an empty parameter map and, on a successful response, passes the data to showUpdateDialog.
 * That method compares the server version with the installed versionName and either shows a toast
 * that the app is current or opens a VersionCheckDialog. The dialog's confirm button starts an APK
 * download through the system DownloadManager, and its cancel button exits the app when the update
 * is marked as constraint.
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
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.PreferenceCache;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.bean.VersionCheck;
import com.fenriza.ymkc.ui.dialog.VersionCheckDialog;
import com.fenriza.ymkc.filelist.view.HttpResultView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VersionCheckPresenter extends BasePresenter<HttpResultView> {

    public VersionCheckPresenter(HttpResultView mView) {
        this.mView = mView;
    }

    /**
     * 版本检查
     */
    public void checkVersion() {
        // No fields are added, so the request body is the JSON of an empty map.
        Map<String, String> data = new HashMap<>(3);
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().checkVersion(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HttpResult<VersionCheck>>() {
                    @Override
                    public void onRequestResponse(HttpResult<VersionCheck> response) {
                        // A response that is not a success and a request failure both end with no
                        // dialog and no message.
                        if (response.isSuccess()) {
                            showUpdateDialog(response.data);
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {
                    }
                });
    }

    public void showUpdateDialog(VersionCheck versionCheck) {
        // This is an exact string match: server "1.2.0" against installed "1.2.0" shows the toast,
        // while "1.2.1", a null server version or a null installed name opens the dialog.
        if (versionCheck.getVer() != null && versionCheck.getVer().equals(getAppVersionName(mView.getActivity()))) {
            ToastUtils.show(R.string.cur_new_version);
            return;
        }
        VersionCheckDialog updateDialog = new VersionCheckDialog(mView.getActivity(), versionCheck,
                new ValueCallback2<View>() {
                    @Override
                    public void onValue(int type, View itemView) {
                        switch (itemView.getId()) {
                            default:
                                break;
                            case R.id.tv_cancel:
                                // When isConstraint is true, cancelling exits the whole app;
                                // otherwise this branch does nothing.
                                if (versionCheck.isConstraint() && mView != null) {
                                    CommonCore.getInstance().exitApp();
                                }
                                break;
                            case R.id.tv_confirm:
                                // The download URL comes straight from the server response, and an
                                // empty one makes downloadApk return without doing anything.
                                downloadApk(mView.getActivity(), versionCheck.getDownload());
                                break;
                        }
                    }
                });
        updateDialog.showDialog();
    }

    public void downloadApk(Context ctx, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The request is listed in the Downloads UI, keeps a notification after it completes,
            // and is marked with the APK MIME type.
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            // 设置下载后文件存放的位置
            String apkFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
            File dirFile = new File(apkFilePath, "ymkc.apk");
            // A leftover ymkc.apk in the public Downloads folder is deleted first so that the new
            // download can take the same name.
            if (dirFile.exists()) {
                dirFile.delete();
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ymkc.apk");
            long downLoadId = downloadManager.enqueue(request);
            // The id returned by enqueue is kept in PreferenceCache under "UPDATE_APK_KEY".
            PreferenceCache.getInstance().put("UPDATE_APK_KEY", downLoadId);
        } catch (Exception e) {
            // Any exception, from a bad URL to a missing service, ends in this single toast.
            ToastUtils.show("更新失败");
        }
    }

    public void logout(Context ctx) {
        // ctx is ignored, and logging out is left entirely to UserManager.
        UserManager.getInstance().logout();
    }

    private static String getAppVersionName(Context ctx) {
        try {
            // Returns null if the package lookup fails, and showUpdateDialog then treats the
            // installed version as different.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
