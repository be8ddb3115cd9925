/*
 * Hosts a full-screen WebView that loads the "url" intent extra, shows an error panel with a
 * reload button when the main page fails, and sends tel: links to a dialer helper. Page file
 * inputs and the "android" JavaScript bridge both lead to one image picker, which offers a gallery
 * pick or a camera capture into a fixed file. onActivityResult then downscales and recompresses
 * the image, inserts it into MediaStore and hands that URI to whichever WebView callback is
 * pending. The pending callback fields and the upload tag are shared state that each result path
 * must clear so the next chooser can open.
 */
package com.fenriza.ymkc.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.NetworkUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.DialHelper;
import com.fenriza.ymkc.ui.widget.ProgressWebView;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 通用WebView界面
 */
public class MyWebViewActivity extends BaseActivity {

    /**
     * Request code shared by the picker launch and onActivityResult; both must use this value for
     * a result to reach the upload handlers.
     */
    private int fileChooserRequestCode = 1234;
    /**
     * Callback from the older openFileChooser overloads; onActivityResult checks it first, and
     * onSingleFileResult clears it after answering.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser; it must be answered (null on cancel or failure) before it
     * is dropped, or the page cannot open another chooser.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Tag from an "upload|<tag>" bridge call; while it is non-empty, upload requests carrying a
     * different tag are refused.
     */
    private String uploadTag;
    /**
     * Where the camera writes its capture; it is read back when the picker result carries no data
     * URI.
     */
    private Uri cameraImageUri;
    private String currentImagePath;
    /**
     * Keeps the first computed capture path so every later capture reuses the same file.
     */
    private String savedImagePath;
    /**
     * Set by a bridge-started upload and cleared by onShowFileChooser; it lets onActivityResult
     * reset the tag when no WebView callback is waiting.
     */
    private boolean uploadInProgress;

    public ProgressWebView webView;
    public JsBridge jsBridge;
    private Titlebar titleBar;
    private String title;
    private String url;
    private String extraText;

    /**
     * Swaps the WebView for the network-problem panel; the reload button in initListener reverses
     * this.
     */
    private void showErrorPage() {
        webView.setVisibility(View.GONE);
        mNetworkProblemLl.setVisibility(View.VISIBLE);
    }

    /**
     * On Jelly Bean and later, storage and camera permissions are requested through the base
     * activity's RxPermissions before the picker opens. A denial answers any pending
     * filePathCallback with null and drops the upload tag, so a later bridge call is not refused
     * as a duplicate.
     */
    private void checkPermissionsAndPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] phonePermission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            mRxPermissions
                    .request(phonePermission)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                openImagePicker();
                            } else {
                                ToastUtils.show(R.string.permission_write_storage_rationale);
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(null);
                                    filePathCallback = null;
                                }
                                uploadTag = null;
                            }
                        }
                    });
        } else {
            openImagePicker();
        }
    }

    private void openImagePicker() {
        // The capture file sits in the public Pictures directory under a fixed name; the first
        // call sets both paths to ".../Pictures/merchant_apply.jpg" and later calls reuse it.
        String picDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        if (TextUtils.isEmpty(savedImagePath)) {
            currentImagePath = picDir + "merchant_apply.jpg";
            savedImagePath = currentImagePath;
        } else {
            currentImagePath = savedImagePath;
        }
        File imgFile = new File(currentImagePath);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // AUTHORITY 和之前AndroidMainifest清单文件中定义的是一样的
            cameraImageUri = FileProvider.getUriForFile(this, "com.kkjy.mskmd.fileprovider", imgFile);
        } else {
            cameraImageUri = Uri.fromFile(imgFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // The gallery pick intent drives the chooser and the camera intent is added as an initial
        // intent, so both sources appear in one dialog; the result returns to onActivityResult.
        Intent choose = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(choose, "Image Chooser");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});
        startActivityForResult(chooser, fileChooserRequestCode);
    }

    /**
     * Asks the media scanner to index the file behind cameraImageUri so gallery apps can list it.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(cameraImageUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    protected int createViewLayoutId() {
        // Resize mode shrinks the WebView when the keyboard opens so focused page inputs stay
        // visible; the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.activity_webview;
    }

    @SuppressLint("JavascriptInterface")
    public void registerJsBridge() {
        jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Routing order: the legacy callback wins, then the newer one. With neither, but a bridge
        // upload in progress, the result is dropped and the flag and tag are reset so the next
        // upload request is accepted.
        if (requestCode == fileChooserRequestCode) {
            if (uploadMessage != null) {
                onSingleFileResult(resultCode, intent);
            } else if (filePathCallback != null) {
                onMultiFileResult(resultCode, intent);
            } else if (uploadInProgress) {
                uploadInProgress = false;
                uploadTag = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first and leaves the activity only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page stops the current page's scripts and media before destroy. Any
        // exception is swallowed so super.onDestroy and the RxBus unregister, paired with the
        // register in initView, still run.
        try {
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearDisappearingChildren();
            webView.clearHistory();
            webView.clearAnimation();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onFailure(String tag, int errorCode, String errorMessage) {
        super.onFailure(tag, errorCode, errorMessage);
        ToastUtils.show(errorMessage);
        hideLoading();
    }

    @Override
    public void onSuccess(String tag, Object t, int errCode) {
        super.onSuccess(tag, t, errCode);
        hideLoading();
    }

    /**
     * Holds the activity only through a weak reference and ignores messages once it is gone;
     * msg.what 2 shows the share_cancel string, 3 shows share_fial, and 1 or any other value does
     * nothing.
     */
    class ShareHandler extends Handler {
        WeakReference<MyWebViewActivity> activityRef;

        ShareHandler(MyWebViewActivity activity) {
            activityRef = new WeakReference<MyWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWebViewActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        break;
                    case 2:
                        ToastUtils.show(R.string.share_cancel);
                        break;
                    case 3:
                        ToastUtils.show(R.string.share_fial);
                        break;
                }
            }
        }
    }

    /**
     * Object exposed to page JavaScript. Its methods run on a WebView background thread rather
     * than the UI thread, which is why picker work is posted with runOnUiThread.
     */
    public class JsBridge {
        WeakReference<MyWebViewActivity> activityRef;

        protected JsBridge(MyWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Finishes the activity whatever value the page passes.
         */
        @JavascriptInterface
        public void closeWeb(String value) {
            finish();
        }

        /**
         * Dispatches on the string the page sends: "close" finishes, "goUser" finishes and posts
         * RxBus event 2003 with an empty payload, and "upload|<tag>" starts an image pick; other
         * values are ignored.
         */
        @JavascriptInterface
        public void setCloseWeb(String value) {
            if (TextUtils.equals("close", value)) {
                finish();
            } else if (TextUtils.equals("goUser", value)) {
                finish();
                RxBus.getInstance().post(2003, "");
            } else if (value != null && value.startsWith("upload|")) {
                // For example, "upload|idFront" gives the tag "idFront"; replace removes every
                // "upload|" occurrence, not only the prefix.
                String tag = value.replace("upload|", "");
                // A different pending tag blocks the request with a please-wait toast; the same
                // tag, or no pending tag, lets it through.
                if (!(TextUtils.isEmpty(uploadTag) || uploadTag.equals(tag))) {
                    ToastUtils.show("图片上传中请稍等...");
                    return;
                }

                uploadTag = tag;
                // "upload|" alone leaves an empty tag and stops here without opening the picker.
                if (TextUtils.isEmpty(uploadTag)) {
                    return;
                }
                uploadInProgress = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissionsAndPick();
                    }
                });
            }
        }
    }

    @Override
    public void initListener() {
        // throttleFirst keeps only the first tap in each one-second window; taps while offline are
        // ignored and leave the error panel showing.
        RxView.clicks(mReloadTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }
                // INVISIBLE rather than GONE marks a reload in progress; onPageFinished looks for
                // exactly this state before revealing the page.
                webView.setVisibility(View.INVISIBLE);
                mNetworkProblemLl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(url)) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * Answers the legacy callback. A result with a data URI is a gallery pick, while RESULT_OK
     * without one means the camera wrote to cameraImageUri. Either image is downscaled by
     * loadScaledBitmap, copied into MediaStore, and the new URI is delivered; any exception goes
     * to CrashHandler and null is delivered instead, as on cancel. The field is cleared last so
     * onActivityResult stops routing here.
     */
    private void onSingleFileResult(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                try {
                    Bitmap bitmap = loadScaledBitmap(this, uri);
                    String extr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    uri = Uri.parse(extr);
                    uploadMessage.onReceiveValue(uri);
                } catch (Exception e) {
                    CrashHandler.getInstance().handleException(e, "MyWebViewActivity->chooseBelow1()", false);
                    uploadMessage.onReceiveValue(null);
                }
            } else {
                try {
                    Bitmap bitmap = loadScaledBitmap(this, cameraImageUri);
                    String extr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    Uri uri = Uri.parse(extr);
                    uploadMessage.onReceiveValue(uri);
                } catch (Exception ex) {
                    CrashHandler.getInstance().handleException(ex, "MyWebViewActivity->chooseBelow2()", false);
                    uploadMessage.onReceiveValue(null);
                }
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RxBus.getInstance().register(this);
        titleBar = (Titlebar) findViewById(R.id.title_bar);
        webView = (ProgressWebView) findViewById(R.id.wv_ad);
        webView.setWebChromeClient(new WebChromeClient() {
            // Not @Override: these overloads are hidden hooks that older WebViews call for file
            // inputs. All three funnel here and open the picker directly, without the permission
            // request used by onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                LogUtils.log("ZhouT", "运行方法 openFileChooser-1");
                uploadMessage = valueCallback;
                // 调用android的图片选择流程
                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
                // The dialog names the requesting origin; OK grants and Cancel denies, with retain
                // set to false so the choice is not stored.
                if (callback != null) {
                    new AlertDialog.Builder(MyWebViewActivity.this)
                            .setMessage(s + " 请求获取您的位置信息")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(s, true, false);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(s, false, false);
                                }
                            })
                            .show();
                }
                super.onGeolocationPermissionsShowPrompt(s, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // From API 23, onReceivedError with a WebResourceRequest reports main-frame
                // failures, so title sniffing runs only on older versions; for example, a title
                // "404 Not Found" shows the error panel.
                if (Build.VERSION.SDK_INT >= 23) return;
                // 处理网络错误时，页面显示问题
                if (!TextUtils.isEmpty(title)
                        && (title.contains("404")
                        || title.contains("500")
                        || title.contains("Error")
                        || title.equals(getString(R.string.web_page_not_open)))) {
                    MyWebViewActivity.this.showErrorPage();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A still-pending callback is answered with null before it is replaced so its page
                // request does not hang; returning true tells the WebView this activity will
                // deliver the result.
                if (MyWebViewActivity.this.filePathCallback != null) {
                    MyWebViewActivity.this.filePathCallback.onReceiveValue(null);
                }
                MyWebViewActivity.this.filePathCallback = filePathCallback;

                uploadInProgress = false;
                checkPermissionsAndPick();
                return true;
            }
        });
        titleBar.attachActivity(this);

        Intent intentFrom = getIntent();
        // Both extras may be absent: with no url nothing loads, and an empty title hides the title
        // bar.
        url = intentFrom.getStringExtra("url");
        title = intentFrom.getStringExtra("title");
        titleBar.getTvTitle().setText(title);
        if (TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.GONE);
        }

        // Settings
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            // 不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 允许JS弹窗
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // From Lollipop, mixed content is blocked, so an https page cannot load http
            // resources.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webSettings.setDefaultTextEncodingName("utf-8");
            // 设置适应屏幕
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            //设置定位的数据库路径
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // Geolocation permission data goes into a private app directory named "database".
            String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationDatabasePath(dir);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Only a reload started from the error panel leaves the WebView INVISIBLE; it is
                // then shown again after a 200 ms delay.
                if (MyWebViewActivity.this.webView.getVisibility() == View.INVISIBLE) {
                    MyWebViewActivity.this.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyWebViewActivity.this.webView.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // tel: links go to DialHelper with the base activity's permission helper, so
                // "tel:12345" dials "12345"; every other URL loads inside this WebView instead of
                // an external browser.
                if (!TextUtils.isEmpty(s) && s.startsWith("tel:")) {
                    String tel = s.replace("tel:", "");
                    BaseActivity activity = MyWebViewActivity.this;
                    DialHelper.callPhone(activity, activity.mRxPermissions, tel);
                    return true;
                }
                webView.loadUrl(s);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images are ignored; only a main-frame failure
                // swaps in the error panel.
                if (request.isForMainFrame()) {
                    MyWebViewActivity.this.showErrorPage();
                }
            }
        });

        // Load Url
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        registerJsBridge();
        initNetworkProblemView();
    }

    /**
     * Same flow as onSingleFileResult for the array-based callback: the resulting URI is wrapped
     * in a one-element array, and null is sent on cancel or error before the field is cleared.
     */
    private void onMultiFileResult(int resultCode, Intent intent) {
        Uri[] uris = null;
        LogUtils.log("ZhouT", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                try {
                    Bitmap bitmap = loadScaledBitmap(this, uri);
                    String extr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    uri = Uri.parse(extr);
                    uris = new Uri[]{uri};
                    filePathCallback.onReceiveValue(uris);
                } catch (Exception e) {
                    CrashHandler.getInstance().handleException(e, "MyWebViewActivity->chooseAbove1()", false);
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                try {
                    Bitmap bitmap = loadScaledBitmap(this, cameraImageUri);
                    String extr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    uris = new Uri[1];
                    Uri uri = Uri.parse(extr);
                    uris[0] = uri;
                    filePathCallback.onReceiveValue(uris);
                } catch (Exception e) {
                    CrashHandler.getInstance().handleException(e, "MyWebViewActivity->chooseAbove2()", false);
                    filePathCallback.onReceiveValue(null);
                }
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Keeps a bitmap's JPEG encoding at or below 2048 KB. It encodes at quality 100; if that is
     * larger, quality steps down by 5 (95, 90, ...) until the size fits or quality 0 has been
     * tried, and the final bytes are decoded into a new bitmap. A bitmap already within the limit
     * is returned as is, and any exception, including a null input, yields null.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        //大于2M压缩成2M
        ByteArrayInputStream in = null;
        Bitmap bm = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (baos.toByteArray().length / 1024 > 2048) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

                options -= 5;
                // The size check uses whole kilobytes, so up to 2049 KB minus one byte still
                // passes; stopping below quality 0 makes the loop end even when quality 0 is still
                // too big.
                while (baos.toByteArray().length / 1024 > 2048 && options >= 0) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options -= 5;
                }

                in = new ByteArrayInputStream(baos.toByteArray());
                bm = BitmapFactory.decodeStream(in, null, null);
            } else {
                bm = bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bm;
    }

    /**
     * Decodes the image behind a content URI at reduced size. A bounds-only pass reads the
     * dimensions, a sample size is chosen from them, and a second stream decodes the image
     * subsampled, which compressBitmap then caps in size. Returns null when the dimensions cannot
     * be read.
     */
    public static Bitmap loadScaledBitmap(Activity activity, Uri imageUri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(imageUri);
        //创建一个bitmap的创建工厂类
        BitmapFactory.Options o = new BitmapFactory.Options();
        //仅仅解码边沿区域
        o.inJustDecodeBounds = true;
        o.inDither = true;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        //读取图片的宽度和高度，并不是真实加载到内存中
        BitmapFactory.decodeStream(in, null, o);
        //关闭输入流
        in.close();

        int width = o.outWidth;
        int height = o.outHeight;

        //判断拍照图片的实际大小
        if (width == -1 || height == -1) {
            return null;
        }

        //设置比例
        final int WIDTH = 480;
        final int HEIGHT = 800;
        int scale = 1;
        // Landscape or square images are scaled by width against 480, and portrait images by
        // height against 800, using integer division: 4000x3000 gives 8, 3000x4000 gives 5, and
        // 400x300 stays 1.
        if (width >= height && width > WIDTH) {
            scale = (int) (width / WIDTH);
        } else if (width < height && height > HEIGHT) {
            scale = (int) (height / HEIGHT);
        }
        if (scale <= 0) {
            scale = 1;
        }

        //再次创建一个bitmap工厂类
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.inSampleSize = scale;
        factoryOptions.inDither = true;
        factoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        //真实加载(按比例缩放)
        in = activity.getContentResolver().openInputStream(imageUri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, factoryOptions);
        //关闭输入流
        in.close();

        // Only the intermediate bitmap is recycled, and only when compressBitmap returned a
        // different object, so the returned bitmap is never recycled here.
        Bitmap realBitmap = compressBitmap(bitmap);
        if (bitmap != null && bitmap != realBitmap) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return realBitmap;
    }

    @Override
    public void initData() {

    }
}
