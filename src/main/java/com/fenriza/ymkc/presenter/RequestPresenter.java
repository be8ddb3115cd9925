/*
 * Requests the server's public key for any BaseView and reports the result through a
 * HttpResultObserver that carries the caller's tag.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.ymkc.api.ApiClient;

public class RequestPresenter extends BasePresenter {

    public RequestPresenter(BaseView baseView) {
        this.mView = baseView;
    }

    public void requestData(String requestTag) {
        // There is no view check or loading state here, and the tag passed in is the only thing
        // that tells one response from another.
        ApiClient.getApiService().getPublicKey()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver(requestTag, mView));
    }

}
