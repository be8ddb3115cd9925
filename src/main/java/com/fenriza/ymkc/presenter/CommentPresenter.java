/*
 * Sends the comment screen's requests: a paged reply list, a like, and a new reply. Each one shows
 * a loading state keyed by its endpoint path and sends JSON-wrapped parameters off the main
 * thread. For the list, paging is handled by the PageController passed in: it supplies the page
 * number and builds the observer that receives the results.
 */
package com.fenriza.ymkc.presenter;

import android.text.TextUtils;

import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.http.HttpResultObserver;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.bean.info.ResComment;
import com.fenriza.ymkc.filelist.view.PlainView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CommentPresenter extends BasePresenter {
	
	public CommentPresenter(PlainView view) {
		super.mView = view;
	}

	/**
	 * The page size is fixed at 10. The page sent is whatever number the controller holds when
	 * this is called.
	 */
	public void loadComments(int contentId, PageController<ResComment> page) {
		if (mView == null) {
			return;
		}
		mView.showLoading("/api/pubReplay/list");
		Map<String, String> temp = new HashMap<>();
		temp.put("contentId", String.valueOf(contentId));
		temp.put("pageSize", "10");
		temp.put("page", String.valueOf(page.getPageNumber()));
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
    	ApiClient.getApiService().getReplyList(params)
        	.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(page.createObserver("/api/pubReplay/list", mView));
	}

	/**
	 * There is no null-view check, and the body carries only the content id as "id".
	 */
	public void likeContent(int contentId, boolean cancelLike) {
		mView.showLoading("/api/pubLike/like");
		Map<String, String> temp = new HashMap<>();
		temp.put("id", String.valueOf(contentId));
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
    	ApiClient.getApiService().likeContent(params)
        	.subscribeOn(Schedulers.io())
        	.observeOn(AndroidSchedulers.mainThread())
        	.subscribe(new HttpResultObserver("/api/pubLike/like", mView));
	}

	public void replyContent(int contentId, String replyContent) {
		// An empty reply returns before any loading state or request.
		if (TextUtils.isEmpty(replyContent)) {
			return;
		}
		mView.showLoading("/api/pubContent/replay");
		Map<String, String> temp = new HashMap<>();
		temp.put("contentId", String.valueOf(contentId));
		temp.put("msg", replyContent);
		Map<String, String> params = ApiHelper.getParamMap(JsonUtils.toJson(temp));
    	ApiClient.getApiService().replyContent(params)
        	.subscribeOn(Schedulers.io())
        	.observeOn(AndroidSchedulers.mainThread())
        	.subscribe(new HttpResultObserver("/api/pubContent/replay", mView));
	}
}
