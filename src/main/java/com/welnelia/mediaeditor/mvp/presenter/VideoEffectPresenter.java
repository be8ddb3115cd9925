/*
 * Presenter for an IVideoEffectView that keeps the effect type fixed at construction. Its one
 * operation reads an animated paster's config.json from a directory and turns it into an
 * AnimatedPasterConfig, in the same way as VideoEditPresenter.parsePasterConfig.
 */
package com.welnelia.mediaeditor.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.module.effect.paster.AnimatedPasterConfig;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.welnelia.mediaeditor.paster.IVideoEffectView;
import com.fenriza.commoncore.base.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoEffectPresenter extends BasePresenter<IVideoEffectView> {

    private static final String TAG = "VideoEffectPresenter";

    private final int effectType;

    public VideoEffectPresenter(IVideoEffectView viewImpl, int effectType) {
        mView = viewImpl;
        this.effectType = effectType;
    }

    /**
     * pasterDirPath is joined directly to config.json, so it needs a trailing separator. The
     * method returns null for empty file text or invalid JSON; a missing key or a frameArray
     * shorter than count stops the filling early, but the partly filled config is still returned.
     */
    @Nullable
    public AnimatedPasterConfig parsePasterConfig(String pasterDirPath) {
        String configJsonStr = FileUtils.getJsonFromFile(pasterDirPath + "config.json");

        if (TextUtils.isEmpty(configJsonStr)) {
            TXCLog.e(TAG, "getTXAnimatedPasterParamFromPath, configJsonStr is empty");
            return null;
        }
        JSONObject jsonObjectConfig = null;
        try {
            jsonObjectConfig = new JSONObject(configJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObjectConfig == null) {
            TXCLog.e(TAG, "getTXAnimatedPasterParamFromPath, jsonObjectConfig is null");
            return null;
        }

        AnimatedPasterConfig animatedPasterConfig = new AnimatedPasterConfig();
        try {
            animatedPasterConfig.name = jsonObjectConfig.getString("name");
            animatedPasterConfig.count = jsonObjectConfig.getInt("count");
            animatedPasterConfig.period = jsonObjectConfig.getInt("period");
            animatedPasterConfig.width = jsonObjectConfig.getInt("width");
            animatedPasterConfig.height = jsonObjectConfig.getInt("height");
            animatedPasterConfig.keyframe = jsonObjectConfig.getInt("keyframe");
            JSONArray jsonArray = jsonObjectConfig.getJSONArray("frameArray");
            // The loop runs count times whatever the array length is: a count of 2 reads only the
            // first two pictures of a longer frameArray.
            for (int i = 0; i < animatedPasterConfig.count; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AnimatedPasterConfig.PasterPicture picture = new AnimatedPasterConfig.PasterPicture();
                picture.pictureName = jsonObject.getString("picture");
                animatedPasterConfig.frameArray.add(picture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return animatedPasterConfig;
    }

}
