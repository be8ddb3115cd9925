/*
 * Presents a menu with close, record and pick-from-folder options, and opens and closes it with
 * vertical slide animations. The record option goes through a camera permission check before
 * firing the system video capture intent, and the permission callback retries that same path once
 * the grant arrives. The folder option opens EditorSelectActivity. All three clicks are throttled
 * to one per second.
 */
package com.fenriza.ymkc.ui.activity.editor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.IntentHelper;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SelectVideoMenuActivity extends BaseActivity {

    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.ll_camrea)
    LinearLayout mLlCamrea;
    @BindView(R.id.ll_folder)
    LinearLayout mLlFolder;

    /**
     * Request codes: this one tags the capture intent and REQUEST_CAMERA_PERMISSION tags the
     * permission request, so onRequestPermissionsResult can tell its own request apart.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 222;

    private static final int REQUEST_CAMERA_PERMISSION = 100;


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish(), which is when Android applies a
        // pending transition to the closing activity.
        overridePendingTransition(0, R.anim.activity_vertical_close_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter animation applies to this menu and the exit animation to the screen it slides
        // over.
        overridePendingTransition(R.anim.activity_vertical_open_enter, R.anim.activity_vertical_open_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_select_videos_menu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        RxView.clicks(mCloseIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });

        RxView.clicks(mLlCamrea).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                recordVideo();
            }
        });

        RxView.clicks(mLlFolder).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                IntentHelper.startActivity(SelectVideoMenuActivity.this, EditorSelectActivity.class);
            }
        });
    }

    /**
     * Requests camera permission, then starts the system capture intent under
     * REQUEST_VIDEO_CAPTURE once it is granted.
     */
    private void recordVideo() {
        if (PermissionUtils.requestPermissions(this, REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA})) {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(takeVideoIntent,REQUEST_VIDEO_CAPTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code, with grantResults accepted by PermissionUtils.allGranted,
        // retries recordVideo; a denial or any other request code leaves the menu as it is.
        if (requestCode == REQUEST_CAMERA_PERMISSION && PermissionUtils.allGranted(grantResults)) {
            recordVideo();
        }
    }
}
