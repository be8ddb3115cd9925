/*
 * Base fragment that inflates its layout once, binds views and runs the subclass hooks initView,
 * initData and initListener on that first inflation, then returns the same root view on later
 * onCreateView calls. It implements BaseView with one reusable loading dialog, shown only while
 * the fragment is added, and a toast on failure, and routes the storage permission result to
 * grantSdcardWrite. On destroy it unbinds views and drops any RxBus registration itself.
 */
package com.fenriza.commoncore.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.PermissionUtils;
import com.fenriza.commoncore.view.dialog.LoadingDialogFactory;

import io.reactivex.functions.Consumer;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * 上下文引用
     */
    protected AppCompatActivity mContext;
    /**
     * 绑定框架
     */
    public Unbinder mUnbinder;
    /**
     * 该Fragment的根布局
     */
    public View mRootView;

    public LinearLayout mNetworkProblemLl;
    public TextView mReloadTv;

    /**
     * 初始化网络异常加载的View
     */
    public void initNetworkProblemView() {

        // Before onCreateView has inflated the root, this does nothing and both fields stay null.
        if (mRootView == null) return;

        mNetworkProblemLl = mRootView.findViewById(R.id.network_problem_ll);
        mReloadTv = mRootView.findViewById(R.id.reload_tv);
    }
    /**
     * 判断是否需要动态申请权限，如果需要则自动调起权限申请对话框
     *
     * @return 如有已授权，返回 true
     */
    public boolean isSdcardPermission() {
        // When this returns false, the result arrives later in onRequestPermissionsResult under
        // REQ_WRITE_PERMISSION_CODE.
        return PermissionUtils.requestPermissions(BaseFragment.this,
                BaseFragment.REQ_WRITE_PERMISSION_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
    public boolean isFinishing() {
        // A fragment not attached to any activity counts as finishing, so callbacks that arrive
        // after detach skip UI work.
        Activity activity = getActivity();
        return (activity == null || activity.isFinishing());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppCompatActivity, or this cast throws.
        mContext = (AppCompatActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 判断该Fragment的布局是否为空
        if (mRootView == null) {
            // Because mRootView is kept, a view recreated from the back stack gets the same tree
            // and the hooks do not run again; savedInstanceState reaches initView only on the
            // first call.
            mRootView = inflater.inflate(createViewLayoutId(), container, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
            initView(mRootView, savedInstanceState);
            // 初始化数据
            initData();
            // 初始化事件
            initListener();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike BaseActivity, this drops the RxBus registration, so subclasses need not call
        // unRegisterRxBus.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化View控件
     */
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * 创建布局View层,用于初始化setContentView()方法
     *
     * @return 返回该View层布局文件的ID
     */
    protected abstract int createViewLayoutId();

    /**
     * 初始化数据，一般用于获得Bundle携带数据
     */
    public abstract void initData();

    /**
     * 初始化操作事件，一般用于View控件的事件处理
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

    // 申请存储权限的请求码
    public static final int REQ_WRITE_PERMISSION_CODE = 101;

    /*******************************************Dialog的基础操作**********************************************/
    Dialog mAlertDialog = null;

    /**
     * Resetting the field after dismiss makes the next showDialog build a new dialog; a dismiss
     * that throws goes to CrashHandler and keeps the old dialog.
     */
    public void closeDialog() {
        if (mAlertDialog != null) {
            try {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            } catch (Throwable throwable) {
                CrashHandler.getInstance().handleException(throwable, "BaseFragment->closeDialog()", false);
            }
        }
    }

    public void showDialog(boolean isCanCancel) {
        // Skipped while the fragment is not added, since getActivity may then be null; isCanCancel
        // matters only on the first build, and unlike BaseActivity no exception is caught here.
        if (isAdded()) {
            if (mAlertDialog == null) {
                mAlertDialog = LoadingDialogFactory.createLoadingDialog(getActivity(), isCanCancel);
            }
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        // The message is ignored and the dialog is always cancelable.
        showDialog(true);
    }

    @Override
    public void hideLoading() {
        closeDialog();
    }

    /** The error consumer of a background query: the error is printed and loading is hidden. */
    protected Consumer<Throwable> hideLoadingOnError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                // The isFinishing check keeps an error that arrives after detach from touching the
                // dialog; the stack trace is printed either way.
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        };
    }

    @Override
    public void onSuccess(String tag, Object data, int code) {
    }

    @Override
    public void onFailure(String tag, int code, String msg) {
        hideLoading();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
