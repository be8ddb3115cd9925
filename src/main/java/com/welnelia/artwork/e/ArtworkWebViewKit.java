/*
 * Bridges a native screen and the artwork page loaded into an X5 WebView. Native code pushes the
 * artwork detail to the page as JSON through javascript: URLs, and JS calls back through the
 * JsBridge methods, which are mapped onto the StepCallback. The page's file-chooser requests are
 * stored in uploadCallback and resolved later, either at once from a local file or after the host
 * activity reports a picked file. The order of calls matters: setArtworkDetail must come before
 * the page reports initComplete, addJsInterface must run so the page can call back, and
 * destroyWebView ends use of the view.
 */
package com.welnelia.artwork.e;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.InterWebListener;
import com.ycbjie.webviewlib.X5WebChromeClient;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.bean.cooperation.ActionoperationSetp;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.contract.ArtworkActionListener;
import com.welnelia.artwork.dialog.StepCallback;
import com.welnelia.artwork.mvp.ui.fragment.RecentProjectFragment;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.commoncore.util.ToastUtils;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class ArtworkWebViewKit
{
    private static final String TAG = "ArtworkWebViewKit";
    private Activity activity;
    WebView webView;
    private ArtworkDetail artworkDetail;
    /**
     * Set only by the page's initComplete call; until then informJsArtworkUpdate drops its push,
     * because the JS receiver is not yet defined.
     */
    private boolean jsReady;
    private StepCallback stepListener;
    private ArtworkActionListener progressListener;
    /**
     * The pending file-chooser callback from the page; it stays set until deliverUploadResult
     * hands it a result and clears it.
     */
    private ValueCallback<Uri[]> uploadCallback;
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes, which still fits in an int before widening to long.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 500;
    public static final int PROGRESS_MAX = 100;

    public ArtworkWebViewKit(Activity activity, WebView webView)
    {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Only runs when the detail exists, has actions and is flagged for PDF generation. For each
     * action whose parsed step is a video action, it saves a frame of the local video as a JPEG in
     * the artwork's document folder, then rewrites the step's url to the frame's bare name.
     */
    private void processVideoActions()
    {
        if (artworkDetail == null || artworkDetail.getActions() == null || !artworkDetail.isGeneratePdf())
        {
            return;
        }
        List<ArtworkDetail.Action> actions = artworkDetail.getActions();
        for (int i = 0; i < actions.size(); i++)
        {
            ArtworkDetail.Action action = actions.get(i);
            // Each action stores its step as a JSON string, so it is parsed here and written back
            // with toJson after a change.
            ActionoperationSetp actionoperationSetp = JsonUtils.fromJson(action.getOperationStep(), ActionoperationSetp.class);
            if (actionoperationSetp != null && actionoperationSetp.isVideoAction())
            {
                // For artwork id "a1" and index 2, the frame goes to
                // DOCUMENT_DIR/a1/tempVideo2.jpg.
                String outPutPic = StorageConstants.DOCUMENT_DIR + File.separator + artworkDetail.getId() + File.separator;
                String outPutVideoPath = FileUtils2.getLocalResourcePath(artworkDetail.getId(), actionoperationSetp.getUrl());
                String frameName = "tempVideo" + i + ".jpg";
                boolean isExists = FileUtils2.saveVideoFrame(outPutPic, frameName, outPutVideoPath);
                String finalVideoPath = outPutPic + frameName;
                // Both the save result and an existence check must pass; otherwise the action
                // keeps its original url.
                if (isExists && FileUtils2.isFileExists(finalVideoPath))
                {
                    String fileNameNoEx = PathUtils.getFileNameNoEx(finalVideoPath);
                    String newName = fileNameNoEx + ".jpg";
                    File renameFile = new File(finalVideoPath);
                    boolean isSuc = FileUtils2.renameFile(renameFile, newName);
                    String renameFilePath = renameFile.getParent() + File.separator + newName;
                    // If the rename fails but a file with the target name exists, the url is still
                    // rewritten; if neither holds, the frame is deleted and the step is left
                    // unchanged.
                    if (isSuc)
                    {
                        actionoperationSetp.setUrl(fileNameNoEx);
                        action.setOperationStep(JsonUtils.toJson(actionoperationSetp));
                    } else if (FileUtils2.isFileExists(renameFilePath))
                    {
                        //重命名失败但目标文件已存在时，删除临时视频封面的文件
                        FileUtils2.deleteFile(finalVideoPath);
                        actionoperationSetp.setUrl(fileNameNoEx);
                        action.setOperationStep(JsonUtils.toJson(actionoperationSetp));
                    } else
                    {
                        FileUtils2.deleteFile(finalVideoPath);
                    }
                }
            }
        }
    }

    /**
     * Nothing is sent when there is no detail or the page has not signalled initComplete, so
     * callers may call this early without effect.
     */
    public void informJsArtworkUpdate()
    {
        if (artworkDetail == null)
        {
            return;
        }
        if (!jsReady)
        {
            LogUtils.d(TAG, "informJsArtworkUpdate:js尚未完成初始化");
            return;
        }
        LogUtils.d(TAG, "informJsArtworkUpdate:js完成初始化");
        // Runs on the UI thread of the current top activity, because WebView calls must be made on
        // the UI thread and this may be reached from a JS bridge thread.
        CommonCore.getInstance().getTopActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (webView == null)
                {
                    return;
                }
                Gson gson = new Gson();
                if (artworkDetail.getActions() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // Sorts actions newest first by operation time, then drops duplicates by
                    // equals, keeping the first (newest) copy. The stream APIs need API 24, so on
                    // older devices the list is sent unsorted.
                    List<ArtworkDetail.Action> sortedActions = artworkDetail.getActions().stream().sorted(Comparator.comparing(ArtworkDetail.Action::getOperationTime).reversed()).collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());
                    artworkDetail.setActions(sortedActions);
                    if (stepListener != null && sortedActions != null && sortedActions.size() > 0)
                    {
                        // After the sort, index 0 holds the latest operation time, which is
                        // reported to the listener.
                        stepListener.onTimeUpdated(sortedActions.get(0).getOperationTime());
                    }
                }
                List<ArtworkDetail.ResourceBean> resources = artworkDetail.getResources();
                if (resources != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // Resources get the same treatment, ordered newest first by upload time.
                    List<ArtworkDetail.ResourceBean> resourcesTemp = resources.stream().sorted(Comparator.comparing(ArtworkDetail.ResourceBean::getUploadTime).reversed()).collect(Collectors.toList()).stream().distinct().collect(Collectors.toList());
                    artworkDetail.setResources(resourcesTemp);
                }
                // processVideoActions rewrites video step urls in place before serialization, so
                // the page receives frame names, not video paths.
                if (artworkDetail.isGeneratePdf())
                {
                    processVideoActions();
                }
                String json = gson.toJson(artworkDetail);
                LogUtils.d(TAG, json);
                if (!TextUtils.isEmpty(json))
                {
                    // The JSON is inserted directly as the call's argument, so the page receives
                    // it as a JS object literal.
                    webView.loadUrl(String.format("javascript:informArtworkUpdate(%s)", json));
                } else
                {
                    LogUtils.d(TAG, "informJsArtworkUpdate 出错了");
                }
            }
        });
    }

    /**
     * Disables all caching so each load fetches fresh content, allows file and content access, and
     * forbids universal access from file URLs. It then installs a chrome client that handles file
     * choosers and relays progress, and finally loads the artwork route.
     */
    public void initWebView()
    {
        com.tencent.smtt.sdk.WebSettings webSetting = webView.getSettings();
        webSetting.setAppCacheMaxSize(0);
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //不允许混合内容
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        if (webView != null && webView.getSettingsExtension() != null)
        {
            webView.getSettingsExtension().setDisplayCutoutEnable(true);
        }
        X5WebChromeClient webChromeClient = new X5WebChromeClient(webView, activity)
        {
            // Stores the callback first so any later deliverUploadResult resolves it. With exactly
            // three accept types, the third is read as type/subtype, for example "image/png" gives
            // the suffix "png". A file with that suffix in the artwork's document folder is then
            // returned at once, or null is returned if none is found.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams)
            {
                Log.d(TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                uploadCallback = valueCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length == 3)
                {
                    String suffix = acceptTypes[2].split("/")[1];
                    String imgPatch = StorageConstants.DOCUMENT_DIR + File.separator + artworkDetail.getId();
                    String patch = FileUtils2.getFileBySuffix(imgPatch, suffix);
                    Uri uri = FileUtils2.getUri(patch);
                    if (uri != null)
                    {
                        Uri[] results = new Uri[]{uri};
                        deliverUploadResult(results);
                    } else
                    {
                        deliverUploadResult(null);
                    }
                } else
                {
                    // With any other accept-type count, the callback stays pending and the
                    // listener is told. The result arrives later through onFileSelectResult or
                    // onMediaSelected.
                    if (stepListener != null)
                    {
                        stepListener.onDismissed();
                    }
                }
                // Returning true tells the WebView the app handles the chooser, so the stored
                // callback must eventually receive a value.
                return true;
            }
        };
        // Maps page load events onto progressListener: load end becomes onFinish, an error view
        // becomes onSave, and progress becomes onPageChanged.
        webChromeClient.setWebListener(new InterWebListener()
        {
            @Override
            public void hindProgressBar()
            {
                if (progressListener != null)
                {
                    progressListener.onFinish();
                }
                LogUtils.d(TAG, "webChromeClient_hindProgressBar");
            }

            @Override
            public void showErrorView(int type)
            {
                if (progressListener != null)
                {
                    progressListener.onSave();
                }
                LogUtils.d(TAG, "webChromeClient_showErrorView:" + type);
            }

            @Override
            public void showTitle(String title)
            {
                LogUtils.d(TAG, "webChromeClient_showTitle:" + title);
            }

            @Override
            public void startProgress(int newProgress)
            {
                if (progressListener != null)
                {
                    progressListener.onPageChanged(newProgress);
                }
                LogUtils.d(TAG, "webChromeClient_startProgress:" + newProgress);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(RecentProjectFragment.baseUrl + "#/artwork");
    }

    /**
     * Tears down on the UI thread. It detaches both clients so no callbacks reach this object,
     * blanks the page, clears history, destroys the view, and nulls the field so guarded methods
     * here become no-ops.
     */
    public void destroyWebView()
    {
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (webView != null)
                {
                    webView.setWebViewClient(null);
                    webView.setWebChromeClient(null);
                    webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    webView.clearHistory();
                    webView.destroy();
                    webView = null;
                }
            }
        });
    }

    /**
     * Deletes the whole shared cache directory, not only files created by this class.
     */
    public void clearTempDir()
    {
        FileUtils2.deleteDir(StorageConstants.CACHE_DIR);
    }

    /**
     * Exposes JsBridge to page scripts under the global name YmKcJsInterface; the page must use
     * exactly that name.
     */
    public void addJsInterface()
    {
        if (webView != null)
        {
            JsBridge jsInterface = new JsBridge();
            webView.addJavascriptInterface(jsInterface, "YmKcJsInterface");
        }
    }

    public void setArtworkDetail(ArtworkDetail artworkDetail)
    {
        this.artworkDetail = artworkDetail;
    }

    /**
     * Both arguments must be non-empty, but only hashCode is placed into the script, unquoted. The
     * caller must therefore pass a valid JS literal, such as a number or a quoted string.
     */
    public void informJsArtworkResourceUpdate(String hashCode, String value)
    {
        if (webView == null || TextUtils.isEmpty(hashCode) || TextUtils.isEmpty(value))
        {
            return;
        }
        CommonCore.getInstance().getTopActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtils.d(TAG, "informJsArtworkResourceUpdate hashCode:" + hashCode);
                // The view is checked again inside the runnable because destroyWebView may have
                // nulled it before this ran.
                if (webView != null)
                    webView.loadUrl(String.format("javascript:informResourceUpdate(%s)", hashCode));
            }
        });
    }

    /**
     * Unlike the other pushes, this calls loadUrl on the caller's thread without switching to the
     * UI thread.
     */
    public void sendGraphInfo(ArtworkGraphInfo message)
    {
        String json = JsonUtils.toJson(message);
        if (webView != null && json != null)
        {
            webView.loadUrl(String.format("javascript:getShape(%s)", json));
            LogUtils.d(TAG, "onSelectGraph");
        }
    }

    /**
     * Null data means the picker was cancelled, so the pending chooser is resolved with null to
     * release it.
     */
    public void onFileSelectResult(int requestCode, Intent data)
    {
        if (data == null)
        {
            deliverUploadResult(null);
            return;
        }
        // Only request code 223 is handled. The picked path comes from the "file_info" extra, and
        // with any other code the chooser callback stays pending.
        if (requestCode == 223)
        {
            //文件
            String filePath = data.getStringExtra("file_info");
            File file = new File(filePath);
            long fileSize = FileUtils2.getFileLength(file);
            LogUtils.d(TAG, "onFileSelectResult_fileSize:" + fileSize);
            // Files larger than MAX_FILE_SIZE are rejected and the chooser is resolved with null.
            if (fileSize > MAX_FILE_SIZE)
            {
                deliverUploadResult(null);
                ToastUtils.show("所选文件不能大于20M");
                return;
            }
            Uri uri = FileUtils2.getUri(filePath);
            // Valid files are passed to the listener instead of the chooser callback, so the
            // listener's flow must later call deliverUploadResult.
            if (stepListener != null)
            {
                stepListener.onFileSelected(uri);
            }
        }
    }

    /**
     * Hands the result to the page at most once per chooser request, since the field is cleared
     * after use; null tells the page nothing was chosen.
     */
    public void deliverUploadResult(Uri[] results)
    {
        if (uploadCallback != null)
        {
            LogUtils.d(TAG, "onUploadMedia");
            uploadCallback.onReceiveValue(results);
            uploadCallback = null;
        }
    }

    /**
     * Handles the media picker result for request code 222 while a chooser is pending; any other
     * case resolves the chooser with null. It resolves the Uri to a path, rejects empty or
     * oversized files by deleting them, and copies valid ones into the artwork's document folder.
     * The copy's Uri is then passed to the listener.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onMediaSelected(int requestCode, Uri uri)
    {
        //媒体文件
        if (requestCode == 222 && uploadCallback != null)
        {
            String imgPath = null;
            try
            {
                // Path resolution can throw; a failure leaves imgPath null, which is treated like
                // a cancel.
                imgPath = FileUtils2.getPath(activity, uri);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (imgPath == null)
            {
                deliverUploadResult(null);
                return;
            }
            File file = new File(imgPath);
            long fileSize = FileUtils2.getFileLength(file);
            LogUtils.d(TAG, "fileSize_fileSize:" + fileSize);
            if (fileSize <= 0)
            {
                deliverUploadResult(null);
                FileUtils2.deleteFile(imgPath);
                return;
            }
            if (fileSize > MAX_FILE_SIZE)
            {
                deliverUploadResult(null);
                FileUtils2.deleteFile(imgPath);
                ToastUtils.show("所选文件不能大于20M");
                return;
            }
            if (stepListener != null)
            {
                // For a picked ".../photo.png", fileNameNoEx is "photo" and suffix is "png", so
                // the copy is named photo.png in DOCUMENT_DIR/<id>/.
                String imgPatch = StorageConstants.DOCUMENT_DIR + File.separator + artworkDetail.getId() + File.separator;
                String fileNameNoEx = PathUtils.getFileNameNoEx(imgPath);
                String suffix = FileUtils2.getExtension(imgPath);
                String finalName = fileNameNoEx + "." + suffix;
                FileUtils2.createDirs(imgPatch);
                boolean isSuc = FileUtils2.copyFile(file, imgPatch, finalName);
                // The cache directory is cleared after copying, whether or not the copy succeeded,
                // so the copy in the document folder is the only kept file.
                FileUtils2.deleteDir(StorageConstants.CACHE_DIR);
                if (isSuc)
                {
                    Uri filePathUri = FileUtils2.getUri(imgPatch + File.separator + finalName);
                    stepListener.onFileSelected(filePathUri);
                } else
                {
                    deliverUploadResult(null);
                }
            } else
            {
                deliverUploadResult(null);
            }
        } else
        {
            deliverUploadResult(null);
        }
    }

    public void setStepListener(StepCallback stepListener)
    {
        this.stepListener = stepListener;
    }

    public void setProgressListener(ArtworkActionListener listener)
    {
        this.progressListener = listener;
    }

    /**
     * 提供给js调用的接口
     */
    public class JsBridge
    {
        /**
         * Methods here are called by page scripts; those that touch the WebView post to the UI
         * thread.
         */
        @JavascriptInterface
        public void pressedBack()
        {
        }

        /**
         * Forwards to the listener's onNextStep; nothing happens without a listener.
         */
        @JavascriptInterface
        public void onNextStep()
        {
            if (stepListener != null)
            {
                stepListener.onNextStep();
                LogUtils.d(TAG, "onNextStep");
            }
        }

        /**
         * The page's last-step signal is mapped to the listener's onUpload.
         */
        @JavascriptInterface
        public void onLastStep()
        {
            if (stepListener != null)
            {
                stepListener.onUpload();
                LogUtils.d(TAG, "onLastStep");
            }
        }

        /**
         * The message is only logged. onDownload fires only when the detail has a non-empty id and
         * a listener is set.
         */
        @JavascriptInterface
        public void sendInvite(final String message)
        {
            LogUtils.d(TAG, message);
            if (artworkDetail != null && !TextUtils.isEmpty(artworkDetail.getId()))
            {
                if (stepListener != null)
                {
                    LogUtils.d(TAG + "_artworkId:", artworkDetail.getId() + "__artworkTitle:" + artworkDetail.getName());
                    stepListener.onDownload();
                }
            }
        }

        /**
         * Maps the page's PDF request to the listener's onDelete; the log runs even without a
         * listener.
         */
        @JavascriptInterface
        public void onGenreatePdf()
        {
            if (stepListener != null)
            {
                stepListener.onDelete();
            }
            LogUtils.d(TAG, "onGenreatePdf");
        }

        /**
         * The page's graph-select request maps to onSend; the listener later answers through
         * sendGraphInfo.
         */
        @JavascriptInterface
        public void onOpenGraphSelect()
        {
            if (stepListener != null)
            {
                stepListener.onSend();
            }
        }

        /**
         * The page's command string is loaded as a URL on the UI thread, so it can be a
         * javascript: call or a page address.
         */
        @JavascriptInterface
        public void onPlayVideo(final String cmd)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    webView.loadUrl(cmd);
                    LogUtils.d(TAG, "onPlayVideo cmd:" + cmd);
                }
            });
        }

        /**
         * Forwards content and id to onRenamed without checking for empty values.
         */
        @JavascriptInterface
        public void saveComponent(final String content, final String id)
        {
            if (stepListener != null)
            {
                stepListener.onRenamed(content, id);
            }
            LogUtils.d(TAG + "saveComponent_content：", content);
            LogUtils.d(TAG + "saveComponent_id：", id);
        }

        /**
         * When both content and id are non-empty, the listener receives onRenamed and then
         * onConfirmed(true). If either is empty, only onConfirmed(false) is sent.
         */
        @JavascriptInterface
        public void saveFinishPage(final String content, final String id)
        {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(id))
            {
                if (stepListener != null)
                {
                    stepListener.onRenamed(content, id);
                }
                LogUtils.d(TAG + "saveFinishPage_content：", content);
                LogUtils.d(TAG + "saveFinishPage_id：", id);
                if (stepListener != null)
                {
                    stepListener.onConfirmed(true);
                }
                return;
            }
            if (stepListener != null)
            {
                stepListener.onConfirmed(false);
            }
        }

        /**
         * Sets the flag before pushing, so the push is not dropped by the readiness check.
         */
        @JavascriptInterface
        public void initComplete()
        {
            jsReady = true;
            informJsArtworkUpdate();
            LogUtils.d(TAG, "initComplete:js完成初始化");
        }

        /**
         * Lets the page request a fresh push; it still sends nothing before initComplete or
         * without a detail.
         */
        @JavascriptInterface
        public void getArtworkContent()
        {
            LogUtils.d(TAG, "mArtworkContent");
            informJsArtworkUpdate();
        }
    }
}
