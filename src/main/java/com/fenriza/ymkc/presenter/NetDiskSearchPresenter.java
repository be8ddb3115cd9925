/*
 * Runs a network-disk search for a LoginView. After showing a loading state, it sends the caller's
 * code plus three fixed fields as a JSON-wrapped parameter map and passes the response to a
 * HttpResultObserver tagged with the search path.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.filelist.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class NetDiskSearchPresenter extends BasePresenter<LoginView> {

    public NetDiskSearchPresenter(LoginView mView) {
        this.mView = mView;
    }

    public void searchFiles(int reqCode) {
        if (mView == null) {
            return;
        }

        mView.showLoading("/api/netDiskUser/search");

        Map<String, String> data = new HashMap<>();
        // reqCode is sent as "pid", while isfile, st and scope are the constants 1, 9 and 0 on
        // every call.
        data.put("pid", String.valueOf(reqCode));
        data.put("isfile", String.valueOf(1));
        data.put("st", String.valueOf(9));
        data.put("scope", String.valueOf(0));

        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().searchDiskFiles(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver("/api/netDiskUser/search", mView));
    }

}
