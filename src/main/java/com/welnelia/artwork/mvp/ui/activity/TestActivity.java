/*
 * Test screen that inflates a layout from the localfile module and binds its btn_test click. It
 * creates a FileDownloader given this activity and a TemplateResourceDownloader that reports to
 * this activity through setListener. It implements the callbacks of both downloaders, and every
 * callback body, like the click handler, is empty, so events arrive and are dropped.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.template.TemplateResource;
import com.welnelia.artwork.e.TemplateResourceDownloader;
import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.download.FileDownloader;

import java.util.List;

/**
 * describe: 测试
 */
public class TestActivity extends AppCompatActivity implements FileDownloader.DownloadCallback, TemplateResourceDownloader.DownloadCallback {
    /**
     * 文件下载器
     */
    private FileDownloader fileDownloader;
    /**
     * Created in onCreate and wired to this activity through setListener.
     */
    private TemplateResourceDownloader resourceLoader;

    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This R is com.welnelia.localfile.R, so the layout comes from the localfile module's
        // resources.
        setContentView(R.layout.activity_test);
        // Binding must follow setContentView, because the generated binding looks up btn_test in
        // the window's decor view.
        ButterKnife.bind(this);
        // The downloader receives this activity, which implements FileDownloader.DownloadCallback.
        fileDownloader = new FileDownloader(this);
        resourceLoader = new TemplateResourceDownloader();
        resourceLoader.setListener(this);
    }

    /**
     * The click is bound through the R2 id because annotation values must be compile-time
     * constants.
     */
    @OnClick(R2.id.btn_test)
    void onTestClick(View view) {
    }

    @Override
    public void onStart(DownloadFileInfo info) {

    }

    @Override
    public void onProgress(DownloadFileInfo info) {

    }

    @Override
    public void onFinished(DownloadFileInfo info) {

    }

    @Override
    public void onCountChanged(int downloadCount, int totalCount) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onFileInfoUpdated(DownloadFileInfo info) {

    }

    /**
     * Receives the overall result flag and the list of template resources, and ignores both.
     */
    @Override
    public void onAllDownloaded(boolean success, List<TemplateResource> templateResources) {

    }

    @Override
    public void onDownloadFailed(String templateId, TemplateResource resource) {

    }

    @Override
    public void onDownloadSaved(String templateId, String saveName, String filePath) {
    }

    /**
     * This overload is told apart from onProgress(DownloadFileInfo) only by its parameters, and it
     * is also empty.
     */
    @Override
    public void onProgress(long total, int current, long speed) {
    }
}
