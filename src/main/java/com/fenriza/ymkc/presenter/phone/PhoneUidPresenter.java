/*
 * Asks the server for the IM user id that matches a phone number and reports the result to the
 * view.
 */
package com.fenriza.ymkc.presenter.phone;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.ymkc.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class PhoneUidPresenter extends BasePresenter {

    public PhoneUidPresenter(BaseView mView) {
        this.mView = mView;
    }

    public void requestUidByPhone(String phone) {
        Map<String, String> map = new HashMap<>(2);
        map.put("phone", phone);
        // The parameter map is serialized to JSON and wrapped by ApiHelper.getParamMap. The
        // request runs on the io scheduler, and its result reaches HttpResultObserver, tagged with
        // the API path, on the main thread.
        map = ApiHelper.getParamMap(JsonUtils.toJson(map));
        ApiClient.getApiService().getTimUser(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver("/api/passport/uid", mView));
    }

}
