/*
 * Loads subtitle templates the same way the paster presenter does, reading pasterList.json from a
 * fixed folder under the app's external files directory. Each entry of its pasterList array
 * becomes a TCPasterInfo. Unlike that presenter, it has no effect type and reads the animated
 * paster folder whatever the child type is. The child type is only copied into each item's paster
 * type.
 */
package com.tencent.qcloud.ugckit.module.effect.template.presenter;

import android.text.TextUtils;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.module.effect.template.view.ISubtitleTemplateView;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.fenriza.commoncore.base.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleTemplatePresenter extends BasePresenter<ISubtitleTemplateView> {

    private final static String TAG = "PasterTemplatePresenter";
    private final String PASTER_FOLDER_NAME = "paster";
    private final String ANIMATED_PASTER_FOLDER_NAME = "AnimatedPaster";
    private final String PASTER_LIST_JSON_FILE_NAME = "pasterList.json";
    private final int mChildType;

    public SubtitleTemplatePresenter(ISubtitleTemplateView view, int childType) {
        mView = view;
        mChildType = childType;
    }

    private String getFilePath2Paster() {
        if (mView == null)
            return "";
        File dir = mView.getActivity().getExternalFilesDir(null);
        // The folder never depends on mChildType, so with external files dir D the path is always
        // D/AnimatedPaster/.
        String type = ANIMATED_PASTER_FOLDER_NAME;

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
        // Empty only when there is no view to get the directory from.
        if (TextUtils.isEmpty(path)) {
            return pasterInfoList;
        }

        try {
            TCPasterInfo pasterInfo;
            String jsonString = FileUtils.getJsonFromFile(path + PASTER_LIST_JSON_FILE_NAME);
            if (TextUtils.isEmpty(jsonString)) {
                TXCLog.e(TAG, "getPasterInfoList, jsonString is empty");
                return pasterInfoList;
            }
            JSONObject infoList = new JSONObject(jsonString);
            JSONArray jsonArray = infoList.getJSONArray("pasterList");
            JSONObject infoItem;
            for (int i = 0; i < jsonArray.length(); ++i) {
                infoItem = jsonArray.getJSONObject(i);
                pasterInfo = new TCPasterInfo();
                pasterInfo.setName(infoItem.getString("name"));
                // Icon names in the file are relative, so the folder path is put in front of each.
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
