/*
 * Loads the list of graph resources once, shows the view one entry per type, and keeps the full
 * list so that entries of a chosen type can be looked up later. loadGraphs sends an empty signed
 * parameter map, stores the successful response in graphInfos and passes distinctByType's reduced
 * copies to the view. filterByType then reads the stored list, so it returns null until a
 * successful response has arrived.
 */
package com.welnelia.artwork.cooperation;

import android.os.Build;

import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.contract.view.GraphListView;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ArtworkGraphPresenter extends BasePresenter<GraphListView> {
    private static final String TAG = "ArtworkGraphPresenter";
    /**
     * Full response from the most recent successful loadGraphs; it is replaced on each success and
     * read only by filterByType.
     */
    private List<ArtworkGraphInfo> graphInfos;

    public ArtworkGraphPresenter(GraphListView view) {
        super(view);
    }

    public void loadGraphs() {
        // No filters are sent; the empty map still goes through JSON and ApiHelper.getParamMap so
        // that the request uses the signed form.
        HashMap<String, String> paramMap = new HashMap<>(1);
        String signParamMap = JsonUtils.toJson(paramMap);
        Map<String, String> signedParamMap = ApiHelper.getParamMap(signParamMap);

        ArtworkApiFactory.getApiService().listVideoResources(signedParamMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HttpResult<List<ArtworkGraphInfo>>>() {
                    @Override
                    public void onRequestResponse(HttpResult<List<ArtworkGraphInfo>> result) {
                        // An unsuccessful result or a request failure leaves graphInfos and the
                        // view unchanged.
                        if (result.isSuccess()) {
                            graphInfos = result.data;
                            List<ArtworkGraphInfo> data = distinctByType(graphInfos);
                            // A null from distinctByType, meaning an empty or null response, is
                            // logged rather than passed to the view.
                            if (mView == null || data == null) {
                                LogUtils.log(TAG, "getCommonResources:没有数据");
                            } else {
                                mView.setDatas(data);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(int errCode, String message) {
                    }
                });
    }

    /**
     * Makes new objects that carry only typeId and typeName, so the view never receives the other
     * fields of the originals. Returns null for a null or empty input.
     */
    private List<ArtworkGraphInfo> distinctByType(List<ArtworkGraphInfo> list) {
        if (list != null && list.size() > 0) {
            List<ArtworkGraphInfo> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ArtworkGraphInfo info = list.get(i);
                ArtworkGraphInfo newInfo = new ArtworkGraphInfo();
                newInfo.setTypeId(info.getTypeId());
                newInfo.setTypeName(info.getTypeName());
                data.add(newInfo);
            }
            // Stream.distinct needs API level N, so on older devices every copy is returned,
            // including repeated types. Whether two copies are equal depends on
            // ArtworkGraphInfo.equals.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return data.stream().distinct().collect(Collectors.toList());
            } else {
                return data;
            }
        }
        return null;
    }

    /**
     * Returns the stored entries whose typeId matches, in their original order: for stored types
     * [2, 5, 2] and typeId 2 it returns the first and third. The result is an empty list if
     * nothing matches, and null if nothing has been stored yet.
     */
    public List<ArtworkGraphInfo> filterByType(int typeId) {
        if (graphInfos != null && graphInfos.size() > 0) {
            List<ArtworkGraphInfo> data = new ArrayList<>();
            for (int i = 0; i < graphInfos.size(); i++) {
                ArtworkGraphInfo info = graphInfos.get(i);
                if (info.getTypeId() == typeId) {
                    data.add(info);
                }
            }
            return data;
        }
        return null;
    }
}
