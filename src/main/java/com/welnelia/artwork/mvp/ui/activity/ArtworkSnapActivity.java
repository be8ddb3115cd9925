/*
 * Renders an artwork in a web view, exports it to a PDF and lets the user share the file through
 * the share manager's WeChat call. initView reads the ArtworkDetail from the intent, prepares the
 * web view kit and creates the PdfExporter over the same web view. initListener chains the two:
 * when rendering reports onFinish, export starts one second later on the handler. Exporter
 * callbacks update the label and progress bar and, on success, record the output path that the
 * share button requires. Cancel and onDestroy both drop pending handler work and release the
 * exporter.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.contract.ArtworkActionListener;
import com.welnelia.artwork.e.ArtworkWebViewKit;
import com.welnelia.artwork.e.PdfExporter;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.g.ShareManager;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.ToastUtils;

/**
 * 画板抓拍界面
 *
 */
public class ArtworkSnapActivity extends BaseActivity {

    @BindView(R2.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R2.id.tv_label)
    TextView tvLabel;
    @BindView(R2.id.web_view_edit)

    WebView webView;    // 渲染图稿的webview

    private PdfExporter loader;
    private ArtworkDetail detail;
    private ArtworkWebViewKit presenter;
    /**
     * Set to true only in onSuccess and never reset, so after an export error sharing stays
     * blocked.
     */
    private boolean pdfReady; // 标识pdf文件是否处理ok了
    private String pdfPath; // 产物路径
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posted runnables run there and may touch views.
     */
    private final Handler handler = new Handler();
    private static final String TAG = "ArtworkSnapActivity";

    @Override
    protected int createViewLayoutId() {
        return R.layout.aw_activity_artwork_snap;
    }

    @OnClick(R2.id.tv_cancel)
    void onCancel(View view) {
        release();
        finish();
    }

    /**
     * Removing all callbacks first stops a pending delayed startExport from running after the user
     * cancels.
     */
    private void release() {
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.release();
        }

        if (presenter != null) {
            // Deletes the kit's temporary directory before the screen closes.
            presenter.clearTempDir();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing callbacks here covers a screen destroyed without going through onCancel, such
        // as during the one-second wait before export.
        handler.removeCallbacksAndMessages(null);
        // 释放导出器
        if (loader != null) {
            loader.release();
        }

        //进行清理的动作
        if (presenter != null) {
            presenter.destroyWebView();
        }
        // super.onDestroy runs last, after the exporter and web view are released.
        super.onDestroy();
    }

    @OnClick(R2.id.iv_wechat)
    void onShare2Wechat(View view) {
        // All three checks are needed: the flag alone does not prove a path was delivered, and the
        // share title below reads detail.
        if (!pdfReady || TextUtils.isEmpty(pdfPath) || detail == null) {
            ToastUtils.show("pdf正在导出");
            return;
        }

        // Example: a detail whose id is 42 is shared with the title 42.pdf.
        String title = detail.getId() + ".pdf";
        Drawable drawable = getDrawable(R.mipmap.ic_launcher);
        ShareManager.getInstance().shareImageToWechat(pdfPath, title, drawable);
    }

    @Override
    public void initListener() {
        // 回调
        presenter.setProgressListener(new ArtworkActionListener() {
            @Override
            public void onPageChanged(int page) {
                // 页面变更进度
                tvLabel.setText("正在渲染画面：" + page + "%");
                progressBar.setProgress(page);
            }

            @Override
            public void onFinish() {
                tvLabel.setText("正在获取图稿信息...");
                // Export is deferred 1000 ms on the main-thread handler; release and onDestroy
                // remove this runnable if the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loader.startExport(); // 延时后开始导出
                    }
                }, 1000);

            }

            @Override
            public void onSave() {
                // 不需要，此处不保存
            }
        });

        // 导出回调
        loader.setExportListener(new PdfExporter.ExportListener() {
            @Override
            public void onStart() {
                // The view is read into a local and null-checked because the binding's unbind sets
                // this field to null, so a callback arriving after that is ignored rather than
                // failing.
                TextView tv = tvLabel;
                if (tv != null) {
                    tv.setText("图稿信息获取成功...");
                }
            }

            @Override
            public void onPageChanged(int i) {
                // 通知处理进度
                TextView tv = tvLabel;
                if (tv != null) {
                    // i is zero-based, so i = 0 is shown as page 1.
                    tv.setText("正在处理第" + (i + 1) + "页...");
                }
            }

            @Override
            public void onProgress(int progress) {
                if (progressBar != null) {
                    // The bar receives the exporter's progress value unchanged, replacing the
                    // render percentage shown earlier.
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(String pdfpath, String title) {
                // 处理完毕
                TextView tv = tvLabel;
                if (tv != null && !TextUtils.isEmpty(title)) {
                    tv.setText(title);
                }
                // Saves the output path and enables sharing; when the title is non-empty, it
                // replaces the progress label.
                pdfPath = pdfpath;
                pdfReady = true;
            }

            @Override
            public void onError(String error) {
                // 处理出错了
                TextView tv = tvLabel;
                if (tv != null && !TextUtils.isEmpty(error)) {
                    // The error text replaces the label; pdfReady stays false, so the share button
                    // keeps reporting that the export is in progress.
                    tv.setText(error);
                }
            }
        });
    }

    /**
     * 启动画板界面显示
     */
    public static void start(Activity activity, ArtworkDetail detail) {

        // Storage read and write are requested with request code 100; the toast appears when
        // requestPermissions returns false.
        String[] permissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        Intent intent = new Intent(activity, ArtworkSnapActivity.class);
        if (!PermissionUtils.requestPermissions(activity, 100, permissions)) {
            ToastUtils.show("没有处理sd卡读写权限");
        }

        // The detail is passed as an extra under artworkDetail, which initView reads back with
        // getSerializableExtra.
        intent.putExtra("artworkDetail", detail);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The screen must be launched through start so that this extra is present, because detail
        // is dereferenced below without a check.
        detail = (ArtworkDetail) getIntent().getSerializableExtra("artworkDetail");
        // 初始化webview
        presenter = new ArtworkWebViewKit(this, webView);
        // The web view and its JavaScript interface are set up before any artwork data is sent to
        // the page.
        presenter.initWebView();
        presenter.addJsInterface();

        // 填充数据
        detail.setGeneratePdf(true);
        // setGeneratePdf(true) just above marks the detail for PDF output before the kit receives
        // it and is told to show it.
        presenter.setArtworkDetail(detail);
        presenter.informJsArtworkUpdate(); //通知展示

        // 数据导出
        loader = new PdfExporter();
        // initListener calls into both presenter and loader, so they must be created here first.
        loader.init(webView, detail);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initData() {

    }
}
