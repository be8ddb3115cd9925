/*
 * Drives a cloud-disk folder picker. Most methods first check that a view is attached, then show a
 * loading state keyed by the endpoint path. Each then packs its arguments into a string map, turns
 * it into JSON and wraps it with ApiHelper.getParamMap. The request runs on the io scheduler and
 * its reply is delivered on the main thread. Listing, searching and folder creation hand replies
 * to a shared HttpResultObserver tagged with that same path. Rename and delete use their own
 * observers, which hide the loading state and then either notify the view or toast the server
 * message. downloadToLocal saves a local download record and opens the local folder picker for it.
 */
package com.fenriza.ymkc.presenter;

import android.text.TextUtils;

import com.welnelia.database.bean.file.DownloadRecordBean;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.bean.FileExploreModelTransform;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.filelist.view.CloudDiskFileView;
import com.fenriza.ymkc.ui.activity.cloud.LocalFolderSelectActivity;

import app.database.DownloadRecordRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudFolderSelectPresenter extends BasePresenter<CloudDiskFileView> {
    /**
     * Log tag used by requestFileInfo, renameFile and deleteFile when they report errors.
     */
    private final static String TAG = "CloudFolderSelectPresen";

    /**
     * Stores the view in the inherited mView field, and most methods below do nothing while it is
     * null.
     */
    public CloudFolderSelectPresenter(CloudDiskFileView view) {
        super.mView = view;
    }

    /**
     * Lists the entries under the node id nodePath, sending fixed flags with it: isfile=0, st=9
     * and scope=0. Each number goes through String.valueOf so the map stays String to String
     * before JSON conversion.
     */
    public void listFolders(int nodePath) {
        if (mView == null) {
            return;
        }
        // The loading key is the same string as the observer tag below, so the view can match this
        // loading state to its reply.
        mView.showLoading("/api/netDiskUser/search");
        Map<String, String> temp = new HashMap<>();
        temp.put("pid", String.valueOf(nodePath));
        temp.put("isfile", String.valueOf(0));
        temp.put("st", String.valueOf(9));
        temp.put("scope", String.valueOf(0));

        // getParamMap takes the JSON text rather than the map, so every request here goes through
        // JsonUtils.toJson first.
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
        final String tag = "/api/netDiskUser/search";
        ApiClient.getApiService().searchDiskFiles(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver(tag, mView));
    }

    /**
     * A null or empty searchText falls back to listing by "pid"; otherwise the text is sent as
     * "id" and nodePath is dropped. Example: ("", 5) sends pid=5, st=9, scope=0, while ("abc", 5)
     * sends id=abc, st=9, scope=0. Unlike listFolders, no "isfile" key is sent.
     */
    public void searchFolders(String searchText, int nodePath) {
        if (mView == null) {
            return;
        }
        mView.showLoading("/api/netDiskUser/search");
        Map<String, String> temp = new HashMap<>();
        if (TextUtils.isEmpty(searchText)) {
            temp.put("pid", String.valueOf(nodePath));
        } else {
            temp.put("id", searchText);
        }
        temp.put("st", String.valueOf(9));
        temp.put("scope", String.valueOf(0));

        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
        final String tag = "/api/netDiskUser/search";
    	ApiClient.getApiService().searchDiskFiles(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpResultObserver(tag, mView));
    }

    @Deprecated
    public void fetchFileInfos(int cloudDiskFileInfoId) {
        if (mView == null) {
            return;
        }
        mView.showLoading("/api/netDiskUser/downloadFileInfo");
        Map<String, String> temp = new HashMap<>();
        // The single id is sent as the string value of the "ids" key.
        temp.put("ids", String.valueOf(cloudDiskFileInfoId));
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
        ApiClient.getApiService().getDiskFileInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CloudDiskFileInfoBean>>>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpResult<List<CloudDiskFileInfoBean>> listHttpResult) {

                    }

				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onComplete() {

				}
            });
    }

    /**
     * Needs no view and shows no loading state, and it reaches the server through
     * ApiServiceFactory rather than ApiClient. Its reply is only logged. A null or empty hash is
     * logged and stops here, before any request is sent.
     */
    public void requestFileInfo(final String hash) {
        if (TextUtils.isEmpty(hash)) {
            LogUtils.error(TAG, "requestFileInfo：hash值null");
            return;
        }
        Map<String, String> temp = new HashMap<>();
        temp.put("hash", hash);
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
        ApiServiceFactory.getApiService().fetchChunks(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<DownloadFileInfo>>() {

            @Override
            public void onNext(HttpResult<DownloadFileInfo> result) {
                // The checks run left to right, so data is known to be non-null before getFileSize
                // is read. A successful reply with a size of 0 is still logged as missing.
                if (!result.isSuccess() || result.data == null || result.data.getFileSize() <= 0) {
                    LogUtils.error(TAG, "getFileInfoChunks不存在hashCode:" + hash);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(TAG, "getFileInfoChunks:" + e.getMessage());
            }

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onComplete() {

			}
        });
    }

    /**
     * Creates a folder named name under the parent id. The reply goes to the shared observer
     * tagged with the mkdir path.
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

    /**
     * 添加到下载记录
     * @param fileInfo 云端文件信息
     */
    public void downloadToLocal(CloudDiskFileInfoBean fileInfo) {
        // Without a view nothing happens: no record is saved and no screen opens.
        if (mView != null) {
            DownloadRecordRepository recordStore = new DownloadRecordRepository(mView.getContext());
            // The local target directory comes from the file type, which getFileCategory maps to a
            // category and getCategoryDirectory maps to that category's directory.
            DownloadRecordBean record = FileExploreModelTransform.CloudDiskFileInfo2DownloadRecordBean(fileInfo, FileUtils2.getCategoryDirectory(FileUtils2.getFileCategory(fileInfo.getFileType())));
            // The record is saved before the local picker starts, and the picker receives the
            // record's hash code and parent path.
            recordStore.saveDownloadRecord(record);
            LocalFolderSelectActivity.start(mView.getContext(), record.getHashCode(), record.getParentPath());
        }
    }

    /**
     * A missing view or a null selection returns before showLoading, so no loading state is left
     * open. The request sends the item's id as "id" and the new name as "fname".
     */
    public void renameFile(final CloudDiskFileInfoBean selectedCloudFileInfo, String newFileName) {
        if (mView == null) {
            return;
        }
        if (selectedCloudFileInfo == null) {
            return;
        }
        mView.showLoading("/api/netDiskUser/update");
        Map<String, String> params1 = new HashMap<>();
        params1.put("id", String.valueOf(selectedCloudFileInfo.getId()));
        params1.put("fname", newFileName);
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(params1));
        ApiClient.getApiService().updateDiskFile(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HttpResultBase>() {

                // A transport error is only logged and clears the loading state; the view gets no
                // callback and no toast is shown.
                @Override
                public void onError(Throwable e) {
                    LogUtils.error(TAG, "renameFile:" + e.getMessage());
                    if (mView != null) {
                        mView.hideLoading();
                    }
                }

                @Override
                public void onNext(HttpResultBase httpResultBase) {
                    if (httpResultBase.isSuccess()) {
                        if (mView != null) {
                            mView.hideLoading();

                            // 提醒文件变更
                            mView.onCloudFileSelected(selectedCloudFileInfo);
                        }
                    } else {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        // The toast uses ToastUtils rather than mView, so it still shows if the
                        // view went away during the request.
                        ToastUtils.showToast(httpResultBase.getMessage());
                    }
                }

				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onComplete() {

				}
            });
    }

    /**
     * Follows renameFile step for step, but sends the single id under "ids" and reports success
     * through onCloudFileRemoved.
     */
    public void deleteFile(final CloudDiskFileInfoBean selectedCloudFileInfo) {
        if (mView == null) {
            return;
        }
        if (selectedCloudFileInfo == null) {
            return;
        }
        mView.showLoading("/api/netDiskUser/delete");
        Map<String, String> params1 = new HashMap<>();
        params1.put("ids", String.valueOf(selectedCloudFileInfo.getId()));
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(params1));
        ApiClient.getApiService().deleteDiskFile(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HttpResultBase>() {

                @Override
                public void onError(Throwable e) {
                    LogUtils.error(TAG, "deleteFile:" + e.getMessage());
                    if (mView != null) {
                        mView.hideLoading();
                    }
                }

                @Override
                public void onNext(HttpResultBase httpResultBase) {
                    if (httpResultBase.isSuccess()) {
                        if (mView != null) {
                            mView.hideLoading();

                            // 提醒文件变更
                            mView.onCloudFileRemoved(selectedCloudFileInfo);
                        }
                    } else {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        ToastUtils.showToast(httpResultBase.getMessage());
                    }
                }

				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onComplete() {

				}
            });
    }
}
