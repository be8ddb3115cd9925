/*
 * Downloads a template's resource files one at a time and reports progress through
 * DownloadCallback. loadTemplates fetches the resource list for a template id and passes it to
 * startDownload, which queues only the status-9 resources. Each queued resource goes through
 * fetchFileInfo, which reuses an earlier download or asks the server for the file size. Then
 * downloadCurrent streams the file into a folder for its template. downloadNext removes the
 * finished resource and starts the next, so the queue advances through callbacks rather than a
 * loop. currentResource, pendingResources and the counters are shared by these steps, and
 * handleError or reset clears them, which stops the chain.
 */
package com.welnelia.artwork.e;

import android.text.TextUtils;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.template.TemplateResource;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.welnelia.localfile.fileexplorer.network.FileApi;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.http.DownloadResponseBody;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TemplateResourceDownloader {
    private final static String LOG_TAG = "TemplateResourcDownload";
    /**
     * 全部模板资源信息
     */
    private List<TemplateResource> templates;
    /**
     * 未下载资源集合
     */
    private List<TemplateResource> pendingResources;
    /**
     * 已下载资源集合
     */
    private List<String> savedPaths;
    /**
     * Resource being handled. It is non-null while a run is in progress, and isDownloading, onNext
     * and handleError check it to tell whether the run has already ended.
     */
    private TemplateResource currentResource;
    private DownloadCallback listener;
    /**
     * Passed back unchanged in onAllDownloaded.
     */
    private boolean fromNetwork;
    /**
     * Current file size in KB, using integer division from bytes; for example, 5000 bytes gives 4.
     */
    private long fileSizeKb;
    /**
     * totalCount is the number of queued status-9 resources. doneCount counts resources that went
     * to the network, including the one being fetched now.
     */
    private int totalCount, doneCount;
    /**
     * Set by loadTemplates and setTemplateId, then overwritten with the template id of each
     * current resource; handleError reports this value.
     */
    private String templateId;

    /**
     * 下载模板资源，只处理状态为9的资源存在时的下载流程
     *
     * @param doFullDownload 在回调中原样返回的标记
     * @param resources      模板资源集合
     */
    public void startDownload(boolean doFullDownload, List<TemplateResource> resources) {
        // A null or empty list returns without any callback. Otherwise reset drops any run in
        // progress before the new run starts.
        if (resources == null || resources.size() == 0) return;
        reset();
        fromNetwork = doFullDownload;

        templates = resources;

        // Filters a copy so that templates keeps every resource; null entries and every status
        // other than 9 are removed.
        List<TemplateResource> checked = new ArrayList<>();
        checked.addAll(templates);
        for (Iterator<TemplateResource> iterator = checked.iterator(); iterator.hasNext(); ) {
            TemplateResource item = iterator.next();
            if (item != null && item.getStatus() == 9) continue;
            iterator.remove();
        }

        // When there are no status-9 items, onAllDownloaded is called at once with the full list and
        // nothing is downloaded.
        if (checked != null && checked.size() > 0) {
            pendingResources = new ArrayList<>();
            // Only the status-9 items are queued. For example, 3 resources with one at status 9
            // queue that one, and totalCount becomes 1.
            pendingResources.addAll(checked);
            currentResource = checked.get(0);
            totalCount = pendingResources.size();
            savedPaths = new ArrayList<>();
            // Starts the chain with the first queued resource, sending its filePath as the hash.
            fetchFileInfo(currentResource.getFilePath());
        } else {
            if (listener != null) {
                listener.onAllDownloaded(fromNetwork, templates);
            }
            reset();
        }
    }

    private void onIdle() {
    }

    /**
     * 下载资源图片
     */
    public void loadTemplates(String templateId) {
        // An empty id shows the generic error toast and requests nothing. The list request runs on
        // the io scheduler, and its result arrives on the main thread.
        this.templateId = templateId;
        if (TextUtils.isEmpty(this.templateId)) {
            ToastUtils.show(CommonCore.getInstance().getApplication().getString(R.string.public_error_toast));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("tid", this.templateId);
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(params));
        ArtworkApiFactory.getApiService().listTemplateResources(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<HttpResult<List<TemplateResource>>>() {
            @Override
            public void onRequestResponse(HttpResult<List<TemplateResource>> result) {
                // A non-empty list starts a network run, and an empty or null list goes straight
                // to onAllDownloaded as it is. A non-success result or a failed request produces
                // no callback.
                if (result.isSuccess()) {
                    List<TemplateResource> resources = result.data;
                    if (resources != null && resources.size() > 0) {
                        startDownload(true, resources);
                    } else {
                        if (listener != null) {
                            listener.onAllDownloaded(true, resources);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailure(int code, String content) {

            }
        });

    }

    /**
     * 当前资源已缓存时直接处理下一个，否则查询文件信息后下载
     */
    public void fetchFileInfo(final String hashCode) {
        // Also records the resource's template id, so isCurrentTemplate and failure reports refer
        // to the resource in progress. If the current resource, its file path or its template id
        // is missing, control goes to handleError, which does nothing while currentResource is
        // null.
        TemplateResource resource = currentResource;
        this.templateId = resource != null ? resource.getTemplateId() : null;
        if (resource != null && resource.getFilePath() != null && resource.getTemplateId() != null) {
            // A file already downloaded for this template id and path is reused: its path is kept
            // and downloadNext runs at once. A run of such resources therefore recurses through
            // fetchFileInfo and downloadNext without using the network or changing doneCount.
            String cachedPath = FileUtils2.findDownloadedFile(resource.getTemplateId(), resource.getFilePath());
            if (!TextUtils.isEmpty(cachedPath)) {
                if (savedPaths != null) {
                    savedPaths.add(cachedPath);
                }
                downloadNext();
                return;
            }
            // doneCount rises before the request, so with 3 queued resources and none reused, the
            // first fetch reports (3, 1). It only rises while a listener is set.
            if (listener != null) {
                doneCount++;
                listener.onCountChanged(totalCount, doneCount);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("hash", hashCode);
            Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(params));
            ApiServiceFactory.getApiService().fetchChunks(paramMap).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<DownloadFileInfo>>() {
                @Override
                public void onNext(HttpResult<DownloadFileInfo> result) {
                    if (result.isSuccess()) {
                        DownloadFileInfo data = result.data;
                        // Only a positive size leads to a download. A failed result, missing data
                        // or zero size logs the hash and moves to the next resource without
                        // reporting a failure.
                        if (data != null && data.getFileSize() > 0L) {
                            fileSizeKb = result.data.getFileSize() / 1024L;
                            downloadCurrent();
                            return;
                        }
                    }
                    LogUtils.debug(LOG_TAG, "getFileInfoChunks不存在hashCode:" + hashCode);
                    downloadNext();
                }

                @Override
                public void onError(Throwable e) {
                    // A network error ends the whole run through handleError, not just this
                    // resource.
                    handleError(e);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });
            return;
        }
        handleError(new Exception("downloadResource_error"));
    }

    private void downloadCurrent() {
        // A separate API client is built for each file so that its interceptor can wrap the
        // response body in a DownloadResponseBody. Each loading percent is then forwarded to
        // onProgress together with fileSizeKb and doneCount.
        FileApi fileApi = ApiServiceFactory.createApiService(new Interceptor() {
            //拦截器中读取服务器返回流的bytes大小
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                DownloadResponseBody body = new DownloadResponseBody(originalResponse, 0,
                        new DownloadResponseBody.DownloadListener() {

                            @Override
                            public void start(long total) {
                                LogUtils.debug(LOG_TAG, "DownloadResponseBody_start:" + total);
                            }

                            @Override
                            public void loading(int percent) {
                                // 获取文件下载进度
                                if (listener != null) {
                                    listener.onProgress(fileSizeKb, doneCount, percent);
                                }
                                LogUtils.debug(LOG_TAG, "DownloadResponseBody_loading:" + percent);
                            }

                            @Override
                            public void complete(String path) {
                                LogUtils.debug(LOG_TAG, "DownloadResponseBody_complete:" + path);
                            }

                            @Override
                            public void fail(int code, String msg) {
                                LogUtils.debug(LOG_TAG, "DownloadResponseBody_fail:" + code);
                            }

                            @Override
                            public void loadfail(String e) {
                                LogUtils.debug(LOG_TAG, "DownloadResponseBody_loadfail:" + e);
                            }
                        });
                return originalResponse.newBuilder().body(body).build();
            }
        });
        Map<String, String> params = new HashMap<>();
        // The hash parameter is left out when the file path is empty.
        if (!TextUtils.isEmpty(currentResource.getFilePath())) {
            params.put("hash", currentResource.getFilePath());
        }
            fileApi.downloadFile(
                    ApiHelper.getParamMap(JsonUtils.toJson(params))
            ).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody body) throws Exception {
                            if (body == null) return;
                            long totalSize = body.contentLength();
                            saveResponse(currentResource.getTemplateId(), currentResource.getFileName(), body);
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
            })
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            // On a bad path or a failed write, saveResponse ends the run through
                            // handleError, which nulls currentResource, so this check stops the
                            // chain instead of advancing it.
                            if (currentResource == null) return;
                            downloadNext();
                            // When downloadNext has emptied the queue, onAllDownloaded has already been
                            // delivered, and reset then clears the state.
                            completeIfDone();
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }

    private void saveResponse(String resourceTemplateId, String fileName, ResponseBody response) {
        // Writes to TEMPLATE_PATH/templateId/fileName. Both the folder and the file must resolve
        // inside TEMPLATE_PATH before anything is created. A template id or file name whose ..
        // segments lead outside it fails the resource instead.
        File templateDir = new File(StorageConstants.TEMPLATE_PATH);
        String SAVE_PATH = StorageConstants.TEMPLATE_PATH + File.separator + resourceTemplateId;
        String savePath = SAVE_PATH + File.separator + fileName;
        if (!isWithinDir(templateDir, new File(SAVE_PATH)) || !isWithinDir(templateDir, new File(savePath))) {
            handleError(null);
            return;
        }
        FileUtils2.createDirs(SAVE_PATH);

        if (FileUtils2.saveResponseBody(response, savePath)) {
            if (savedPaths != null) {
                savedPaths.add(savePath);
            }
            if (listener != null) {
                listener.onDownloadSaved(resourceTemplateId, savePath, fileName);
            }
        } else {
            handleError(null);
        }
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. A separator is
     * added to the base before the prefix test, so a sibling such as templates2 does not count as
     * inside templates. The base itself counts as inside, and a path that cannot be resolved
     * counts as outside.
     */
    private static boolean isWithinDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadNext() {
        // This removes the head of the queue, because currentResource is always taken from index
        // 0.
        if (currentResource != null && pendingResources != null && pendingResources.contains(currentResource)) {
            pendingResources.remove(currentResource);
        }

        if (pendingResources != null && pendingResources.size() > 0) {
            currentResource = pendingResources.get(0);
            fetchFileInfo(currentResource.getFilePath());
        } else {
            // An empty queue reports onAllDownloaded with the full original list, not only the saved
            // resources.
            if (listener != null) {
                listener.onAllDownloaded(fromNetwork, templates);
            }
            completeIfDone();
        }
    }

    private void completeIfDone() {
        // Acts only while a queue exists and is empty. reset sets it to null, so the second call
        // made from onNext does nothing.
        if (pendingResources != null && pendingResources.size() == 0) {
            onIdle();
            reset();
        }
    }

    /**
     * True from a startDownload that queued resources until that run finishes or fails.
     */
    public boolean isDownloading() {
        return currentResource != null;
    }

    /**
     * False while no template id is recorded, for example after reset.
     */
    public boolean isCurrentTemplate(String hashCode) {
        return !TextUtils.isEmpty(this.templateId) && this.templateId.equals(hashCode);
    }

    /**
     * Clears state for the current run but keeps templates, fromNetwork and the listener. A
     * download whose onNext then finds currentResource null returns, and handleError ignores later
     * errors.
     */
    public void reset() {
        currentResource = null;
        pendingResources = null;
        savedPaths = null;
        templateId = null;
        totalCount = 0;
        doneCount = 0;
        fileSizeKb = 0;
    }

    /**
     * Reports the current resource through onDownloadFailed and resets, so one failure abandons
     * the rest of the queue. Once the run has been reset this does nothing, so a failure is not
     * reported twice.
     */
    private void handleError(Throwable throwable) {
        if (currentResource == null) return;
        LogUtils.error(LOG_TAG, "accept on error: " + currentResource);
        LogUtils.logThrowable(throwable);
        if (listener != null) {
            listener.onDownloadFailed(templateId, currentResource);
        }
        reset();
    }

    /**
     * fetchFileInfo overwrites this value as soon as it handles a resource.
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }


    /**
     * onCountChanged receives totalCount and doneCount. onProgress receives the file size in KB,
     * doneCount and the percent reported by the download body.
     */
    public interface DownloadCallback {
        void onDownloadFailed(String templateId, TemplateResource resource);

        void onAllDownloaded(boolean fromNetwork, List<TemplateResource> resources);

        void onDownloadSaved(String templateId, String path, String fileName);

        void onCountChanged(int totalCount, int doneCount);

        void onProgress(long fileSizeKb, int doneCount, long percent);
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }
}
