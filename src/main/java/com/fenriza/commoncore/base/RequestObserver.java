/*
 * Rx observer for one request that turns the outcome into two subclass calls: onRequestResponse
 * for the first value, and onRequestFailure with a code and message for errors. onError maps each
 * known exception type to a code and a string resource from the CommonCore application, so
 * CommonCore.init must have run. A handler that throws is turned into a failure.
 */
package com.fenriza.commoncore.base;

import androidx.annotation.CallSuper;

import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.R;
import com.fenriza.commoncore.bean.http.HttpResultBase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLHandshakeException;

public abstract class RequestObserver<T> implements Observer<T> {

    //系统服务函数异常
    private final int RESPONSE_FATAL_EOR = -1;
    /**
     * Defaults kept in fields: an unmatched error type keeps errorCode, which is -1111 unless an
     * earlier error changed it.
     */
    private int errorCode = -1111;
    private String errorMsg = "未知的错误！";
    private Disposable disposable;

    @Override
    public final void onError(Throwable e) {
        // Order matters: Gson's JsonSyntaxException is a RuntimeException, so it must be tested
        // before the RuntimeException branch, which would give it an empty message instead of the
        // JSON error text.
        if (e instanceof HttpException) {
            HttpException e1 = (HttpException) e;
            errorCode = e1.code();
            errorMsg = e1.getMessage();
        } else if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException e1 = (retrofit2.HttpException) e;
            errorCode = e1.code();
            errorMsg = e1.getMessage();
        } else if (e instanceof JsonSyntaxException) {
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_jsonsyntaxexception);
        }else if (e instanceof SocketTimeoutException) {
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_connect_exception);
        } else if (e instanceof ConnectException) {
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_connect_exception);
        } else if (e instanceof UnknownHostException) {
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_connect_exception);
        } else if (e instanceof UnknownServiceException) {
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_unknownserviceexception);
        } else if (e instanceof RuntimeException) {
            // Any other runtime exception reports code -1 with an empty message.
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = "";

        } else if (e instanceof SSLHandshakeException) {
            errorCode = RESPONSE_FATAL_EOR;
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_connect_exception);

        } else {
            // Only the message changes here; the code stays at its field value.
            errorMsg = CommonCore.getInstance().getApplication().getString(R.string.public_connect_exception);

        }

        onFailure(errorCode,errorMsg);
    }

    @Override
    public final void onNext(T t) {
        // Needs onSubscribe to have run first; disposing before handling means no later values and
        // no onComplete are delivered.
        if (!disposable.isDisposed()) disposable.dispose();
        try {
            onRequestResponse(t);
        }catch (Exception e){
            e.printStackTrace();
            // When the handler throws, an HttpResultBase reports its own code and message, and
            // anything else, null included, reports -1 with the current errorMsg, which by default
            // is the unknown-error text.
            if(t==null || !(t instanceof HttpResultBase) ){
                onFailure(RESPONSE_FATAL_EOR, errorMsg);
                return;
            }
            HttpResultBase base = (HttpResultBase) t;
            onFailure(base.getCode(),base.getMessage());
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onComplete() {
    }

    public abstract void onRequestResponse(T data);

    /**
     * Overrides must call super, since this is the only path to onRequestFailure.
     */
    @CallSuper
    public void onFailure(int code, String e){
        onRequestFailure(code, e);
    }

    public abstract void onRequestFailure(int code, String e);
}
