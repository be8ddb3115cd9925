/*
 * Publishes a piece of content for a RefreshView. When a view is attached, it shows a loading
 * state, sends the type, title, remark and URLs as one JSON-wrapped parameter map, and hands the
 * response to a HttpResultObserver tagged with the publish path.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.filelist.view.RefreshView;

import java.util.HashMap;
import java.util.Map;

public class ContentPublishPresenter extends BasePresenter<RefreshView> {

    public ContentPublishPresenter(RefreshView mView) {
        this.mView = mView;
    }

    /**
     * 发布信息内容
     *
     * @param typeId 信息类型
     */
    public void publish(int typeId, String title, String remark, String urls) {
        if (mView == null) {
            return;
        }

        mView.showLoading("/api/pubContent/pub");

        Map<String, String> data = new HashMap<>();
        // Only typeId is converted; title, remark and urls go in unchanged, and all the URLs
        // travel as a single string.
        data.put("typeId", String.valueOf(typeId));
        data.put("title", title);
        data.put("remark", remark);
        data.put("urls", urls);

        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().publishContent(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver("/api/pubContent/pub", mView));
    }

}
