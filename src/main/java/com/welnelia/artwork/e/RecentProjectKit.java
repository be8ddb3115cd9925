/*
 * Fetches the user's cooperation invites from the server one page at a time, stores every item in
 * the local database and reports results through a Listener. It can also read the stored invites
 * back. Network results are observed on the main thread, where saveInvites runs before
 * onInvitesLoaded. The page field is the only paging state; requestInvites reads it but never
 * advances it, so callers move it with setPage between loads. Collaborators are saved as separate
 * rows by toSaveBean and are reattached on load by ArtworkConverter.toArtworkCooperation.
 */
package com.welnelia.artwork.e;

import android.content.Context;

import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.database.bean.artwork.ArpInfoBean;
import com.welnelia.database.bean.artwork.ArtworkCooperate;
import app.database.ArtworkCooperateRepository;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.bean.http.HttpPageBase;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近项目（邀请信息）
 */
public class RecentProjectKit {

    /**
     * Log tag for the LogUtils calls in this class.
     */
    private static final String TAG = "ArtworkRecenProjectKit";

    private final ArtworkCooperateRepository database;

    /**
     * May be null; every use checks it, so results are still saved when no listener is set.
     */
    private Listener callback;

    /**
     * Starts at 1 and is sent as the page parameter.
     */
    private int page = 1;

    public RecentProjectKit(Context context) {
        database = new ArtworkCooperateRepository(context);
    }

    /**
     * 请求最近项目（邀请信息）
     * @param refresh true 刷新数据 false 加载更多
     */
    public void requestInvites(final boolean refresh) {
        // The request always asks for 10 items of the current page with time 0; the map is turned
        // into JSON and then into request parameters by ApiHelper.getParamMap.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("time", String.valueOf(0));
        LogUtils.i(TAG, "获取协作列表当前最多10条");
        Map<String, String> map = ApiHelper.getParamMap(JsonUtils.toJson(params));
        // The call runs on the io scheduler and is observed on the main thread, so saving and
        // listener calls happen there.
        ArtworkApiFactory.getApiService().listCooperations(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<HttpPageBase<ArtworkCooperation>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<HttpPageBase<ArtworkCooperation>> result) {
                        // A failed result, missing data or a null list is dropped without any
                        // listener call.
                        if (result.isSuccess()) {
                            if (result.data != null && result.data.getList() != null) {

                                // onLastPage fires before onInvitesLoaded for the same page.
                                if (result.data.isLastPage() && callback != null) {
                                    callback.onLastPage();
                                }

                                List<ArtworkCooperation> list = result.data.getList();
                                LogUtils.i(TAG, "requestArtworkInvites:listSize=" + list.size());
                                // Saving happens before the listener runs, so a loadLocalInvites
                                // call made from onInvitesLoaded already sees this page.
                                saveInvites(list);
                                if (callback != null) {
                                    // loadMore is the inverse of refresh: refresh true gives
                                    // loadMore false.
                                    callback.onInvitesLoaded(list, !refresh);
                                }
                            }
                        }
                    }

                    // Errors are ignored, and no listener call is made.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载本地存储的邀请信息
     */
    public void loadLocalInvites(boolean invitesLatest) {
        if (database != null) {
            // The repository filters stored invites by invitesLatest, and the same flag is handed
            // back to the listener unchanged.
            List<ArpInfoBean> localArpInfos = database.getArpInfosByCooperate(invitesLatest);
            // When nothing is stored, no listener call is made at all.
            if (localArpInfos != null && localArpInfos.size() > 0) {
                List<ArtworkCooperation> invites = new ArrayList<>();
                for (int i = 0; i < localArpInfos.size(); i++) {
                    // Each invite triggers its own repository query for its collaborators.
                    ArtworkCooperation ac = ArtworkConverter.toArtworkCooperation(localArpInfos.get(i), database); //附带协作人员信息
                    invites.add(ac);
                }
                if (callback != null) {
                    callback.onLocalInvitesLoaded(invites, invitesLatest);
                }
            }
        }
    }

    /**
     * 抹除作品中协作人员信息（协作人员单独存储），将作品信息转换为ArpInfoBean再存储
     */
    private ArpInfoBean toSaveBean(ArtworkCooperation artworkCooperation){
        // toArpInfoWithCooperates builds the collaborator list. Each collaborator is then written
        // as its own row through saveCooperate, and the bean's list is replaced with an empty one,
        // so the info row is stored without them.
        ArpInfoBean arpInfo = ArtworkConverter.toArpInfoWithCooperates(artworkCooperation);
        if (arpInfo != null && arpInfo.getCooperates() != null && arpInfo.getCooperates().size() > 0){
            List<ArtworkCooperate> cooperateBeans = arpInfo.getCooperates();
            if (cooperateBeans != null && cooperateBeans.size() > 0) {
                List<ArtworkCooperate> originBeans = new ArrayList<>();
                for (int x = 0; x < cooperateBeans.size(); x++) {
                    ArtworkCooperate c = cooperateBeans.get(x);
                    database.saveCooperate(c);
                }
                arpInfo.setCooperates(originBeans);
            }
        }
        return arpInfo;
    }

    /**
     * 存储邀请列表
     */
    private void saveInvites(List<ArtworkCooperation> list) {
        if (list != null && list.size() > 0 ) {
            for (int i = 0; i < list.size(); i++) {
                ArtworkCooperation ac = list.get(i);
                // Every fetched invite is marked as cooperating before saving, which also changes
                // the objects later passed to onInvitesLoaded.
                ac.setCooperate(true);
                ArpInfoBean arpInfoBean = toSaveBean(ac);
                database.saveArpInfo(arpInfoBean);
            }
        }
    }

    /**
     * 存储普通协作作品信息,刷新数据库中该作品信息
     */
    public void saveCooperation(ArtworkCooperation ac){
        // Unlike saveInvites, the cooperate flag is not forced here; toArpInfoWithCooperates sets
        // it true only when collaborators exist.
        if (database != null && ac != null) {
            ArpInfoBean arpInfoBean = toSaveBean(ac);
            database.saveArpInfo(arpInfoBean);
        }
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    /**
     * The only way page changes.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    /**
     * For network results all calls arrive on the main thread; onLocalInvitesLoaded runs on
     * whatever thread called loadLocalInvites.
     */
    public interface Listener{
        /**
         *
         * @param invites 邀请信息列表
         * @param loadMore true 加载更多数据 false 重新加载已有数据
         */
        void onInvitesLoaded(List<ArtworkCooperation> invites, boolean loadMore);

        /**
         *
         * @param invites 本地存储的邀请信息列表
         * @param invitesLatest 与loadLocalInvites传入的参数相同
         */
        void onLocalInvitesLoaded(List<ArtworkCooperation> invites, boolean invitesLatest);

        /**
         * Called when the server marks the fetched page as the last one, before onInvitesLoaded
         * for that page.
         */
        void onLastPage();
    }

}
