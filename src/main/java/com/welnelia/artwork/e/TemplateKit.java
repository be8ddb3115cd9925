/*
 * Loads the template category list from the server and puts a "recent projects" entry at its head.
 * The list is then broadcast through ArtworkEvents.ClassifyInfoListEvent and cached in
 * AtcInfoRepository, replacing the previous cache. On a network error the cached list is broadcast
 * instead, and an empty cache yields just the recent-projects entry. requestClassifyInfo is the
 * lower-level call with a caller-supplied callback, used by loadClassifyInfo.
 */
package com.welnelia.artwork.e;

import android.content.Context;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.database.bean.artwork.AtcInfoBean;
import app.database.AtcInfoRepository;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板相关网络请求、本地存储
 */
public class TemplateKit {
    private static final String TAG = "ArtworkTemplateKit";

    /**
     * Not final because saveClassifyInfo and getLocalClassifyInfo rebuild it from the application
     * context when it is null.
     */
    private AtcInfoRepository database;
    private final Context context;

    public TemplateKit(Context context) {
        this.context = context;
        database = new AtcInfoRepository(context);
    }

    /**
     * 请求页面分类列表
     *
     * @param time 为零时请求不带time参数
     */
    public void requestClassifyInfo(long time, final ClassifyCallback callback) {
        LogUtils.i(TAG, "getTemplateClaasifyInfo");
        HashMap<String, String> params = new HashMap<>();
        // A zero time leaves the parameter map empty; 5 would send time as "5".
        if (time != 0) {
            params.put("time", String.valueOf(time));
        }
        Map<String, String> map = ApiHelper.getParamMap(JsonUtils.toJson(params));
        ArtworkApiFactory.getApiService().listTemplateTypes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<ArtworkTemplateClassifyInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<ArtworkTemplateClassifyInfo>> result) {
                        // On a server failure only a toast with the server message is shown; the
                        // callback is not called, so loadClassifyInfo neither broadcasts nor saves
                        // anything in that case.
                        if (result.isSuccess()) {
                            List<ArtworkTemplateClassifyInfo> data = result.data;
                            callback.onClassifyInfoLoaded(data);
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport or stream errors reach onError.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加入最近项目图标
     */
    private void addRecentProjectEntry(List<ArtworkTemplateClassifyInfo> classifyInfos) {
        // The synthetic entry has id -1, remarks "default" and a name from a string resource. It
        // is inserted at index 0 of the list passed in, changing that list.
        ArtworkTemplateClassifyInfo classifyInfo = new ArtworkTemplateClassifyInfo();
        classifyInfo.setId(-1);
        classifyInfo.setName(CommonCore.getInstance().getApplication().getString(R.string.aw_recent_projects));
        classifyInfo.setRemarks("default");
        classifyInfos.add(0,classifyInfo);
    }

    /**
     * 加载页面分类列表，添加最近项目
     * @param time 为零时请求不带time参数
     */
    public void loadClassifyInfo(long time) {
        requestClassifyInfo(time, new ClassifyCallback() {
            @Override
            public void onClassifyInfoLoaded(List<ArtworkTemplateClassifyInfo> classifyInfos){
                // The order matters: the entry is prepended before saving, so the cache holds it
                // too and getLocalClassifyInfo returns it from stored rows without adding it
                // again.
                addRecentProjectEntry(classifyInfos);
                ArtworkEvents.ClassifyInfoListEvent.post(classifyInfos);
                saveClassifyInfo(classifyInfos);
            }
            @Override
            public void onError(Throwable error) {
                // The fallback reads the cache synchronously on the main thread.
                ArtworkEvents.ClassifyInfoListEvent.post(getLocalClassifyInfo());
            }
        });
    }

    /**
     * 存储模板页面分类列表数据
     */
    public void saveClassifyInfo(List<ArtworkTemplateClassifyInfo> classifyInfos) {
        if (database==null){
            database = new AtcInfoRepository(CommonCore.getInstance().getApplication());
        }
        // Everything is deleted first so the cache mirrors only the latest list; a null or empty
        // list leaves the cache empty.
        database.deleteAllAtcInfos();
        if (classifyInfos != null && classifyInfos.size() > 0) {
            for (int i = 0; i < classifyInfos.size(); i++) {
                ArtworkTemplateClassifyInfo info = classifyInfos.get(i);
                AtcInfoBean atcInfoBean = new AtcInfoBean();
                // The category id is stored as classifyId, and the other fields are copied one to
                // one.
                atcInfoBean.setClassifyId(info.getId());
                atcInfoBean.setName(info.getName());
                atcInfoBean.setRemarks(info.getRemarks());
                atcInfoBean.setPid(info.getPid());
                atcInfoBean.setSerial(info.getSerial());
                database.saveAtcInfo(atcInfoBean);
            }
        }
    }

    /**
     * Callback for requestClassifyInfo; on a server failure neither method is called.
     */
    public interface ClassifyCallback {
        void onClassifyInfoLoaded(List<ArtworkTemplateClassifyInfo> classifyInfos);

        void onError(Throwable error);
    }

    /**
     * 获取本地存储的分类列表数据
     */
    public List<ArtworkTemplateClassifyInfo> getLocalClassifyInfo() {
        if (database==null){
            database = new AtcInfoRepository(CommonCore.getInstance().getApplication());
        }
        List<ArtworkTemplateClassifyInfo> result = new ArrayList<>();
        // Rows come back in whatever order the repository returns them.
        List<AtcInfoBean> atcInfoBeans = database.getAllAtcInfos();
        if (atcInfoBeans != null && atcInfoBeans.size() > 0) {
            for (int i = 0; i < atcInfoBeans.size(); i++) {
                AtcInfoBean atcInfoBean = atcInfoBeans.get(i);
                ArtworkTemplateClassifyInfo info = new ArtworkTemplateClassifyInfo();
                info.setId(atcInfoBean.getClassifyId());
                info.setName(atcInfoBean.getName());
                info.setRemarks(atcInfoBean.getRemarks());
                info.setPid(atcInfoBean.getPid());
                info.setSerial(atcInfoBean.getSerial());
                result.add(info);
            }
        }else{
            // The recent entry is added only when the cache is empty, so the result is never
            // empty; a non-empty cache already contains the entry saved by loadClassifyInfo.
            addRecentProjectEntry(result);
        }
        return result;
    }


}
