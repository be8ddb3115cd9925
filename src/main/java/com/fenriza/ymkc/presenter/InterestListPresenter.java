/*
 * Loads paged lists of the current user's fans and of the users they follow for a PickerView. Both
 * methods send the same two-field page request to different service calls and let the
 * PageController's observer, tagged with the matching path, handle the result. Unlike the other
 * presenters here, neither method checks for a view or shows a loading state first.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.filelist.view.PickerView;

import java.util.HashMap;
import java.util.Map;

public class InterestListPresenter extends BasePresenter<PickerView> {

    public InterestListPresenter(PickerView mView) {
        // The view is stored by the base constructor rather than by assigning mView here.
        super(mView);
    }

    public void loadFans(PageController<UserInfoBean> pages) {
        Map<String, String> data = new HashMap<>(2);
        int pageNumber = pages.getPageNumber();
        // The key here is "page", not the "pageNum" used by the content list, so page 3 sends page
        // "3" with pageSize "10".
        data.put("page", String.valueOf(pageNumber));
        data.put("pageSize", "10");
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().getMyFans(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pages.createObserver("/api/interest/myFans", mView));
    }

    public void loadInterests(PageController<UserInfoBean> pages) {
        Map<String, String> data = new HashMap<>(2);
        int pageNumber = pages.getPageNumber();
        data.put("page", String.valueOf(pageNumber));
        // This is built the same way as in loadFans; only the service call and the observer tag
        // differ.
        data.put("pageSize", "10");
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().getMyInterests(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pages.createObserver("/api/interest/myInterest", mView));
    }

}
