/*
 * Base screen that runs a fixed setup order on create (layout, view binding, permission helper,
 * then the subclass hooks initView, initData and initListener) and registers the activity with
 * both ActivityStack and CommonCore, undoing both on destroy. It implements BaseView with one
 * reusable loading dialog and a toast on failure, and routes the storage permission result to
 * grantSdcardWrite. RxBus registration is left to subclasses through registRxBus and
 * unRegisterRxBus.
 */
package com.fenriza.commoncore.base;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.R;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.ActivityStack;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.util.StatusBarUtils;
import com.fenriza.commoncore.view.dialog.LoadingDialogFactory;

/**
 * Activity基类
 * 提供常用的初始方法和常用的工具方法
 */

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected AppCompatActivity mContext;
    public Unbinder mUnbinder;
    public RxPermissions mRxPermissions;
    /**
     * The single loading dialog, built lazily by showDialog and reset to null by closeDialog, so
     * the next show builds a fresh one.
     */
    Dialog mAlertDialog = null;

    public LinearLayout mNetworkProblemLl;
    public TextView mReloadTv;

    /**
     * 初始化网络异常加载的View
     */
    public void initNetworkProblemView() {
        // Works only after setContentView in onCreate; if the layout lacks these ids, the fields
        // stay null.
        mNetworkProblemLl = findViewById(R.id.network_problem_ll);
        mReloadTv = findViewById(R.id.reload_tv);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // 设置布局内容
        setContentView(createViewLayoutId());
        // 绑定Activity
        mUnbinder = ButterKnife.bind(this);
        // The hooks below run after setContentView, binding and this helper, so they may use bound
        // views and mRxPermissions.
        mRxPermissions = new RxPermissions(this);

        // 设置Activity属性
        initView(savedInstanceState);
        // 初始化数据
        initData();
        // 初始化事件
        initListener();
        // Registration happens only after the hooks return, so a hook that throws leaves the
        // activity off both lists.
        ActivityStack.getInstance().push(this);
        CommonCore.getInstance().addActivity(this);
    }

    /**
     * 判断是否需要动态申请权限，如果需要则自动调起权限申请对话框
     *
     * @return 如有已授权，返回 true
     */
    public boolean isSdcardPermission() {
        // When this returns false, the result comes later through onRequestPermissionsResult under
        // REQ_WRITE_PERMISSION_CODE.
        return PermissionUtils.requestPermissions(BaseActivity.this,
                BaseActivity.REQ_WRITE_PERMISSION_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    protected void onDestroy() {
        // Both lists drop the activity before super.onDestroy, and the unbind follows it; RxBus
        // registration is not undone here, so a subclass that calls registRxBus must also call
        // unRegisterRxBus.
        ActivityStack.getInstance().removeActivity(this);
        CommonCore.getInstance().removeActivity(this);
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * 创建布局View层,用于初始化setContentView()方法
     *
     * @return 返回该View层布局文件的ID
     */
    protected abstract int createViewLayoutId();

    /**
     * 设置基本方法
     *
     * @param savedInstanceState 上一个Activity销毁时保存下来的数据
     */
    public abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 初始化基本数据
     */
    public abstract void initData();

    /**
     * 初始化事件
     */
    public abstract void initListener();

    public void registRxBus() {
        RxBus.getDefault().register(this);
    }

    public void unRegisterRxBus() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * 存储权限申请结果回调
     */
    public void grantSdcardWrite(boolean isGrant) {
    }

    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                              @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQ_WRITE_PERMISSION_CODE:
                // Codes other than REQ_WRITE_PERMISSION_CODE go to the default handler; for this
                // code the subclass gets true only when PermissionUtils.allGranted returns true.
                if (!PermissionUtils.allGranted(grantResults)) {
                    grantSdcardWrite(false);
                } else {
                    grantSdcardWrite(true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onFailure(String tag, int code, String msg) {
        // Loading is hidden before the toast, so a failed request does not leave the dialog on
        // screen.
        hideLoading();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String tag, Object data, int code) {

    }

    public void closeDialog() {
        if (mAlertDialog != null) {
            try {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            } catch (Throwable throwable) {
                // A dismiss that throws is passed to CrashHandler instead of crashing, and
                // mAlertDialog then keeps the old dialog.
                CrashHandler.getInstance().handleException(throwable, "BaseActivity->closeDialog()", false);
            }
        }
    }

    public void showDialog(boolean isCanCancel) {
        try {
            // The cancelable flag applies only when the dialog is built; a later call with another
            // flag reuses the existing dialog unchanged.
            if (mAlertDialog == null) {
                mAlertDialog = LoadingDialogFactory.createLoadingDialog(this, isCanCancel);
            }
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        } catch (Throwable throwable) {
            CrashHandler.getInstance().handleException(throwable, "BaseActivity->showDialog()", false);
        }
    }

    @Override
    public void showLoading(String msg) {
        // The message is ignored; loading always uses a cancelable dialog.
        showDialog(true);
    }

    @Override
    public void hideLoading() {
        closeDialog();
    }

    // 申请存储权限的请求码
    public static final int REQ_WRITE_PERMISSION_CODE = 101;

    @Override
    protected void onResume() {
        super.onResume();
    }
}
