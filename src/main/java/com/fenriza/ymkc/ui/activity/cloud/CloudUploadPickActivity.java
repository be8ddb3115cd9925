/*
 * Shows the upload categories for the cloud folder passed in the curFolderInfo extra. Each
 * category row starts the upload file selection with that folder and a FileCategory, then closes
 * this page. The add row instead posts event 20005 on RxBus and closes. onCreate and finish set
 * the vertical open and close animations, so every close that goes through finish uses the same
 * exit animation.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.IntentHelper;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @Desc: 云盘-上传-文件选择页面
 */
public class CloudUploadPickActivity extends BaseActivity {
    @BindView(R.id.logo_iv)
    ImageView mLogoIv;

    @BindView(R.id.logo_tv)
    TextView mLogoTv;

    @BindView(R.id.word_ll)
    LinearLayout mWordLl;

    @BindView(R.id.picture_ll)
    LinearLayout mPictureLl;

    @BindView(R.id.music_ll)
    LinearLayout mMusicLl;

    @BindView(R.id.video_ll)
    LinearLayout mVideoLl;

    @BindView(R.id.other_ll)
    LinearLayout mOtherLl;

    @BindView(R.id.add_ll)
    LinearLayout mAddLl;

    @BindView(R.id.close_iv)
    ImageView mCloseIv;

    /**
     * Null when the extra is absent; it is passed unchanged to each category row's IntentHelper
     * call.
     */
    private CloudDiskFileInfoBean currentFolderInfo;

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the close animation replaces the default one; the close
        // button, add row and category rows all close through here.
        overridePendingTransition(0, R.anim.activity_vertical_close_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the transition that opens this page uses the vertical enter
        // and exit animations.
        overridePendingTransition(R.anim.activity_vertical_open_enter, R.anim.activity_vertical_open_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * getSerializableExtra returns null for a missing key, and casting null succeeds, so a missing
     * extra raises no error here.
     */
    @Override
    public void initData() {
        // 获取传递过来的当前文件夹信息
        currentFolderInfo = (CloudDiskFileInfoBean) getIntent().getSerializableExtra("curFolderInfo");
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_cloud_upload_pick;
    }

    /**
     * Each row drops taps that come within one second of an accepted tap, so a double tap cannot
     * start a screen or call finish twice.
     */
    @Override
    public void initListener() {
        // 关闭按钮点击事件
        RxView.clicks(mCloseIv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });

        // 添加按钮点击事件
        RxView.clicks(mAddLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The code itself is sent as the payload; no folder information travels with this
                // event.
                RxBus.getInstance().post(20005, Integer.valueOf(20005));
                finish();
            }
        });

        // Word文档
        RxView.clicks(mWordLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The Word row passes FileCategory.MyArtwork; finish comes after the start call,
                // so back from the selection screen does not return to this menu.
                IntentHelper.startUploadFileSelect(CloudUploadPickActivity.this, currentFolderInfo, FileCategoryHelper.FileCategory.MyArtwork);
                finish();
            }
        });

        // 图片
        RxView.clicks(mPictureLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentHelper.startUploadFileSelect(CloudUploadPickActivity.this, currentFolderInfo, FileCategoryHelper.FileCategory.Picture);
                finish();
            }
        });

        // 音频
        RxView.clicks(mMusicLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentHelper.startUploadFileSelect(CloudUploadPickActivity.this, currentFolderInfo, FileCategoryHelper.FileCategory.Music);
                finish();
            }
        });

        // 视频
        RxView.clicks(mVideoLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentHelper.startUploadFileSelect(CloudUploadPickActivity.this, currentFolderInfo, FileCategoryHelper.FileCategory.Video);
                finish();
            }
        });

        // 其他
        RxView.clicks(mOtherLl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentHelper.startUploadFileSelect(CloudUploadPickActivity.this, currentFolderInfo, FileCategoryHelper.FileCategory.Other);
                finish();
            }
        });
    }

    /**
     * Nothing is set up here: the views come from the binding and the listeners are attached in
     * initListener.
     */
    @Override
    public void initView(Bundle arg0) {

    }
}
