/*
 * Downloads a queue of artwork resource files one at a time and fetches an archive's action and
 * resource lists, reporting results through one DownloadListener. startQueue filters the input and
 * starts the first item. For each item, prepareDownload either records a file already on disk or
 * asks the server for the file's size. downloadCurrent then streams the file, saveBody writes it
 * under the document directory, and advanceQueue moves on until the queue is empty. The queue
 * fields are shared state that reset clears; onDownloadError and the download's onNext both return
 * early once currentItem is null. loadArtworkActions always chains into loadResources.
 */
package com.welnelia.artwork.e;

import android.text.TextUtils;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkDownloadBean;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.network.ApiServiceFactory;
import com.welnelia.localfile.fileexplorer.network.FileApi;
import com.fenriza.commoncore.base.ApiHelper;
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
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ArtworkResourceDownloader {
    private static final String LOG_TAG = "TemplateResourcDownload";

    public ArtworkResourceDownloader() {

    }

    /**
     * Receives every progress, result and failure callback; most of these calls are skipped while
     * it is null.
     */
    private DownloadListener listener;
    /**
     * Items still to process, head first; the head is also currentItem until advanceQueue removes
     * it. It is null when no run is active.
     */
    private  List<ArtworkDownloadBean> pendingItems;

    /**
     * Counts items that needed a network fetch; prepareDownload increments it only when a listener
     * is set, and files already on disk are not counted. Example: with three queued items, one of
     * them already local, the run ends with completedCount 2 and totalCount 3.
     */
    private int   completedCount;
    /**
     * Size of the queue after startQueue's filter; it stays fixed for the run.
     */
    private int    totalCount;
    private ArtworkDownloadBean currentItem;
    /**
     * Local paths of items found on disk or saved during this run; it is null outside a run, which
     * is why every add is guarded.
     */
    private List<String> downloadedPaths;
    /**
     * Size of the current file in kilobytes, taken from fetchChunks and passed as the first
     * argument of onProgress.
     */
    private long currentSizeKb;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }


    /**
     * Copies the input before filtering, so the caller's list is not modified, and calls reset
     * first, so any earlier queue state is discarded. A null or empty input returns with no
     * callback at all, while a list that filters down to nothing reports onAllFinished.
     */
    public void startQueue( boolean clean,List<ArtworkDownloadBean> resources) {
        if(resources==null || resources.size()==0){
            return;
        }
        reset();
        List<ArtworkDownloadBean> temp =new ArrayList<>();
        temp.addAll(resources);
        // keep only the items whose status is 9
        Iterator<ArtworkDownloadBean> iterator = temp.iterator();
        while (iterator.hasNext()){
            ArtworkDownloadBean item = iterator.next();
            if(item!=null&&item.getStatus()==9 ){
            }else {
                iterator.remove();
            }
        }
        if(temp.size()>0){
            pendingItems=new ArrayList<>();
            pendingItems.addAll(temp);
            // The head also stays in pendingItems; advanceQueue removes it once the item is
            // handled.
            currentItem=temp.get(0);
            totalCount=pendingItems.size();
            downloadedPaths=new ArrayList<>();
            prepareDownload(currentItem.getFilePath());
        }else {
            if(listener!=null){
                listener.onAllFinished();
            }
            reset();
        }


    }

    /**
     * remove drops only the first equal item, so a duplicate entry is processed again. An empty
     * queue reports onAllFinished, and finishWhenEmpty then resets.
     */
    private void advanceQueue(){
        if (currentItem != null && pendingItems != null && pendingItems.contains(currentItem)) {
            pendingItems.remove(currentItem);
        }
        // The new head becomes current, and prepareDownload calls back here either at once, for
        // files already on disk, or later, after a fetch.
        if(pendingItems!=null&&pendingItems.size()>0){
            currentItem=pendingItems.get(0);
            prepareDownload(currentItem.getFilePath());
        }else {
            if(listener!=null){
                listener.onAllFinished();
            }
            finishWhenEmpty();
        }
    }

    /**
     * Resets only when the queue exists and is empty. After advanceQueue has already reset,
     * pendingItems is null and this does nothing, so the second call in downloadCurrent has no
     * effect.
     */
    private void finishWhenEmpty(){
        if (pendingItems != null && pendingItems.size()==0) {
            onQueueEmpty();
            reset();
        }
    }


    private void onQueueEmpty(){


    }


    /**
     * Unlike startQueue, this reports onAllFinished for a null or empty list; a non-empty list
     * goes through startQueue with clean set to true.
     */
    public void enqueue(List<ArtworkDownloadBean> resources){
        if (resources != null && resources.size() > 0) {
            startQueue(true, resources);
        } else {
            if(listener!=null){
                listener.onAllFinished();
            }
        }
    }
    /**
     * Clearing currentItem makes onDownloadError and the download's onNext return early; requests
     * already in flight are not cancelled.
     */
    public void reset() {
        this.currentItem = null;
        this.pendingItems = null;
        this.downloadedPaths = null;
        totalCount=0;
        completedCount=0;
        currentSizeKb=0;
    }

    /**
     * True while a run is active, from startQueue's first item until reset.
     */
    public boolean hasCurrentItem() {
        return currentItem != null;
    }

    /**
     * Requests every resource of the archive in one page, by asking for page 1 with
     * Integer.MAX_VALUE as the page size; a time of 0 leaves the time parameter out.
     * onResourcesLoaded is called on the main thread only for a successful response; a failed
     * response or an error gives no callback.
     */
    public void loadResources(String id , long time) {

        Map<String, String> param = new HashMap<>();
        param.put("archiveId", id);
        param.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        param.put("page", String.valueOf(1));
        if(time!=0){
            param.put("time", String.valueOf(time));
        }

        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(param));
        ArtworkApiFactory.getApiService().listResources(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<ArtworkDetail.ResourceBean>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<List<ArtworkDetail.ResourceBean>> listHttpResult) {
                        LogUtils.info(LOG_TAG,"updateArtworkAction2Service");
                        if(listHttpResult.isSuccess()){
                            if(listener!=null){
                                listener.onResourcesLoaded(listHttpResult.data);

                            }


                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the same query as loadResources. Whatever the outcome (success, failed response or
     * error), it then calls loadResources with the same id and time, so when both requests succeed
     * the listener gets actions before resources.
     */
    public void loadArtworkActions(String id , long time) {

        Map<String, String> param = new HashMap<>();
        param.put("archiveId", id);
        param.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        param.put("page", String.valueOf(1));
        if(time!=0){
            param.put("time", String.valueOf(time));
        }

        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(param));
        ArtworkApiFactory.getApiService().listActions(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<ArtworkDetail.Action>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<List<ArtworkDetail.Action>> listHttpResult) {
                        LogUtils.info(LOG_TAG,"updateArtworkAction2Service");
                        if(listHttpResult.isSuccess()){
                            listener.onActionsLoaded(listHttpResult.data);

                        }else {
                            // Code 600 shows the public_user_un_login string as a toast; other
                            // failure codes show nothing.
                            if(listHttpResult.getCode()== 600){
                                ToastUtils.show(R.string.public_user_un_login);
                            }
                        }
                        loadResources(id,time);

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadResources(id,time);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * At every call site, the hash argument is the current item's file path. A missing item, path
     * or parent id ends the whole run through onDownloadError. A file already found locally is
     * recorded and skipped with no request; otherwise the counter advances and fetchChunks asks
     * for the file's info.
     */
    private void prepareDownload(String hash) {
        if(this.currentItem==null||this.currentItem.getFilePath()==null|| this.currentItem.getParentId()==null){
            onDownloadError(new Exception("downloadResource_error"));
            return;
        }
        String result = FileUtils2.getLocalResourcePath(currentItem.getParentId(),currentItem.getFilePath());
        if(!TextUtils.isEmpty(result)){
            if (downloadedPaths != null) {
                downloadedPaths.add(result);
            }
            advanceQueue();
            return;
        }
        if(listener!=null){
            // The count goes up before the request, so onFileProgress reports the item being
            // started, not one that has finished.
            completedCount++;
            listener.onFileProgress(totalCount,completedCount);
        }
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("hash", hash);
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(stringHashMap));
        ApiServiceFactory.getApiService().fetchChunks(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<DownloadFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<DownloadFileInfo> downloadFileInfoHttpResult) {
                        if(downloadFileInfoHttpResult.isSuccess()&&downloadFileInfoHttpResult.data!=null){
                            // Only a positive size goes on to the download. A failed response,
                            // missing data or zero size skips the item through advanceQueue
                            // without calling onItemFailed, while a request error ends the run.
                            // Integer division truncates: 5000 bytes becomes 4 KB, and anything
                            // under 1024 bytes becomes 0.
                            if(downloadFileInfoHttpResult.data.getFileSize()>0){
                                currentSizeKb=downloadFileInfoHttpResult.data.getFileSize()/1024;
                                downloadCurrent();
                                return;
                            }
                        }
                            LogUtils.info(LOG_TAG,"getFileInfoChunks不存在hashCode:"+hash);
                        advanceQueue();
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
     * Builds a separate FileApi whose interceptor wraps each response body in
     * DownloadResponseBody, so progress is reported while the body streams. currentItem must be
     * set; prepareDownload has already checked this.
     */
    private void downloadCurrent() {
        FileApi mApiService = ApiServiceFactory.createApiService(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(new DownloadResponseBody(
                        originalResponse, 0L, new DownloadResponseBody.DownloadListener() {
                    @Override
                    public void start(long fileSize) {
                        LogUtils.info(LOG_TAG,"DownloadResponseBody_start:"+fileSize);
                    }

                    @Override
                    public void loading(int progress) {
                        // Forwards the size in KB and completedCount together with the progress
                        // value from DownloadResponseBody.
                        if (listener!=null) {
                            listener.onProgress(currentSizeKb,completedCount,progress);
                        }

                        LogUtils.info(LOG_TAG,"DownloadResponseBody_loading:"+progress);
                    }

                    @Override
                    public void complete(String fileName) {
                        LogUtils.info(LOG_TAG,"DownloadResponseBody_complete:"+fileName);

                    }

                    @Override
                    public void loadfail(String content) {
                        LogUtils.info(LOG_TAG,"DownloadResponseBody_loadfail:"+content);

                    }

                    @Override
                    public void fail(int code, String message) {
                        LogUtils.info(LOG_TAG,"DownloadResponseBody_fail:"+code);

                    }

                })).build();
            }
        });
        HashMap<String, String> stringHashMap = new HashMap<>();
        // An empty file path sends no hash parameter at all.
        if(!TextUtils.isEmpty(currentItem.getFilePath())){
            stringHashMap.put("hash", currentItem.getFilePath());
        }
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(stringHashMap));
        // doOnNext runs on the io scheduler, so saveBody and onFileSaved run off the main thread.
        // advanceQueue, the next prepareDownload and onAllFinished run on the main thread.
        mApiService.downloadFile(paramMap).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        if(body==null){
                            return;
                        }

                        // Saving must come before advanceQueue, which replaces currentItem.
                        saveBody(body);
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // After a failed save, reset has already nulled the queue.
                        if (currentItem == null) return;
                        advanceQueue();
                        finishWhenEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers request failures and exceptions thrown inside doOnNext on the io
                        // thread; either one ends the run.
                        onDownloadError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Does nothing when currentItem is null, so an error after a reset reports nothing. Otherwise
     * it reports the failed item and resets, which drops the rest of the queue instead of moving
     * on to the next item.
     */
    private void onDownloadError(Throwable throwable) {
        if(currentItem ==null){
            return;
        }
        LogUtils.error(LOG_TAG, "accept on error: " + currentItem);
        LogUtils.logThrowable(throwable);
        if(listener!=null){
            listener.onItemFailed(currentItem);
        }
        reset();
    }

    /**
     * Runs on the io thread and reads currentItem. File name example: a path abc with content type
     * image/png gives abc.png; with no content type, the item's own file name is used. The target
     * must resolve inside DOCUMENT_DIR/parentId, so a parent id or name that leads out of it
     * through .. segments is refused.
     */
    private void saveBody(ResponseBody body) {
        String fileName;
        MediaType contentType = body.contentType();
        if (contentType != null && contentType.subtype() != null) {
            fileName = currentItem.getFilePath() + "." + contentType.subtype();
        } else {
            fileName = currentItem.getFileName();
        }
        String saveDirectory = StorageConstants.DOCUMENT_DIR + File.separator+ currentItem.getParentId();
        String savePath = saveDirectory + File.separator + fileName;
        File baseDir = new File(StorageConstants.DOCUMENT_DIR + File.separator);
        if (!isInside(baseDir, new File(saveDirectory)) || !isInside(new File(saveDirectory), new File(savePath))) {
            onDownloadError(null);
            return;
        }
        FileUtils2.createDirs(saveDirectory);
        if (FileUtils2.saveResponseBody(body, savePath)) {
            if (downloadedPaths != null) {
                downloadedPaths.add(savePath);
            }
            if (listener != null) {
                listener.onFileSaved(currentItem.getParentId(),savePath,fileName);
            }
        } else {
            onDownloadError(null);
        }
    }

    /**
     * Compares canonical paths, so .. segments are resolved first. The separator is appended so
     * that a sibling sharing the prefix fails: base /d/docs against /d/docs2/x gives false, and
     * the base itself also gives false. Any IOException counts as outside.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * onFileSaved, and onItemFailed after a failed save, run on an io thread from saveBody.
     * onProgress runs wherever the response body is read. Callbacks raised from the main-thread
     * subscribers arrive on the main thread.
     */
    public interface DownloadListener {

        /**
         * Receives currentSizeKb as speed, then completedCount and the progress value from
         * DownloadResponseBody.
         */
        void onProgress(long speed,int completed,long progress);

        /**
         * total is the size of the filtered queue; completed counts the items fetched so far,
         * including the one just started.
         */
        void onFileProgress(int total,int completed);

        void onAllFinished();

        void onFileSaved(String id, String savapath,String fileName);

        /**
         * 每个文件下载失败
         */
        void onItemFailed(ArtworkDownloadBean resourceBean);

        void onActionsLoaded(List<ArtworkDetail.Action> actions);

        void onResourcesLoaded(List<ArtworkDetail.ResourceBean> resourceBeans);
    }
}
