/*
 * Drives an artwork editing screen. It keeps the current ArtworkDetail in memory, mirrors it into
 * a local repository, and hands it to a WebView controller that redraws it through JavaScript.
 * Stepping back and forward moves a timestamp pointer, lastOperationTime, across the stored
 * actions and rebuilds the detail's action list each time. For cooperative artworks, actions and
 * resources go out through ArtworkUploader, and a WebSocket client carries short operation
 * messages that make peers reload data or move their own step pointer. attachWebView must run
 * before most other methods, because it creates the repository, the web controller, the downloader
 * and the uploader. Loading follows the path fetchDetail, then enqueueResources, then
 * onAllFinished, which calls loadDetail and syncLocalData.
 */
package com.welnelia.artwork.cooperation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.database.ArtworkDetailRepository;

import org.java_websocket.handshake.ServerHandshake;

import com.tencent.smtt.sdk.WebView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.ArtworkDownloadBean;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.bean.ArtworkMessage;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.collaboration.CollaborationManager;
import com.welnelia.artwork.contract.ArtworkActionListener;
import com.welnelia.artwork.dialog.StepCallback;
import com.welnelia.artwork.contract.view.ArtworkEditContract;
import com.welnelia.artwork.e.ArtworkConverter;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.artwork.e.ArtworkResourceDownloader;
import com.welnelia.artwork.e.ArtworkUploader;
import com.welnelia.artwork.e.ArtworkWebViewKit;
import com.welnelia.artwork.e.PdfExporter;
import com.welnelia.artwork.mvp.ui.activity.ArtworkGraphSelectActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkSnapActivity;
import com.welnelia.database.bean.artwork.ArpInfoBean;
import com.welnelia.database.bean.artwork.detail.ArtworkActionBean;
import com.welnelia.database.bean.artwork.detail.ArtworkDetailBean;
import com.welnelia.database.bean.artwork.detail.ArtworkResourceBean;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.welnelia.websocket.ArtworkSocketListener;
import com.welnelia.websocket.ArtworkWebSocketClient;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.IdUtils;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.NetworkUtils;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.util.ViewScreenshotUtils;
import com.fenriza.commoncore.view.dialog.ShareDialog;
import com.fenriza.commoncore.view.dialog.WarningDialog;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * One instance implements four callback interfaces, so step events from the web controller, upload
 * results, socket events and download results all reach the same fields. The fields detail,
 * lastOperationTime and updateTime are shared state for all of these paths.
 */
public class ArtworkEditPresenter extends BasePresenter<ArtworkEditContract.ArtworkEditView> implements StepCallback, ArtworkUploader.UploadCallback, ArtworkSocketListener, ArtworkResourceDownloader.DownloadListener {

    /**
     * Created on the first startSnapshot call and bound to that call's WebView and detail; later
     * calls reuse it with those same objects.
     */
    private PdfExporter snapshotHelper;
    /**
     * Set through setCooperation, or created in takeViewSnapShot when it is still null. Its
     * isCooperate flag gates every upload and every socket connection in this class.
     */
    private ArtworkCooperation cooperation;
    /**
     * Content URI that the latest camera request inserted into MediaStore. It stays set after use,
     * and onActivityResult passes it on for request code 222.
     */
    private Uri photoUri;
    /**
     * Null until attachWebView runs, which is why the methods that use it check for null first.
     */
    private ArtworkWebViewKit webController;
    /**
     * Created on first use in showDialog and reused after that.
     */
    private ShareDialog loadingDialog;
    private static final String LOG_TAG = "ArtWorkEditPresenter";
    /**
     * 本地作品
     */
    private ArtworkDetail detail;
    /**
     * 本地数据库
     */
    private ArtworkDetailRepository artworkDb;
    /**
     * WebSocket数据同步
     */
    private ArtworkWebSocketClient webSocket;
    /**
     * 步骤执行时间戳
     */
    private long lastOperationTime;
    /**
     * 资源下载管理器
     */
    private ArtworkResourceDownloader resourceManager;
    /**
     * 作品和资源上传
     */
    private ArtworkUploader cooperationSender;
    /**
     * 同步资源和步骤时使用的时间点
     */
    private long updateTime;

    /**
     * Only stores the view. The repository, web controller, downloader and uploader stay null
     * until attachWebView runs.
     */
    public ArtworkEditPresenter(ArtworkEditContract.ArtworkEditView mView) {
        this.mView = mView;
    }

    /**
     * Builds a path in the cache directory from a generated id plus ".mp4"; the file itself is not
     * created here. Returns null when the directory is missing and mkdirs fails.
     */
    private File createVideoFile() throws IOException {
        File storageDir = new File(StorageConstants.CACHE_DIR);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        String fileName = IdUtils.generateId();
        File image = new File(storageDir + File.separator + fileName + ".mp4");
        return image;
    }

    /**
     * 保存协作信息
     */
    private void saveCooperationInfo() {
        // Needs artworkDb and cooperation to be set. syncCooperationFromDetail checks artworkDb
        // before calling, and saveUpdateTime has already used artworkDb before it gets here.
        ArpInfoBean cooperationInfoBean = ArtworkConverter.toArpInfo(cooperation);
        artworkDb.saveArpInfo(cooperationInfoBean);
    }

    /**
     * 同步数据
     */
    private void syncLocalData() {
        // Order matters. The detail row is written with its own update time first, then each
        // action, then each resource. Resources go through addResource, which stores only those
        // not yet in the repository and writes the detail row again with the current time.
        if (detail != null && artworkDb != null) {
            //保存更新时间
            saveUpdateTime(detail.getUpdateTime());
            //保存操作步骤
            saveActions(detail.getActions());
            //保存资源
            uploadResources(detail.getResources());
        }
    }

    /**
     * 当detail发生变化时，同步修改一些属性值
     */
    private void syncCooperationFromDetail() {
        if (artworkDb != null && detail != null) {
            if (cooperation == null) {
                cooperation = new ArtworkCooperation();
            }
            // Copies identity, ownership, status, type and times from detail into cooperation and
            // keeps the existing thumbnail name. The owner value is narrowed by an int cast.
            cooperation.setCreateTime(detail.getCreateTime());
            cooperation.setId(detail.getId());
            cooperation.setName(detail.getName());
            cooperation.setOwner((int) detail.getOwner());
            cooperation.setOwnerName(detail.getOwnerName());
            cooperation.setStatus(detail.getStatus());
            if (!TextUtils.isEmpty(cooperation.getThumbImg())) {
                cooperation.setThumbImg(cooperation.getThumbImg());
            }
            cooperation.setType(detail.getType());
            cooperation.setUpdateTime(detail.getUpdateTime());
            // Persists the refreshed cooperation so the stored copy matches detail.
            saveCooperationInfo();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshResources() {
        // Asks the downloader for the actions of this archive, passing the updateTime cursor. It
        // dereferences detail, so detail must already be loaded.
        if (resourceManager != null) {
            resourceManager.loadArtworkActions(detail.getId(), updateTime);
        }
    }

    /**
     * The dialog is built once from the view's activity and shown again on each later call.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ShareDialog(mView.getActivity());
        }
        loadingDialog.show();
    }

    /**
     * 刷新图稿显示
     */
    public void refreshView() {
        // Resets the step pointer to the newest action before handing detail to the controller, so
        // stepping starts from what is now on screen. Nothing happens until both detail and
        // webController exist.
        if (detail != null && webController != null) {
            updateLastOperationTime(detail.getActions());
            webController.setArtworkDetail(detail);
            webController.informJsArtworkUpdate();
        }
    }

    /**
     * 向前一步
     */
    @Override
    public void onNextStep() {
        // Passes true so peers also receive a "nextStep" message when the artwork is cooperative.
        stepForward(true);
    }

    /**
     * 保存操作步骤
     *
     * @param act:the steps
     */
    private void saveAction(ArtworkDetail.Action act) {
        // Converts to the repository's bean form and saves it. artworkDb must be non-null.
        ArtworkActionBean actionBean = ArtworkConverter.toActionBean(act);
        artworkDb.saveAction(actionBean);
    }

    /**
     * 批量查询并下载资源
     */
    private void enqueueResources(List<ArtworkDetail.ResourceBean> resources) {
        // Maps each resource to a download bean, carrying file name, hashed file path and status,
        // with the archive id as parentId. Id and upload fields are not copied. An empty list is
        // still enqueued.
        if (resourceManager != null && resources != null) {
            ArrayList<ArtworkDownloadBean> list = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                ArtworkDetail.ResourceBean resourceBean = resources.get(i);
                ArtworkDownloadBean bean = new ArtworkDownloadBean();
                bean.setFileName(resourceBean.getFileName());
                bean.setFilePath(resourceBean.getFilePath());
                bean.setStatus(resourceBean.getStatus());
                bean.setParentId(resourceBean.getArchiveId());
                list.add(bean);
            }
            resourceManager.enqueue(list);
        }
    }

    /**
     * 创建一个新资源
     */
    private ArtworkDetail.ResourceBean createResourceBean(String filePath) {
        // Requires a loaded detail. The filePath field holds PathUtils.getFileHash of the given
        // path, not the path itself. Status 9 matches the value that loadDetail gives new
        // artworks, and the uploader is the logged-in user.
        ArtworkDetail.ResourceBean rb = new ArtworkDetail.ResourceBean();
        rb.setArchiveId(detail.getId());
        rb.setId(IdUtils.generateId());
        rb.setFileName(FileUtils2.getFileName(filePath));
        rb.setFilePath(PathUtils.getFileHash(filePath));
        rb.setStatus(9);
        rb.setUploadCustId(UserManager.getInstance().getUserIdAsInt());
        rb.setUploadUserName(UserManager.getInstance().getLoginName());
        rb.setUploadTime(TimeUtils.now());
        return rb;
    }

    /**
     * 加载作品
     */
    public void loadDetail(ArtworkDetail artown) {
        // A null argument starts a new artwork with a generated id. Its name is the formatted
        // creation time, and the create and update times are equal.
        if (artown == null) {
            detail = new ArtworkDetail();
            detail.setId(IdUtils.generateId());
            // 创建图稿的时间
            long creatTime = TimeUtils.now();
            detail.setCreateTime(creatTime);
            detail.setName(TimeUtils.format(creatTime));
            detail.setOwner(UserManager.getInstance().getUserIdAsInt());
            detail.setOwnerName(UserManager.getInstance().getLoginName());
            detail.setStatus(9);
            detail.setType(1);
            detail.setUpdateTime(creatTime);
        } else {
            detail = artown;
        }
        // Sets the sync cursor from the detail, so later refresh and resource requests ask only
        // for items after this time.
        updateTime = detail.getUpdateTime();
        refreshView();
    }

    /**
     * 下载图稿
     */
    public void fetchDetail(String archiveId) {
        // An empty id only logs a warning. Otherwise the id is sent as JSON parameters on an IO
        // thread, and the result is handled on the main thread.
        if (TextUtils.isEmpty(archiveId)) {
            LogUtils.warn(LOG_TAG, "downloadResource：图稿信息错误");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", archiveId);
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(params));
        ArtworkApiFactory.getApiService().editArtwork(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver("/api/archiveBase/edit", new BaseView() {
                    @Override
                    public void showLoading(String url) {
                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void onSuccess(String url, Object response, int v) {
                        // Replaces the in-memory detail with the server copy; the cast assumes the
                        // observer delivers an ArtworkDetail.
                        detail = (ArtworkDetail) response;
                        // Only status 9 continues. Any other status hides loading and shows an
                        // error toast.
                        if (detail.getStatus() == 9) {
                            // The cursor moves to the local current time, so later sync requests
                            // only fetch items added after this download.
                            updateTime = TimeUtils.now();
                            // With resources to fetch, they are queued for download. Without any,
                            // onAllFinished runs at once so the same load and local save still
                            // happen.
                            if (resourceManager != null && detail.getResources() != null && detail.getResources().size() > 0) {
                                enqueueResources(detail.getResources());
                            } else {
                                onAllFinished();
                            }
                            //协作图稿则建立协作连接
                            if (cooperation.isCooperate()) {
                                connectWebSocket();
                            }
                        } else {
                            if (mView != null) {
                                mView.hideLoading();
                            }
                            ToastUtils.show("图稿协作出错");
                        }
                    }

                    @Override
                    public void onFailure(String url, int code, String msg) {
                        // Hides the loading view that startResourceDownload showed, and shows the
                        // server message.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        ToastUtils.show(msg);
                        LogUtils.warn(LOG_TAG, "downloadResource：图稿信息错误：" + msg);
                    }
                }));
    }
    

    /**
     * 打开图稿快照页面
     */
    @Override
    public void onDelete() {
        // Opens the snapshot screen with the current detail; it needs a live activity.
        if (mView != null && mView.getActivity() != null) {
            ArtworkSnapActivity.start(mView.getActivity(), detail);
        }
    }

    /**
     * 发送协作消息
     */
    public void sendWebSocketMessage(String operation) {
        // Wraps the operation name, the user token and the archive id in an ArtworkMessage sent as
        // JSON. This class sends the operations "reg", "ref", "res", "lastStep" and "nextStep".
        // When logged out or without an archive id, it only logs.
        if (CommonCore.getInstance().isLogin() && detail != null && detail.getId() != null) {
            ArtworkMessage ccm =
                    new ArtworkMessage(operation, UserManager.getInstance().getToken(), detail.getId());
            String json = JsonUtils.toJson(ccm);
            sendMessage(json);
        } else {
            LogUtils.warn(LOG_TAG, "WebSocket_未登录");
            LogUtils.warn(LOG_TAG, "WebSocket_isLogin:" + CommonCore.getInstance().isLogin());
            LogUtils.warn(LOG_TAG, "WebSocket_mArtworkDetail:" + detail);
            if (detail != null) {
                LogUtils.warn(LOG_TAG, "WebSocket_mArtworkDetailID" + detail.getId());
            }
        }
    }

    /**
     * 建立协作连接
     */
    public void connectWebSocket() {
        // Four guards in order: login, network, cooperative flag, then an existing client. Only
        // the first connect attempt creates a client.
        if (!UserManager.getInstance().isLogin()) {
            LogUtils.warn(LOG_TAG, "用户未登录，不需要协作");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mView.getActivity())) {
            LogUtils.warn(LOG_TAG, "用户没有网络，不需要协作");
            return;
        }
        if (cooperation == null || !cooperation.isCooperate()) {
            LogUtils.warn(LOG_TAG, "不是协作图稿，不需要协作");
            return;
        }

        if (webSocket != null) {
            LogUtils.warn(LOG_TAG, "协作连接已存在");
            return;
        }
        // Reads the backend base from a system property with a default. A leading "http" becomes
        // "ws", so an https base turns into wss, and "ws/join" is appended.
        URI uri = URI.create(System.getProperty("ymkc.backend", "wss://test.collab.example/").replaceFirst("^http", "ws") + "ws/join");
        // The field is assigned before connecting, so a second call during the handshake sees a
        // client and returns.
        webSocket = new ArtworkWebSocketClient(uri, this);
        final ArtworkWebSocketClient client = webSocket;
        // connectBlocking waits until the handshake succeeds or fails, so it runs on a new thread
        // instead of the caller's. An interrupt is only printed.
        new Thread(() -> {
            try {
                client.connectBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 关闭WebView
     */
    public void finishWebView() {
        // Hands teardown of the WebView to the controller; this does nothing before attachWebView.
        if (webController != null) {
            webController.destroyWebView();
        }
    }

    /**
     * 唤起调用相机拍摄照片
     */
    public void openCameraForImage() {
        if (mView != null && mView.getActivity() != null) {
            String[] permission = {Manifest.permission.CAMERA};
            PermissionUtils.requestPermissions(mView.getActivity(),
                    100, permission);
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Inserts a MediaStore row whose DATA column is a generated .jpg path in the cache
            // directory. The returned URI goes into EXTRA_OUTPUT so the camera writes there, and
            // it is kept in photoUri for the result.
            ContentValues values = new ContentValues(2);
            String dir = StorageConstants.CACHE_DIR;
            if (!FileUtils2.isFileExists(dir)) {
                FileUtils2.createDirs(dir);
            }
            String name = IdUtils.generateId();
            values.put(MediaStore.Images.Media.DATA, dir + File.separator + name + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photoUri = mView.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // Request code 222 is shared with video capture. onActivityResult handles both by
            // passing photoUri on.
            mView.getActivity().startActivityForResult(takePhotoIntent, 222);
        }

    }

    /**
     * 唤起调用相机录制视频
     */
    public void openCameraForVideo() {
        if (mView != null && mView.getActivity() != null) {
            String[] permission = {Manifest.permission.CAMERA};
            PermissionUtils.requestPermissions(mView.getActivity(),
                    100, permission);
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            try {
                File videoFile = createVideoFile();
                ContentValues values = new ContentValues(2);
                // Points the MediaStore video row at the .mp4 path from createVideoFile; the row's
                // URI then replaces photoUri.
                values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                photoUri = mView.getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values);
            } catch (IOException e) {
                e.printStackTrace();
            }
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // In the MediaStore API, a quality value of 1 asks the camera for high-quality video.
            takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            mView.getActivity().startActivityForResult(takeVideoIntent, 222);
        }

    }

    /**
     * 更新操作时间点
     */
    private void updateLastOperationTime(List<ArtworkDetail.Action> actions) {
        // Sorts by operation time and takes the newest, so actions at 100, 300 and 200 put the
        // pointer at 300. A null or empty list resets it to 0. On devices below API N the pointer
        // stays unchanged when there are actions.
        if (actions != null && actions.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<ArtworkDetail.Action> sortedList = actions.stream().sorted(Comparator.comparing(ArtworkDetail.Action::getOperationTime)).collect(Collectors.toList());
                ArtworkDetail.Action lasta = sortedList.get(sortedList.size() - 1);
                onTimeUpdated(lasta.getOperationTime());
            }
        } else {
            onTimeUpdated(0l);
        }
    }

    /**
     * 传递文件等结果给Web
     */
    public void forwardIntentToWebView(Intent data, int requestCode) {
        // Sends file-chooser results to the web controller, which answers the page's pending
        // selection.
        if (webController != null) {
            webController.onFileSelectResult(requestCode, data);
        }
    }

    /**
     * 初始化WebView
     */
    public void attachWebView(WebView webView, ArtworkActionListener valueCallback) {
        // Creates everything the other methods check for, so it must run before any step, save,
        // download or upload work. The repository uses the view's activity as its context.
        artworkDb = new ArtworkDetailRepository(mView.getActivity());
        webController = new ArtworkWebViewKit(mView.getActivity(), webView);
        webController.initWebView();
        webController.addJsInterface();
        // Registers this presenter for step callbacks from the page, and the given listener for
        // progress.
        webController.setStepListener(this);
        webController.setProgressListener(valueCallback);

        // The downloader and the shared uploader both report back to this presenter.
        resourceManager = new ArtworkResourceDownloader();
        resourceManager.setListener(this);
        cooperationSender = new ArtworkUploader();
        cooperationSender.setCallback(this);
    }

    @Override
    public void onDismissed() {
        // When the dialog closes, the view shows the file selection dialog.
        if (mView != null) {
            mView.showFileSelectDialog();
        }
    }

    /**
     * 删除当前时间点之后、指定时间点之前的历史步骤
     */
    public void removeHistoryStep(long time) {
        // Deletes stored actions whose time is strictly between the pointer and the given time,
        // which are the steps the user stepped back over. With the pointer at 200, actions at 100,
        // 200, 300 and 400, and a time of 500, it deletes 300 and 400 and moves the pointer to
        // 500.
        if (artworkDb != null && detail != null && cooperationSender != null) {
            List<ArtworkActionBean> actions = artworkDb.getActionsByArchive(detail.getId());
            if (actions != null && actions.size() > 0) {
                LogUtils.warn(LOG_TAG, "removeHistorySetp:" + actions.size());
                Iterator<ArtworkActionBean> sa = actions.iterator();
                StringBuffer component = new StringBuffer();
                while (sa.hasNext()) {
                    ArtworkActionBean actionBea = sa.next();
                    long temptime = actionBea.getOperationTime();
                    if (temptime > lastOperationTime && temptime < time) {
                        //删除该时间段内的步骤
                        component.append(actionBea.getOperationId()).append(",");
                        artworkDb.deleteAction(actionBea);
                        sa.remove();
                    }
                }
                // Peers are told about the deletions only for cooperative artworks.
                if (cooperation != null && cooperation.isCooperate()) {
                    //同步删除的步骤
                    cooperationSender.deleteResources(component.toString().trim());
                }
            }
            LogUtils.warn(LOG_TAG, "removeHistorySetp:" + actions.size());
            // The pointer moves to the given time even when no stored actions existed.
            onTimeUpdated(time);
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(String message) {
        // When the client exists but is not open, it starts a reconnect and the message is neither
        // sent nor kept. Empty messages are skipped, and with no client it only logs.
        if (webSocket != null) {
            if (!webSocket.isOpen()) {
                LogUtils.warn(LOG_TAG, "websocket已关闭，尝试重连");
                webSocket.reconnect();
            } else {
                if (!TextUtils.isEmpty(message)) {
                    webSocket.send(message);
                    LogUtils.warn(LOG_TAG, "WebSocket_发送一条消息：" + message);
                }
            }
        } else {
            LogUtils.warn(LOG_TAG, "websocket状态异常或json为空");
        }
    }

    @Override
    public void onAllFinished() {
        if (mView != null) {
            mView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.warn(LOG_TAG, "onDownloadSuccess_图稿的所有资源下载成功(也可能没资源)");
                    if (mView != null) {
                        mView.hideLoading();
                    }
                    CollaborationManager.getInstance().reset();
                    loadDetail(detail);
                    syncLocalData();
                }
            });
        }
    }

    /**
     * The finally block clears the field even if close throws. That lets connectWebSocket create a
     * fresh client, and onClose sees null and skips its reconnect.
     */
    public void closeWebSocket() {
        try {
            if (webSocket != null) {
                webSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocket = null;
        }
        LogUtils.warn(LOG_TAG, "WebSocket_closeConnect");
    }

    /**
     * Each resource goes to addResource, which stores it locally only if the repository lacks it.
     * No network call is made here.
     */
    private void uploadResources(List<ArtworkDetail.ResourceBean> pendingResources) {
        if (pendingResources != null && pendingResources.size() > 0) {
            for (int i = 0; i < pendingResources.size(); i++) {
                ArtworkDetail.ResourceBean bean = pendingResources.get(i);
                addResource(bean);
            }
        }
    }

    /**
     * 根据图稿id解析作品
     */
    public ArtworkDetail parseDetail(String artworkId) {
        // Returns null for an empty id; otherwise the converter loads the artwork, with false as
        // its second argument.
        if (TextUtils.isEmpty(artworkId)) {
            return null;
        } else {
            return ArtworkConverter.loadArtworkDetail(artworkId, false);
        }
    }

    /**
     * The exporter is bound only once, so a later call with a different WebView still exports the
     * first one.
     */
    public void startSnapshot(WebView webView) {
        if (snapshotHelper == null) {
            snapshotHelper = new PdfExporter();
            snapshotHelper.init(webView, detail);
        }
        snapshotHelper.startExport();
    }

    /**
     * 加载图稿资源
     */
    public void startResourceDownload(String archiveId) {
        // A null id is ignored.
        if (archiveId == null) {
            return;
        }
        //如果资源正在下载，不执行当前操作
        if (CollaborationManager.getInstance().isCurrentArtwork(archiveId)) {
            ToastUtils.show(R.string.artwork_downloading);
            return;
        }
        // If resources of another artwork are in progress, a dialog asks first. Confirming only
        // resets the shared state, so the user has to start this download again.
        if (CollaborationManager.getInstance().hasCurrentResource()) {
            WarningDialog dialog = new WarningDialog(mView.getActivity(),
                    mView.getActivity().getString(R.string.artwork_downloading_is_cancel),
                    mView.getActivity().getString(R.string.artwork_downloading_is_cancel_last),
                    (id, type) -> {
                        if (id == R.id.confirm_tv) {
                            //重置下载状态
                            CollaborationManager.getInstance().reset();
                        }
                    });
            dialog.show();
            return;
        }
        // Shows loading under the same URL key the fetch uses. onAllFinished or the request's
        // failure handler hides it.
        mView.showLoading("/api/archiveBase/edit");
        ToastUtils.show("正在加载资源，请勿操作");
        fetchDetail(archiveId);
    }

    @Override
    public void onSend() {
        // Opens the graph selection screen on the UI thread.
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArtworkGraphSelectActivity.start(mView.getActivity());
            }
        });
    }

    @Override
    public void onDownload() {
        // Network is checked first, then login; either failure shows a toast and stops.
        if (!NetworkUtils.isNetworkAvailable(mView.getActivity())) {
            ToastUtils.show(R.string.aw_not_network);
            return;
        } else {
            if (!UserManager.getInstance().isLogin()) {
                ToastUtils.show(R.string.public_user_not_login);
                return;
            }
        }
        // With a cooperation present, it is posted as an event right away.
        if (cooperation != null) {
            ArtworkEvents.CooperationEvent.post(cooperation);
        } else {
            // With no cooperation, a cover snapshot is taken first. takeViewSnapShot creates a
            // cooperation when it writes a cover for the owner, so the event then carries it;
            // otherwise null is posted.
            if (mView != null && mView.getRootView() != null) {
                takeViewSnapShot(mView.getRootView());
                ArtworkEvents.CooperationEvent.post(cooperation);
            }
        }
    }

    /**
     * 保存资源
     */
    private boolean addResource(ArtworkDetail.ResourceBean resourceBean) {
        // Deduplicates by archive id and resource id in the repository. It returns false when the
        // resource is already stored or the repository is missing, and true after saving.
        if (artworkDb != null && artworkDb
                .findResourceByArchiveAndResourceId(resourceBean.getArchiveId(), resourceBean.getId()) == null) {
            ArtworkResourceBean bean = ArtworkConverter.toResourceBean(resourceBean);
            artworkDb.saveResource(bean);
            // Keeps detail's in-memory list in line with the repository. contains uses the bean's
            // equals, and a missing list is replaced by a new one.
            if (detail.getResources() != null) {
                if (!detail.getResources().contains(resourceBean)) {
                    detail.getResources().add(resourceBean);
                }
            } else {
                ArrayList<ArtworkDetail.ResourceBean> list = new ArrayList<>();
                list.add(resourceBean);
                detail.setResources(list);
            }
            // Every newly stored resource writes the detail row again with the current time.
            saveUpdateTime(TimeUtils.now());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each action is saved separately through saveAction; null or empty lists do nothing.
     */
    public void saveActions(List<ArtworkDetail.Action> actions) {
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                ArtworkDetail.Action action = actions.get(i);
                saveAction(action);
            }
        }
    }

    /**
     * 返回上一步
     */
    private void stepBack(boolean sync) {
        // Reads every stored action of the archive, in the order the repository returns them. The
        // new pointer is the last element that remains, so the result depends on ascending
        // operation time.
        if (artworkDb != null && detail != null && webController != null) {
            List<ArtworkActionBean> actions = artworkDb.getActionsByArchive(detail.getId());
            if (actions != null && actions.size() > 0) {
                LogUtils.warn(LOG_TAG, "artworkActions:" + actions.size());
                //去掉当前时间点及之后的步骤
                Iterator<ArtworkActionBean> iterator = actions.iterator();
                while (iterator.hasNext()) {
                    ArtworkActionBean artworkDetail = iterator.next();
                    // Drops the current step and everything after it, so the remaining list is the
                    // state one step back. The pointer moves to the last remaining step, or 0 when
                    // nothing remains.
                    if (artworkDetail.getOperationTime() >= lastOperationTime) {
                        iterator.remove();
                    }
                }
                LogUtils.warn(LOG_TAG, "artworkActions:" + actions.size());
                // The remaining beans become the detail's action list. Stored 100, 200 and 300
                // with the pointer at 300 leave 100 and 200, with the pointer at 200.
                List<ArtworkDetail.Action> localActions = new ArrayList<>();
                for (int i = 0; i < actions.size(); i++) {
                    ArtworkActionBean actionBean = actions.get(i);
                    localActions.add(ArtworkConverter.toDetailAction(actionBean));
                }
                if (localActions.size() == 0) {
                    onTimeUpdated(0l);
                } else {
                    onTimeUpdated(localActions.get(localActions.size() - 1).getOperationTime());
                }
                //替换Action
                detail.setActions(localActions);
                //刷新图稿
                webController.informJsArtworkUpdate();
                //同步给协作端
                if (sync) {
                    // A peer's "lastStep" arrives with sync false, which keeps it from being sent
                    // back.
                    if (cooperation != null && cooperation.isCooperate()) {
                        sendWebSocketMessage("lastStep");
                    }
                }
            } else {
                // With no stored actions, the pointer goes to 0 and a toast is shown on the UI
                // thread.
                if (mView != null) {
                    mView.getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    onTimeUpdated(0l);
                                    ToastUtils.show("到头了");
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * 更新时间
     */
    private void saveUpdateTime(long time) {
        // Converts the whole detail but overrides only the stored update time; the updateTime
        // field of the in-memory detail stays as it was. Cooperation's time is kept in step and
        // saved as well.
        ArtworkDetailBean artworkDetailBean = ArtworkConverter.toArtworkDetailBean(detail);
        artworkDetailBean.setUpdateTime(time);
        artworkDb.saveDetail(artworkDetailBean);
        if (cooperation != null) {
            cooperation.setUpdateTime(time);
            saveCooperationInfo();
        }
    }

    /**
     * 接受拍照、图谱和文件选择的结果
     */
    public void onActivityResult(Intent data, int requestCode) {
        // Routes by request code. 223 with data goes to the file chooser, 222 with a photo URI
        // goes to the media handler, 3212 with data carries an ArtworkGraphInfo extra, and
        // anything else sends a null intent with code 0.
        if (data != null && requestCode == 223) {
            //文件选择结果
            if (webController != null) {
                forwardIntentToWebView(data, requestCode);
            }
        } else {
            //拍照或录像结果
            if (photoUri != null && requestCode == 222) {
                if (webController != null) {
                    webController.onMediaSelected(requestCode, photoUri);
                }
            } else if (requestCode == 3212 && data != null) {
                ArtworkGraphInfo info =
                        (ArtworkGraphInfo) data.getSerializableExtra("ArtworkGraphInfo");
                if (webController != null) {
                    webController.sendGraphInfo(info);
                }
            } else {
                if (webController != null) {
                    forwardIntentToWebView(null, 0);
                }
            }
        }
    }

    @Override
    public void onUpload() {
        // Steps back with sync, so cooperative peers receive "lastStep".
        stepBack(true);
    }

    /**
     * 向后一步
     */
    private void stepForward(boolean sync) {
        // Needs a view with an activity, the repository, a detail and the web controller;
        // otherwise it does nothing.
        if (mView != null && mView.getActivity() != null && artworkDb != null && detail != null &&
                webController != null) {
            List<ArtworkActionBean> actions = artworkDb.getActionsByArchive(detail.getId());
            List<ArtworkActionBean> validatedActions = new ArrayList<>();
            //时间点为0时从第一个步骤开始
            if (lastOperationTime == 0l) {
                //有操作
                if (actions != null && actions.size() > 0) {
                    ArtworkActionBean lastAction = actions.get(0);
                    onTimeUpdated(lastAction.getOperationTime());
                    validatedActions.add(lastAction);
                } else {
                    mView.getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show("到头了");
                                }
                            }
                    );
                    return;
                }
            } else {
                // Works on a copy so the repository list stays whole for the subList below. Only
                // actions after the pointer remain in the copy.
                List<ArtworkActionBean> losedActions = new ArrayList<>();
                losedActions.addAll(actions);
                if (losedActions.size() > 0) {
                    LogUtils.warn(LOG_TAG, "loseActions:" + losedActions.size());
                    Iterator<ArtworkActionBean> sa = losedActions.iterator();
                    while (sa.hasNext()) {
                        ArtworkActionBean actionBea = sa.next();
                        long temptime = actionBea.getOperationTime();
                        if (temptime <= lastOperationTime) {
                            sa.remove();
                        }
                    }
                    LogUtils.warn(LOG_TAG, "loseActions:" + losedActions.size());
                    if (losedActions.size() == 0) {
                        mView.getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("到头了");
                                    }
                                }
                        );
                        return;
                    } else {
                        // The count of actions at or before the pointer, plus one, includes the
                        // next step. Stored 100, 200, 300 and 400 with the pointer at 200 leave
                        // two later actions, giving an index of 4-2+1=3: the actions at 100, 200
                        // and 300, with the pointer at 300.
                        int vaildIdex = actions.size() - losedActions.size() + 1;
                        LogUtils.warn(LOG_TAG, "vaildIndex:" + vaildIdex);
                        // subList is a view of the list read from the repository, and it is
                        // converted right away below.
                        validatedActions = actions.subList(0, vaildIdex);
                        onTimeUpdated(actions.get(vaildIdex - 1).getOperationTime());
                    }
                }

            }
            LogUtils.warn(LOG_TAG, "validActions:" + validatedActions.size());
            List<ArtworkDetail.Action> localActions = new ArrayList<>();
            for (int i = 0; i < validatedActions.size(); i++) {
                ArtworkActionBean actionBean = validatedActions.get(i);
                localActions.add(ArtworkConverter.toDetailAction(actionBean));
            }
            //替换Action
            detail.setActions(localActions);
            //刷新图稿
            webController.informJsArtworkUpdate();
            //同步给协作端
            if (sync) {
                if (cooperation != null && cooperation.isCooperate()) {
                    // A peer's "nextStep" runs stepForward with sync false, so it is not echoed.
                    sendWebSocketMessage("nextStep");
                }
            }
        }
    }

    @Override
    public void onConfirmed(boolean focus) {
        // Runs on the UI thread. When focus is true, the whole detail and each of its current
        // actions are written to the repository. The view's editable state always follows focus.
        if (mView != null) {
            mView.getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (focus && detail != null && artworkDb != null) {
                                //保存模型
                                ArtworkDetailBean detailBean = ArtworkConverter.toArtworkDetailBean(detail);
                                artworkDb.saveDetail(detailBean);
                                //保存操作步骤
                                List<ArtworkDetail.Action> actions = detail.getActions();
                                if (actions != null && actions.size() > 0) {
                                    for (int i = 0; i < actions.size(); i++) {
                                        ArtworkDetail.Action action = actions.get(i);
                                        artworkDb.saveAction(ArtworkConverter.toActionBean(action));
                                    }
                                }
                            }
                            if (mView != null) {
                                mView.setEditable(focus);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onRenamed(String opreation, String componentId) {
        // Records a new step. First the steps ahead of the pointer are discarded and the pointer
        // moves to now. Then the action is appended to detail, saved, the update time is written,
        // and the action is sent to peers if the artwork is cooperative.
        if (artworkDb != null && detail != null) {
            long time = TimeUtils.now();
            removeHistoryStep(time);
            //覆盖本地信息
            List<ArtworkDetail.Action> actions = detail.getActions();
            if (actions == null) {
                actions = new ArrayList<>();
                detail.setActions(actions);
            }
            ArtworkDetail.Action action = new ArtworkDetail.Action();
            action.setId(IdUtils.generateId());
            action.setActCustId(UserManager.getInstance().getUserIdAsInt());
            action.setArchiveId(detail.getId());
            action.setOperationName(null);
            action.setOperationTime(time);
            action.setOperationStep(opreation);
            // The operator name field receives the formatted operation time.
            action.setOperatorName(TimeUtils.format(time));
            action.setStatus(9);
            action.setComponentId(componentId);
            actions.add(action);
            //保存Action
            saveAction(action);
            saveUpdateTime(time);
            //保存协作action
            sendActionToCooperation(action);
        }
    }

    /**
     * 复制文件到图稿目录，已存在则直接返回
     *
     * @param archiveId 图稿id
     * @param path      源文件路径
     */
    private String copyFileToCache(String archiveId, String path) {
        // The target folder is the document directory plus the archive id.
        String newPath = StorageConstants.DOCUMENT_DIR + File.separator + archiveId;
        //获取文件名
        String fileName = PathUtils.getNameWithoutExtension(path);
        //获取缓存目录列表
        List<String> fileList = FileUtils2.listFiles(newPath);
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                // A listed entry equal to the source name without its extension counts as already
                // copied, and the found file is returned instead.
                if (fileList.get(i).equals(fileName)) {
                    //如果文件已经存在，直接返回
                    return FileUtils2.findFile(newPath, fileName);
                }
            }
        }
        //如果文件不存在，则复制新文件
        //获取后缀
        String extension = FileUtils2.getExtension(path);
        String newFileName = fileName + "." + extension;
        newPath = newPath + File.separator;
        // The copy keeps the original name and extension. The returned path is built here and does
        // not depend on the copy's result.
        FileUtils2.copyFile(new File(path), newPath, newFileName);
        return newPath + newFileName;
    }

    /**
     * 文件保存成功
     */
    @Override
    public void onArtworkSaved(ArtworkDetail artworkDetail) {
        // Marks the artwork cooperative and starts the socket; nothing happens when there is no
        // cooperation.
        if (cooperation != null) {
            //标识当前作品是协作
            cooperation.setCooperate(true);
            //进行协作
            connectWebSocket();
        }
    }

    @Override
    public void onTimeUpdated(long timeStamp) {
        //更新当前时间点
        lastOperationTime = timeStamp;
        LogUtils.warn(LOG_TAG, "mLastOpreationTime:" + lastOperationTime);
        LogUtils.warn(LOG_TAG, "mLastOpreationTime:" + TimeUtils.format(lastOperationTime));
    }

    /**
     * 上传资源
     */
    private void uploadResource(ArtworkDetail.ResourceBean resourceBean) {
        // Uses a new uploader for each resource, bound to the current detail rather than the
        // shared cooperationSender. Non-cooperative artworks never upload.
        if (detail != null && cooperation != null && cooperation.isCooperate()) {
            ArtworkUploader uploader = new ArtworkUploader();
            uploader.setArtwork(detail);
            uploader.setCallback(this);
            uploader.uploadSingleResource(resourceBean);
        }
    }

    @Override
    public void onFileSelected(Uri file) {
        // Resolves the chosen URI to a path, copies the file into the archive folder and records
        // it as a resource. It gives the page the local file URI in a one-element array, then
        // uploads the resource if the artwork is cooperative.
        if (detail != null) {
            final String tempPath =
                    FileUtils2.getPath(mView.getActivity(), file);
            //移动文件在本地添加
            String path = copyFileToCache(detail.getId(), tempPath);
            ArtworkDetail.ResourceBean bean = createResourceBean(path);
            //插入数据库
            addResource(bean);
            if (webController != null) {
                Uri[] uris = new Uri[1];
                uris[0] = FileUtils2.getUri(path);
                webController.deliverUploadResult(uris);
            }
            //上传文件
            uploadResource(bean);
        }
    }

    @Override
    public void onMessage(String message) {
        LogUtils.warn(LOG_TAG, "WebSocket_message:" + message);
        // Parses the JSON into an ArtworkMessage and branches on its flags.
        ArtworkMessage ccm =
                JsonUtils.fromJson(message, ArtworkMessage.class);
        // Code 600 triggers a reconnect only when the client exists and is closed.
        if (ccm.isCode600()) {
            //网络错误，重连
            if (webSocket != null && webSocket.isClosed()) {
                webSocket.reconnect();
                LogUtils.warn(LOG_TAG, "WebSocket_reconnect");
            }
        } else {
            if (ccm.isRefresh()) {
                //根据ID和时间请求步骤
                refreshResources();
            } else if (ccm.isResource()) {
                //http请求Resource，根据ID和时间，进行请求
                if (resourceManager != null) {
                    // Asks for resources newer than the updateTime cursor of the current detail.
                    resourceManager.loadResources(detail.getId(), updateTime);
                }
            } else if (ccm.isLastSetp()) {
                //恢复上一个步骤
                if (mView != null && mView.getActivity() != null) {
                    // Peer step moves run on the UI thread with sync false, so they are not sent
                    // back to the socket.
                    mView.getActivity().runOnUiThread(() -> stepBack(false));
                }
            } else if (ccm.isNextSetp()) {
                //恢复下一个步骤
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(() -> stepForward(false));
                }
            } else if (ccm.isRegist()) {
                //注册
            } else if (ccm.isDisConnect()) {
                //退出

            }
        }
    }

    /**
     * Replaces the cooperation used by every isCooperate check; null turns off uploads and socket
     * use.
     */
    public void setCooperation(ArtworkCooperation cooperation) {
        this.cooperation = cooperation;
    }


    private void sendActionToCooperation(ArtworkDetail.Action action) {
        // Sends through the shared uploader created in attachWebView.
        if (cooperationSender != null && cooperation != null && cooperation.isCooperate()) {
            cooperationSender.setActionAndSubmit(action);
        }
    }


    @Override
    public void onActionCompleted(ArtworkDetail artwork, ArtworkDetail.Action act) {
        // After an action upload succeeds, the "ref" operation goes out on the socket.
        LogUtils.warn(LOG_TAG, "图稿action上传成功_id:" + act.getComponentId());
        sendWebSocketMessage("ref");
    }

    @Override
    public void onActionError(ArtworkDetail.Action act, int position) {
        // A failed action upload is only logged and not retried.
        LogUtils.warn(LOG_TAG, "图稿action上传失败_id:" + act.getComponentId());
    }

    @Override
    public void onFileSaved(String fileName) {
        // After a resource upload succeeds, the "res" operation goes out on the socket.
        LogUtils.warn(LOG_TAG, "图稿Resource上传成功并且关联成功_id:" + fileName);
        sendWebSocketMessage("res");
    }

    @Override
    public void onResourceError(String fileName, int position) {
        LogUtils.warn(LOG_TAG, "图稿Resource上传失败_id:" + fileName);
    }

    public void updateSnapShot(RelativeLayout layout) {
        // No cover is taken when a cooperative artwork already has a thumbnail, or when the
        // current user is not the cooperation's owner.
        if (cooperation != null && ((cooperation.isCooperate() && !TextUtils.isEmpty(cooperation.getThumbImg())) ||
                !UserManager.getInstance().isCurrentUser(cooperation.getOwner()))) {
            LogUtils.warn(LOG_TAG, "updateViewSnapShot:不满足封面要求");
        } else {
            // With no cooperation object at all, a cover is attempted. takeViewSnapShot still
            // requires the current user to own the detail.
            takeViewSnapShot(layout);
        }
    }

    @Override
    public void onFileSaved(String fileName, String resourceId, String path) {
        // Redraws the artwork on the UI thread after each saved file, so the page can use the new
        // local file.
        if (mView != null && mView.getActivity() != null) {
            if (webController != null) {
                mView.getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                webController.informJsArtworkUpdate();
                            }
                        }
                );
            }
        }
    }

    /**
     * 生成图谱封面
     */
    private void takeViewSnapShot(View view) {
        // Only the detail's owner makes covers. The folder path ends with a separator, and the
        // file name is appended directly to it.
        if (view != null && detail != null && UserManager.getInstance().isCurrentUser(
                (int) detail.getOwner())) {
            LogUtils.warn(LOG_TAG, "getViewSnapShot_artworkId:" + detail.getId());
            String path = StorageConstants.DOCUMENT_DIR + File.separator + detail.getId() + File.separator;
            boolean createresult = FileUtils2.createDirs(path);
            if (createresult) {
                String fileName = path + "cover.jpg";
                ViewScreenshotUtils.saveViewSnapshot(view, fileName);
                //本地文件
                String cacheName = PathUtils.getNameWithoutExtension(fileName);
                String coverName = cacheName + ".jpg";
                boolean copyResult = FileUtils2.copyFile(new File(fileName), coverName);
                if (copyResult) {
                    if (cooperation != null) {
                        String oldImg = cooperation.getThumbImg();
                        // The previous thumbnail resource row, and its file when the name differs,
                        // are removed before the new cover is recorded.
                        if (!TextUtils.isEmpty(oldImg)) {
                            if (!oldImg.equals(cacheName)) {
                                FileUtils2.deleteFile(FileUtils2.findFile(path, oldImg));
                            }
                            //数据库
                            if (artworkDb != null) {
                                artworkDb.deleteResource(detail.getId(), oldImg);
                            }
                        }
                    }
                    //更新协作缩略图
                    if (!TextUtils.isEmpty(cacheName)) {
                        // The new thumbnail is stored on the cooperation, which is then refreshed
                        // from detail and saved. The cover is recorded as a resource and uploaded
                        // if the artwork is cooperative.
                        if (cooperation == null) {
                            cooperation = new ArtworkCooperation();
                        }
                        cooperation.setThumbImg(cacheName);
                        syncCooperationFromDetail();
                        ArtworkDetail.ResourceBean bean = createResourceBean(path + coverName);
                        //本地增加资源
                        addResource(bean);
                        //上传封面
                        uploadResource(bean);
                    }
                    if (mView != null) {
                        // The view receives the cooperation whenever the copy succeeded.
                        mView.showCooperation(cooperation);
                    }
                }
            }
            LogUtils.warn(LOG_TAG + "mArtworkDetail_id:", detail.getId());
        }
    }

    @Override
    public void onActionsLoaded(List<ArtworkDetail.Action> actions) {
        if (detail != null && actions != null && actions.size() > 0) {
            // Treats the first loaded action's time as the newest, so the list is expected newest
            // first. Local steps between the pointer and that time are discarded, and the pointer
            // and the cursor move to it.
            long latestTime = actions.get(0).getOperationTime();
            removeHistoryStep(latestTime);
            updateTime = latestTime;
            detail.setUpdateTime(latestTime);
            List<ArtworkDetail.Action> localActions = detail.getActions();
            if (localActions != null) {
                // Loaded actions are prepended to the in-memory list only; they are not written to
                // the repository or redrawn here.
                localActions.addAll(0, actions);
            } else {
                detail.setActions(actions);
            }
        }
    }

    /**
     * Same login guard and logging as sendWebSocketMessage, but the caller builds the message.
     */
    public void sendArtworkMessage(ArtworkMessage message) {
        if (CommonCore.getInstance().isLogin() && message != null) {
            String json = JsonUtils.toJson(message);
            sendMessage(json);
        } else {
            LogUtils.warn(LOG_TAG, "WebSocket_未登录");
            LogUtils.warn(LOG_TAG, "WebSocket_isLogin:" + CommonCore.getInstance().isLogin());
            LogUtils.warn(LOG_TAG, "WebSocket_mArtworkDetail:" + detail);
            if (detail != null) {
                LogUtils.warn(LOG_TAG, "WebSocket_mArtworkDetailID" + detail.getId());
            }
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        //初始化准备
        if (CommonCore.getInstance().isLogin()) {
            sendWebSocketMessage("reg");
            LogUtils.warn(LOG_TAG, "WebSocket_onOpen");
        } else {
            closeWebSocket();
            LogUtils.warn(LOG_TAG, "WebSocket_onOpen：未登录");
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Any close that finds the field still set schedules a reconnect on the UI thread,
        // including a close started by the server. closeWebSocket clears the field first, so a
        // deliberate close is not reconnected.
        LogUtils.warn(LOG_TAG, "WebSocket_onClose code:" + code + " reason:" + reason);
        if (mView != null) {
            mView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webSocket != null) {
                        webSocket.reconnect();
                        LogUtils.warn(LOG_TAG, "WebSocket_reconnect");
                    }
                }
            });
        }
    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged here.
        LogUtils.warn(LOG_TAG, "WebSocket_onError:" + ex.getMessage());
    }

    @Override
    public void onResourcesLoaded(List<ArtworkDetail.ResourceBean> resources) {
        // An empty or null batch goes straight to onAllFinished.
        if (detail != null && resources != null && resources.size() > 0) {
            List<ArtworkDetail.ResourceBean> localResources = detail.getResources();
            if (localResources != null) {
                // New resources are put in front of the existing list. On API N and later, the
                // combined list is sorted by upload time, newest first, and deduplicated by
                // equals, keeping the first and so newest copy. Below N, it stays unsorted.
                localResources.addAll(0, resources);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    List<ArtworkDetail.ResourceBean> sortedList =
                            localResources.stream().sorted(Comparator.comparing(ArtworkDetail.ResourceBean::getUploadTime).reversed()).collect(Collectors.toList());
                    sortedList = sortedList.stream().distinct().collect(Collectors.toList());
                    detail.setResources(sortedList);
                }
            } else {
                //没有资源
                detail.setResources(resources);
            }
            // Only the newly loaded batch is queued for download, not the whole merged list.
            enqueueResources(resources);
        } else {
            onAllFinished();
        }
    }

    @Override
    public void onFileIndexChanged(int position, int group) {
    }

    @Override
    public void onProgress(long percent, int position, long group) {
    }

    @Override
    public void onItemFailed(ArtworkDownloadBean group) {
    }

    @Override
    public void onArtworkCompleted(ArtworkDetail artworkDetail) {
    }

    @Override
    public void onArtworkError(ArtworkDetail artworkDetail, int position) {
    }

    @Override
    public void onFileProgress(FileUploadInfo fileUploadInfo, int position, long group) {

    }

    @Override
    public void onFileProgress(int progress, int position) {

    }
}
