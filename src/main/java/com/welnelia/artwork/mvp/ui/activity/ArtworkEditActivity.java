/*
 * Hosts a web-based artwork editor in an X5WebView and connects it to ArtworkEditPresenter. The
 * static start methods differ in which extras they set: cooperation, detail, share flag or a bare
 * id. initData reads those extras to choose between loading a given detail, loading a locally
 * parsed one, or downloading resources, and it relies on the presenter that initView creates and
 * attaches to the web view. File-pick choices from FileSelectDialog and all activity results go to
 * the presenter, and back presses are handed to the page's script. setEditable records changes and
 * finishes the screen, and onDestroy tears down the web view and the connection.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ycbjie.webviewlib.X5WebView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.artwork.contract.ArtworkActionListener;
import com.welnelia.artwork.contract.view.ArtworkEditContract;
import com.welnelia.artwork.cooperation.ArtworkEditPresenter;
import com.welnelia.artwork.dialog.view.FileSelectDialog;
import com.welnelia.localfile.fileexplorer.ui.activity.VideoPictureSelectActvity;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.g.GuideHelper;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.ToastUtils;

public class ArtworkEditActivity extends BaseActivity implements ArtworkEditContract.ArtworkEditView, FileSelectDialog.FileSelectListener, ArtworkActionListener {

    private static final String TAG = "ArtworkEditActivity";
    @BindView(R2.id.web_view_edit)
    X5WebView webView;

    @BindView(R2.id.rl_parent)
    RelativeLayout rlParent;

    /**
     * Set from the intent in initData; showCooperation from the presenter can also replace it.
     */
    private ArtworkCooperation cooperation;
    /**
     * The detail passed to start or parsed from the local copy; null when neither exists.
     */
    private ArtworkDetail detail;
    private FileSelectDialog fileSelectDialog;
    private ArtworkEditPresenter presenter;


    /**
     * Permissions are requested with code 100. A false return only shows a toast; the editor opens
     * either way. The extra keys match initData.
     */
    public static void start(Activity activity, ArtworkCooperation cooperation, ArtworkDetail detail) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        Intent intent = new Intent(activity, ArtworkEditActivity.class);
        if (!PermissionUtils.requestPermissions(activity, 100, permissions)) {
            ToastUtils.show("没有处理sd卡读写权限");
        }
        intent.putExtra("artworkCooperation", cooperation);
        intent.putExtra("artworkDetail", detail);
        activity.startActivity(intent);
    }


    /**
     * Sends no detail, so initData tries the local copy before any download.
     */
    public static void startWithCooperation(Activity activity,
                                            ArtworkCooperation artworkCooperation) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!PermissionUtils.requestPermissions(activity, 100, permissions)) {
            ToastUtils.show("没有处理sd卡读写权限");
        }
        Intent intent = new Intent(activity, ArtworkEditActivity.class);
        intent.putExtra("artworkCooperation", artworkCooperation);
        activity.startActivity(intent);
    }


    /**
     * The flag is stored as isShare. When no local copy exists, it forces a download even for a
     * non-cooperative item.
     */
    public static void startShare(Activity activity,
                                  ArtworkCooperation artworkCooperation, boolean isCooperation) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!PermissionUtils.requestPermissions(activity, 100, permissions)) {
            ToastUtils.show("没有处理sd卡读写权限");
        }
        Intent intent = new Intent(activity, ArtworkEditActivity.class);
        intent.putExtra("artworkCooperation", artworkCooperation);
        intent.putExtra("isShare", isCooperation);
        activity.startActivity(intent);
    }

    /**
     * Passes no cooperation, so initData takes its fallback branch with null.
     */
    public static void startEdit(Activity activity) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // The permission result is ignored here, unlike in the other start methods.
        PermissionUtils.requestPermissions(activity, 100, permissions);
        Intent intent = new Intent(activity, ArtworkEditActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Requests no permissions. initData wraps the id in a new cooperation.
     */
    public static void startById(Context context, String artworkId) {
        Intent intent = new Intent(context, ArtworkEditActivity.class);
        intent.putExtra("artworkId", artworkId);
        context.startActivity(intent);
    }

    // guide highlight regions, placed relative to the web view width
    private void updateRectRegions() {
        // Both axes scale by the width. With width 1000, the first rectangle spans 570,20 to
        // 660,100 and the second 810,10 to 900,100. A view not yet laid out, with width 0,
        // collapses both to zero size.
        final double webViewWidth = webView.getWidth();
        GuideHelper.showActivityGuide(this,
                new RectF((float) (webViewWidth * 0.57d), (float) (webViewWidth * 0.02d), (float) (webViewWidth * 0.66d), (float) (webViewWidth * 0.1d)),
                new RectF((float) (webViewWidth * 0.81d), (float) (webViewWidth * 0.01d), (float) (webViewWidth * 0.9d), (float) (webViewWidth * 0.1d)));
    }

    @Override
    public void onPageChanged(int pageIndex) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showCooperation(ArtworkCooperation cooperation) {
        this.cooperation = cooperation;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.aw_activity_artwork_web_edit;
    }

    @Override
    public void showFileSelectDialog() {
        // May be called from a worker thread. fileSelectDialog is checked again inside the runnable
        // because it runs later.
        if (fileSelectDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fileSelectDialog != null) {
                        fileSelectDialog.showDialog();
                    }
                }


            });
        }

    }

    @Override
    public View getRootView() {
        return rlParent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the picker's request 223, goes to the presenter with its request
        // code. The result code is not passed on.
        if (presenter != null) {
            presenter.onActivityResult(data, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen; the page's informFinishPage
        // function is run instead. String.format with no arguments just returns the script text.
        if (webView != null) {
            webView.loadUrl(String.format("javascript:informFinishPage()"));
        }
    }

    @Override
    public void onDestroy() {
        // The presenter finishes the web view first, then releaseResources closes the socket and
        // the dialog, all before the base teardown.
        if (presenter != null) {
            presenter.finishWebView();
        }
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        // The onFinish callback shows the guide overlay, sized from the web view's current width.
        updateRectRegions();
    }


    /**
     * 释放协作连接和弹窗
     */
    private void releaseResources() {
        if (presenter != null) {
            presenter.closeWebSocket();
        }
        if (fileSelectDialog != null) {
            fileSelectDialog.dismissDialog();
        }
    }

    @OnClick(R2.id.btn_test)
    void onTest(View btn) {
    }

    @Override
    public void onCancel() {
        LogUtils.debug(TAG, "onCloseDialog");
        if (presenter != null) {
            // When the dialog is cancelled, a null intent and code 0 are forwarded to the web
            // view.
            presenter.forwardIntentToWebView(null, 0);
        }
    }

    @Override
    public void onCameraVideoSelected() {
        if (presenter != null) {
            presenter.openCameraForVideo();
        }
    }

    @Override
    public void onCameraSelected() {
        if (presenter != null) {
            presenter.openCameraForImage();
        }
    }

    @Override
    public void onPhotosSelected() {
        // The camera permission is requested but not awaited. The picker opens at once with
        // request code 223, and its result returns through onActivityResult.
        PermissionUtils.requestPermissions(this, 100, new String[]{Manifest.permission.CAMERA});
        VideoPictureSelectActvity.start(this, 223);
    }

    @Override
    public void initData() {
        cooperation = (ArtworkCooperation) getIntent().getSerializableExtra("artworkCooperation");
        // startById passes only the artwork id
        String artworkId = getIntent().getStringExtra("artworkId");
        // A passed cooperation wins over the id; the id only builds a bare cooperation when none
        // was passed.
        if (cooperation == null && !TextUtils.isEmpty(artworkId)) {
            cooperation = new ArtworkCooperation();
            cooperation.setId(artworkId);
        }
        detail = (ArtworkDetail) getIntent().getSerializableExtra("artworkDetail");
        boolean isShare = getIntent().getBooleanExtra("isShare", false);
        // A passed detail loads directly. Otherwise the local copy is parsed. With no local copy,
        // cooperative or shared items are downloaded. With a local copy, it loads, and cooperative
        // items are also downloaded. Both branches use the presenter created in initView.
        if (cooperation != null && !TextUtils.isEmpty(cooperation.getId()) && presenter != null) {
            String id = cooperation.getId();
            presenter.setCooperation(cooperation);
            if (detail != null) {
                presenter.loadDetail(detail);
            } else {
                detail = presenter.parseDetail(id);
                // Example: with no detail passed and no local copy, a cooperative or shared item
                // downloads, and anything else reaches loadDetail with null.
                if (detail == null && cooperation.isCooperate()) {
                    presenter.startResourceDownload(id);
                } else if (detail == null && isShare) {
                    presenter.startResourceDownload(id);
                } else {
                    presenter.loadDetail(detail);
                    if (cooperation.isCooperate()) {
                        presenter.startResourceDownload(id);
                    }
                }
            }
        } else {
            // Also reached when the cooperation's id is empty. The presenter then gets that
            // cooperation and loads with no detail.
            presenter.setCooperation(cooperation);
            presenter.loadDetail((ArtworkDetail) null);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The presenter and dialog are created here because initData and the dialog callbacks
        // depend on them.
        presenter = new ArtworkEditPresenter(this);
        // The activity is both the context and the listener, so dialog choices arrive at onCancel
        // and the onCamera and onPhotos methods.
        fileSelectDialog = new FileSelectDialog(this, this);
        presenter.attachWebView(webView, this);
    }


    @Override
    public void onSave() {

    }

    @Override
    public void setEditable(boolean isEdit) {
        // Only an edit refreshes the snapshot of the root layout and posts the cooperation event.
        // Cooperative items close the socket either way, and then super.finish ends the activity.
        if (isEdit) {
            if (presenter != null) {
                presenter.updateSnapShot(rlParent);
            }
            ArtworkEvents.CooperationDetailEvent.post(cooperation);
        }
        if (cooperation != null && cooperation.isCooperate()) {
            presenter.closeWebSocket();
        }
        super.finish();
    }

    @Override
    public void initListener() {

    }
}
