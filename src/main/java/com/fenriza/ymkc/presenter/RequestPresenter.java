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
        ApiClient.getApiService().getData()
                .c(io.reactivex.x0.b_2.b())
                .a(io.reactivex.android.c.a_2.a())
                .a(new HttpResultObserver(requestTag, mView));
    }

}
