/*
 * Sends paged content-list, like and follow requests for a SelectionView. Each method returns at
 * once when no view is attached. Otherwise it builds a string map, turns it into JSON, wraps it
 * with ApiHelper.getParamMap and sends it through ApiClient's service on the IO scheduler, with
 * results delivered on the Android main thread. Paged list results go to the observer that the
 * PageController creates, while like and follow results go to a HttpResultObserver tagged with the
 * endpoint path.
 */
package com.fenriza.ymkc.presenter;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.bean.info.ResInfoDetail;
import com.fenriza.ymkc.filelist.view.SelectionView;

import java.util.HashMap;
import java.util.Map;

public class ContentDetailPresenter extends BasePresenter<SelectionView> {

    public ContentDetailPresenter(SelectionView mView) {
        this.mView = mView;
    }

    /**
     * 获取圈子内容列表
     *
     * @param pages 分页
     */
    public void loadContentList(PageController<ResInfoDetail> pages) {
        if (mView == null) {
            return;
        }
        // The loading tag is the same path string that is later given to the page observer.
        mView.showLoading("/api/pubContent/list");

        Map<String, String> data = new HashMap<>();
        // The page number comes from the controller, while the size is fixed at 10 and the sort
        // order is sent as the literal text "replies ASC".
        data.put("pageNum", String.valueOf(pages.getPageNumber()));
        data.put("pageSize", "10");
        data.put("orderBy", "replies ASC");
        Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
        ApiClient.getApiService().getContentList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pages.createObserver("/api/pubContent/list", mView));
    }

    /**
     * 圈子内容点赞
     *
     * @param info 内容详情
     */
    public void likeContent(ResInfoDetail info) {
        if (mView == null) {
            return;
        }
        // A null info sends nothing, and unlike the list load, no loading state is shown before
        // the like request.
        if (info != null) {
            int contentId = info.getId();
            Map<String, String> data = new HashMap<>();
            data.put("contentId", String.valueOf(contentId));
            Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
            ApiClient.getApiService().likeContent(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultObserver("/api/pubLike/like", mView));

        }
    }

    /**
     * 关注作者
     *
     * @param info 内容详情
     */
    public void followAuthor(ResInfoDetail info) {
        if (mView == null) {
            return;
        }
        if (info != null) {
            int authorId = info.getAuthorId();
            Map<String, String> data = new HashMap<>();
            // The author id goes under the key "id", not "authorId", and the response is tagged
            // "/api/interest/reg".
            data.put("id", String.valueOf(authorId));
            Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(data));
            ApiClient.getApiService().registerInterest(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultObserver("/api/interest/reg", mView));

        }
    }

}
