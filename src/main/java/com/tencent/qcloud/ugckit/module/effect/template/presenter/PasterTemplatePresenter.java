/*
 * Loads paster templates from a folder under the app's external files directory.
 * getFilePath2Paster picks the folder from the effect type and child type. getTemplateInfos reads
 * pasterList.json from that folder and turns each entry of its pasterList array into a
 * TCPasterInfo. Each item's icon and parent paths point into that folder, and its paster type is
 * the child type.
 */
package com.tencent.qcloud.ugckit.module.effect.template.presenter;

import android.text.TextUtils;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.module.effect.template.paster.PasterTemplateFragment;
import com.tencent.qcloud.ugckit.module.effect.template.view.IPasterTemplateView;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.fenriza.commoncore.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasterTemplatePresenter extends BasePresenter<IPasterTemplateView> {

    private final static String TAG        = "PasterTemplatePresenter";
    private final String PASTER_FOLDER_NAME           = "paster";
    private final String ANIMATED_PASTER_FOLDER_NAME  = "AnimatedPaster";
    private final String PASTER_LIST_JSON_FILE_NAME   = "pasterList.json";
    private final int    mEffectType;
    private final int    mChildType;

    public PasterTemplatePresenter(IPasterTemplateView view, int effectType, int childType) {
        mView = view;
        mEffectType = effectType;
        mChildType = childType;
        getFilePath2Paster();
    }

    /**
     * With external files dir D, effect type 5 and child type 1, this yields D/paster/, and child
     * type 2 yields D/AnimatedPaster/. Any other combination leaves the folder name empty, giving
     * D//.
     */
    private String getFilePath2Paster() {
        // An empty result here tells getTemplateInfos to return an empty list.
        if (mView == null)
            return "";
        File dir = mView.getActivity().getExternalFilesDir(null);
        String type = "";
        if (dir != null) {
            // effect type 5 is the paster effect
            if (mEffectType == 5) {
                if (mChildType == PasterTemplateFragment.TYPE_CHILD_VIEW_PASTER)
                    type = PASTER_FOLDER_NAME;
                else if (mChildType == PasterTemplateFragment.TYPE_CHILD_VIEW_ANIMATED_PASTER)
                    type = ANIMATED_PASTER_FOLDER_NAME;
            }
        }

        String path = dir + File.separator + type + File.separator;
        return path;
    }

    /**
     * 获取pasterList.json 中的配置信息
     * 并将解析出来的数据存入到TCPasterInfo模型中
     */
    public List<TCPasterInfo> getTemplateInfos() {
        List<TCPasterInfo> pasterInfoList = new ArrayList<>();
        String path = getFilePath2Paster();
        // Only an absent view gives an empty path, since the built path always contains
        // separators.
        if(TextUtils.isEmpty(path)) {
            return pasterInfoList;
        }

        try {
            TCPasterInfo pasterInfo;
            String jsonString = FileUtils.getJsonFromFile(path + PASTER_LIST_JSON_FILE_NAME);
            if(TextUtils.isEmpty(jsonString)){
                TXCLog.e(TAG, "getPasterInfoList, jsonString is empty");
                return pasterInfoList;
            }
            JSONObject infoList = new JSONObject(jsonString);
            JSONArray jsonArray = infoList.getJSONArray("pasterList");
            JSONObject infoItem;
            // Each entry needs name and icon strings, and a missing one throws JSONException.
            for(int i = 0; i < jsonArray.length(); ++i) {
                infoItem = jsonArray.getJSONObject(i);
                pasterInfo = new TCPasterInfo();
                pasterInfo.setName(infoItem.getString("name"));
                // Icon names are relative to the folder, so an icon of a.png in D/paster/ becomes
                // D/paster/a.png.
                pasterInfo.setIconPath(path + infoItem.getString("icon"));
                pasterInfo.setPasterType(mChildType);
                pasterInfo.setParentPath(path);
                pasterInfoList.add(pasterInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pasterInfoList;
    }


}
