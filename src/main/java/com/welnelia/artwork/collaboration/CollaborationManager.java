/*
 * Downloads the resource files of an artwork into a per-artwork directory, one file at a time, and
 * tells a listener when all are ready or one fails. fetchArtworkDetail requests the detail and, on
 * the main thread, passes a status-9 detail that has resources to startResourceDownload. That
 * method queues the status-9 resources and starts uploadNextResource, which records files already
 * on disk or downloads and saves the next file on an io thread, then moves the queue forward. When
 * the queue empties, onAllResourcesDone merges saved paths that share a file name and calls
 * onArtworkReady. The shared fields artwork, resources, currentResource and savedPaths are cleared
 * by reset and are mostly read under the instance lock, because the save step runs off the main
 * thread.
 */
package com.welnelia.artwork.collaboration;

import android.text.TextUtils;

import com.welnelia.artwork.api.ArtworkApi;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.welnelia.localfile.fileexplorer.upload.FileChunkUtils;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;

import app.database.ArtworkDetailRepository;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The single shared instance holds one download run at a time; startResourceDownload overwrites
 * the fields of a run in progress, and that run's pending callback then sees a different
 * currentResource and stops.
 */
public class CollaborationManager {

    private static final String TAG = "c";
    /**
     * 当前下载的图纸
     */
    private ArtworkDetail artwork;
    private CollaborationListener listener;
    /**
     * 需要准备下载的资源文件集合
     */
    private List<ArtworkDetail.ResourceBean> resources;
    /**
     * 当前下载的资源文件
     */
    private ArtworkDetail.ResourceBean currentResource;
    /**
     * 已成功下载并保存的资源文件路径集合
     */
    private List<String> savedPaths;
    private ArtworkApi apiService;

    private static CollaborationManager instance;

    /**
     * Creates the instance lazily; the null check is repeated inside the class lock so a thread
     * that waited on the lock reuses the instance the first thread made.
     */
    public static CollaborationManager getInstance() {
        if (instance == null) {
            synchronized (CollaborationManager.class) {
                if (instance == null) {
                    instance = new CollaborationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called after each resource leaves the queue. A null queue means the run was already reset,
     * and a non-empty queue returns with no effect so the caller goes on to the next resource;
     * only an empty queue finishes the run, and the reset it ends with makes resources null, which
     * stops the caller's loop.
     */
    private void onAllResourcesDone() {
        if (resources == null) {
            return;
        }
        if (resources != null && resources.size() == 0) {
            // A group that could not be merged fails the download like a file that could not be saved.
            if (!packGroupedFiles()) {
                onDownloadError(null);
                return;
            }
            new ArtworkDetailRepository(CommonCore.getInstance().getApplication());
            if (listener != null) {
                listener.onArtworkReady(artwork);
            }
            reset();
            return;
        }
    }

    /**
     * 合并同名的文件
     *
     * @return 是否全部合并成功
     */
    private boolean packGroupedFiles() {
        // With nothing saved, for example when savedPaths was cleared, there is nothing to merge
        // and this counts as success.
        if (savedPaths == null || savedPaths.size() == 0) {
            return true;
        }
        List<String> paths = savedPaths;
        int size = paths.size();

        String preName = null;
        List<String> fileList = new ArrayList<>();
        //需要保证文件是按照名称大小排好序的，如果不排序，则需要找到所有的同名文件
        for (int i = 0; i < size; i++) {
            String path = paths.get(i);
            // The name keeps its leading separator, since substring starts at lastIndexOf; for
            // example /d/7/a.bin gives /a.bin.
            String name = path.substring(path.lastIndexOf(File.separator));
            // Only neighbouring paths with equal names form a group, and only groups of two or
            // more are merged. For names a, a, b, c, c the a pair is merged when b appears, b is
            // left alone, and the c pair is merged after the loop.
            if (preName != null && !TextUtils.equals(name, preName)) {
                //上一个列表即将结束
                if (fileList.size() > 1) {
                    String groupPath = StorageConstants.ARTWORK_DIR +
                            File.separator + artwork.getId() + File.separator + preName;
                    // A failed merge returns at once, so later groups are not merged.
                    if (!FileChunkUtils.mergeFiles(groupPath, fileList)) {
                        return false;
                    }
                }
                //准备重置新的集合
                fileList = new ArrayList<>();
            }
            preName = name;
            fileList.add(path);

        }
        // The loop closes a group only when a different name follows, so the final group is
        // handled here.
        if (fileList.size() > 1) {
            //最后一个列表
            String groupPath = StorageConstants.ARTWORK_DIR + File.separator + artwork.getId() + File.separator + preName;
            return FileChunkUtils.mergeFiles(groupPath, fileList);
        }
        return true;
    }


    /**
     * Returns false while no run is active or the artwork id is empty, so an empty id never
     * matches.
     */
    public boolean isCurrentArtwork(String id) {
        return artwork != null && !TextUtils.isEmpty(artwork.getId()) && artwork.getId().equals(id);
    }

    /**
     * 是否正在下载文件资源
     */
    public boolean hasCurrentResource() {
        return currentResource != null;
    }

    /**
     * Synchronized because it is reached from the io thread (doOnError, saveResponseFile) and from
     * the main thread (onError). The early return after a reset means that one error passing
     * through both doOnError and onError notifies the listener only once. throwable is null for
     * merge and save failures.
     */
    private synchronized void onDownloadError(Throwable throwable) {
        if (currentResource == null) {
            return;
        }
        LogUtils.error(TAG, "accept on error: " + currentResource);
        LogUtils.printStackTrace(throwable);
        if (listener != null && artwork != null) {
            listener.onResourceFailed(artwork.getId(), currentResource);
        }
        reset();
    }

    /**
     * Works on currentResource. A resource already on disk is recorded and dequeued without a
     * request, and the method recurses straight into the next one, so a run of local files is
     * walked through before any network call.
     */
    private void uploadNextResource() {
        if (currentResource == null) {
            return;
        }
        // Captured so the asynchronous callbacks can tell whether reset or a new run has replaced
        // the resource they were started for.
        final ArtworkDetail.ResourceBean preResource = currentResource;
        String path = FileUtils2.getLocalResourcePath(artwork.getId(), currentResource.getFilePath());
        if (!TextUtils.isEmpty(path)) {
            if (savedPaths != null) {
                //资源文件已在本地，直接记录
                savedPaths.add(path);
            }
            if (resources != null) {
                resources.remove(currentResource);
            }
            onAllResourcesDone();
            // onAllResourcesDone may have reset the run, which leaves resources null and ends the
            // chain here.
            if (resources != null && resources.size() > 0) {
                currentResource = resources.get(0);
                uploadNextResource();
            }
            return;
        }

        // The resource's filePath is sent as the hash parameter; when it is empty the request
        // carries no parameters.
        Map<String, Object> params = new HashMap<>(3);
        if (!TextUtils.isEmpty(currentResource.getFilePath())) {
            params.put("hash", currentResource.getFilePath());
        }
        String json = JsonUtils.toJson(params);
        Map<String, String> map = ApiHelper.getParamMap(json);
        // Saving and moving the queue forward both happen in doOnNext on an io thread; the
        // main-thread observer is used only to report errors.
        ApiServiceFactory.createApiService(null)
                .downloadFile(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        // A null body saves nothing and does not move the queue forward.
                        if (body == null) {
                            return;
                        }
                        final String artworkId;
                        synchronized (CollaborationManager.this) {
                            //当前下载的资源已切换为另一个
                            if ( preResource != currentResource) {
                                // The body is closed because nothing will read it.
                                body.close();
                                return;
                            }
                            // The id is copied under the lock because a later reset sets artwork
                            // to null.
                            artworkId = artwork.getId();
                        }
                        // The file is written outside the lock, so reset on the main thread does
                        // not wait for it.
                        saveResponseFile(artworkId, preResource.getFileName(), body);
                        // Checked again because the run may have changed while the file was
                        // written. A failed save calls onDownloadError, which resets and leaves
                        // currentResource null, so this check also stops a failed resource from
                        // moving the queue forward.
                        synchronized (CollaborationManager.this) {
                            //当前下载的资源已切换为另一个
                            if ( preResource != currentResource) {
                                return;
                            }

                            //移除该资源文件
                            if (currentResource != null && resources != null) {
                                if (resources.contains(currentResource)) {
                                    resources.remove(currentResource);
                                }
                            }

                            onAllResourcesDone();

                            if (resources != null && resources.size() > 0) {
                                //继续下载下一个
                                currentResource = resources.get(0);
                                // The next request starts while the lock is still held; Java
                                // monitors are reentrant, so the synchronized methods called
                                // further on do not block.
                                uploadNextResource();
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onDownloadError(throwable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onDownloadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * onFileSaved is called on the io thread. onArtworkReady is called on the io thread when a
     * download finishes the run and on the main thread when nothing needed downloading.
     */
    public interface CollaborationListener {
        void onProgress(String artworkId, long progress);

        void onArtworkReady(ArtworkDetail detail);

        void onResourceFailed(String artworkId, ArtworkDetail.ResourceBean resource);

        void onFileSaved(String filePath, String fileName);
    }

    public void setListener(CollaborationListener listener) {
        this.listener = listener;
    }

    /**
     * An empty id is ignored.
     */
    public void fetchArtworkDetail(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (apiService == null) {
            apiService = ArtworkApiFactory.createApiService(null);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String paramsJson = JsonUtils.toJson(params);
        Map<String, String> map = ApiHelper.getParamMap(paramsJson);
        ArtworkApiFactory.getApiService().editArtwork(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver("/api/archiveBase/edit", new BaseView() {
                    @Override
                    public void showLoading(String tip) {

                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void onFailure(String requestUrl, int errorCode, String errorMsg) {
                        // A failed detail request reports the requested id together with whatever
                        // resource a previous run was downloading, if any, then clears that run.
                        if (listener != null) {
                            if (currentResource != null) {
                                listener.onResourceFailed(id, currentResource);
                            }
                        }
                        reset();
                    }

                    @Override
                    public void onSuccess(String requestUrl, Object object, int requestCode) {
                        ArtworkDetail artworkDetail = (ArtworkDetail) object;
                        // Only a detail with status 9 goes on; with no resources it is ready at
                        // once, and any other status shows a toast and resets.
                        if (artworkDetail.getStatus() == 9) {
                            if (artworkDetail.getResources() != null && artworkDetail.getResources().size() > 0) {
                                startResourceDownload(artworkDetail);
                            } else {

                                if (listener != null) {
                                    listener.onArtworkReady(artworkDetail);
                                }
                                reset();
                            }
                            return;
                        }
                        ToastUtils.show("图稿协作出错");
                        reset();
                    }
                }));
    }

    /**
     * artwork is set before the loop because the loop builds local paths from its id.
     */
    private synchronized void startResourceDownload(ArtworkDetail artworkDetail) {
        if (artworkDetail == null || artworkDetail.getResources() == null ||artworkDetail.getResources().size() == 0) {
            reset();
            return;
        }

        this.artwork = artworkDetail;

        // For example, with A (status 9, on disk), B (status 9, not on disk) and C (another
        // status): temp ends as [B] and live as [A, B], so the run starts at A, records its path,
        // and then downloads B.
        List<ArtworkDetail.ResourceBean> temp = new ArrayList<>();
        temp.addAll(artworkDetail.getResources());
        // Every status-9 resource, in order, including those already on disk.
        List<ArtworkDetail.ResourceBean> live = new ArrayList<>();

        //移除已经下载资源文件中的文件(状态和内容都要判断)
        Iterator<ArtworkDetail.ResourceBean> it = temp.iterator();
        while (it.hasNext()) {
            ArtworkDetail.ResourceBean resource = it.next();
            if (resource == null || resource.getStatus() != 9) {
                //状态不符的资源，则移除
                it.remove();
                continue;
            }
            live.add(resource);
            String path = FileUtils2.getLocalResourcePath(artwork.getId(), resource.getFilePath());
            if (!TextUtils.isEmpty(path)) {
                //资源文件已准备并下载到本地,则移除
                it.remove();
            }
        }
        //过滤完后，是否还有新的资源文件需要下载
        if (temp.size() > 0) {
            // The filtered copy only decides whether anything must be fetched. The queue holds
            // every resource with status 9, and ones already on disk are skipped in uploadNextResource.
            this.resources = live;

            currentResource = resources.get(0);
            // A fresh list limits the merge to this run's files; it must exist before
            // uploadNextResource, which adds to it.
            savedPaths = new ArrayList<>();
            uploadNextResource();
        } else {
            if (listener != null) {
                listener.onArtworkReady(artworkDetail);
            }
            reset();
        }
    }

    /**
     * Synchronized so the io-thread checks see a consistent state; the listener is kept across
     * resets.
     */
    public synchronized void reset() {
        currentResource = null;
        resources = null;
        savedPaths = null;
        artwork = null;
    }

    /**
     * Runs on the io thread outside the lock; the directory is created before the path check
     * because getCanonicalPath resolves against the file system.
     */
    private void saveResponseFile(String artworkId, String fileName, ResponseBody body) {
        String dirPath = StorageConstants.ARTWORK_DIR + File.separator + artworkId;
        FileUtils2.createDirs(dirPath);

        String filePath = dirPath + File.separator + fileName;
        // A file name that resolves outside the artwork directory, such as ../x, is not written;
        // the body is closed and the run fails.
        if (!isInsideDirectory(dirPath, filePath)) {
            body.close();
            onDownloadError(null);
            return;
        }

        // On success the path is added to the saved list and the listener is told; on failure
        // onDownloadError resets the run, which the caller's second check detects.
        boolean result = FileUtils2.saveResponseBody(body, filePath);

        if (result) {
            if (savedPaths != null) {
                savedPaths.add(filePath);
            }
            if (listener != null) {
                listener.onFileSaved(filePath, fileName);
            }
        } else {
            onDownloadError(null);
        }

    }

    /**
     * Canonical paths resolve .. and symbolic links; adding the separator stops a sibling
     * directory such as /d/7x from matching the base /d/7. For example, /d/7/../8/a becomes /d/8/a
     * and is rejected. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
