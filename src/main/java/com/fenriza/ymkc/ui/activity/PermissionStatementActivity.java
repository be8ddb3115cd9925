/*
 * Shows a permission statement with agree and disagree images; disagree closes the screen. Agree
 * requests storage, camera and audio permissions through PermissionUtils and stores its return
 * value in agreed. When the result reports every permission granted, agreed is flipped, and
 * navigateNext opens MainActivity or LoginActivity depending on login state, then finishes.
 */
package com.fenriza.ymkc.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.IntentHelper;

/**
 * 权限声明界面
 */
public class PermissionStatementActivity extends BaseActivity {
    @BindView(R.id.iv_agree)
    ImageView ivAgreen;
    @BindView(R.id.iv_not_agree)
    ImageView ivNotAgreen;

    /**
     * Holds the return value of PermissionUtils.requestPermissions; onRequestPermissionsResult
     * inverts it on a full grant, and navigateNext proceeds only when it ends up true.
     */
    private boolean agreed;
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    @OnClick(R.id.iv_agree)
    public void onAgreen(View view) {
        agreed = PermissionUtils.requestPermissions(PermissionStatementActivity.this, REQUEST_PERMISSIONS_CODE,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                              Manifest.permission.READ_EXTERNAL_STORAGE,
                              Manifest.permission.CAMERA,
                              Manifest.permission.RECORD_AUDIO});
    }

    @OnClick(R.id.iv_not_agree)
    public void onNotAgreen(View view) {
        finish();
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_permission_statement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // For this request code, a partial grant shows a toast and returns before navigation; any
        // other code goes to super and still reaches navigateNext, which is gated on agreed.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                if (PermissionUtils.allGranted(grantResults)) {
                    agreed = !agreed;
                } else {
                    ToastUtils.show(R.string.toast_not_all_authorized);
                    return;
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        navigateNext();
    }

    private void navigateNext() {
        if (!agreed) {
            ToastUtils.show(R.string.toast_not_all_authorized);
            return;
        }
        // Login state picks the destination, and finish then removes this screen from the back
        // stack.
        if (CommonCore.getInstance().isLogin()) {
            IntentHelper.startActivity(mContext, MainActivity.class);
        } else {
            IntentHelper.startActivity(mContext, LoginActivity.class);
        }
        finish();
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, PermissionStatementActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
