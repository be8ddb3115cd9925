/*
 * Fragment for the paster effect tab. It loads two paster catalogs, static and animated, from JSON
 * files under the app's external files directory and gives them to the select panel. It then
 * resets the editor SDK's duration and sets up the timeline and play controls for effect type 5.
 * initData drives the loading and setup, so it needs the bound views. The add button only reveals
 * the panel. Item taps in the panel reach a caller-supplied listener through
 * setOnItemClickListener.
 */
package com.welnelia.mediaeditor.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.ugckit.component.timeline.VideoProgressController;
import com.tencent.qcloud.ugckit.module.effect.IVideoEffectKit;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.TimelineViewUtil;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.effect.paster.IPasterPannel;
import com.tencent.qcloud.ugckit.module.effect.paster.view.PasterView;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.utils.FileUtils;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.R2;
import com.welnelia.mediaeditor.mvp.ui.dialog.EffectSelectDialog;
import com.welnelia.mediaeditor.mvp.ui.widget.PasterSelectPannel;
import com.fenriza.commoncore.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoEffectByPasterFragment extends BaseFragment implements IVideoEffectKit, VideoProgressController.VideoProgressSeekListener {
    private static final String TAG = "VideoEffectByPasterFrag";
    @BindView(R2.id.play_control_layout)
    PlayControlLayout mPlayControlLayout;
    @BindView(R2.id.timeline_view)
    TimeLineView mTimeLineView;
    @BindView(R2.id.paster_select_pannel)
    PasterSelectPannel mPaseterSelectPannel;

    /**
     * Stays null when there is no activity or no external files directory. getPasterInfoList then
     * returns an empty list.
     */
    private String pasterPath;
    private EffectSelectDialog effectSelectDialog;
    private String animatedPasterPath;
    private ArrayList<TCPasterInfo> pasterInfoList;
    private ArrayList<TCPasterInfo> animatedPasterInfoList;

    /**
     * Reads path plus fileName and expects an object whose "pasterList" array holds entries with
     * "name" and "icon". Each icon is resolved inside the same directory. For example, with path
     * "<dir>/paster/", icon "a.png" becomes "<dir>/paster/a.png". An empty path or empty file
     * gives an empty list. On a JSON error the entries parsed before it are kept.
     */
    private ArrayList<TCPasterInfo> getPasterInfoList(int type, String path, String fileName) {
        ArrayList<TCPasterInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        // 解析json文件
        String jsonPath = path + fileName;
        try {
            String json = FileUtils.getJsonFromFile(jsonPath);
            if (TextUtils.isEmpty(json)) {
                TXCLog.e(TAG, "getPasterInfoList, jsonString is empty");
                return list;
            }
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("pasterList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                TCPasterInfo pasterInfo = new TCPasterInfo();
                // getString throws JSONException when the key is missing, which ends the loop at
                // that entry.
                pasterInfo.setName(object.getString("name"));
                pasterInfo.setIconPath(path + object.getString("icon"));
                // The type marks each entry as static or animated for whoever consumes the list.
                pasterInfo.setPasterType(type);
                list.add(pasterInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static VideoEffectByPasterFragment newInstance() {
        Bundle bundle = new Bundle();
        VideoEffectByPasterFragment fragment = new VideoEffectByPasterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadPasterLists() {
        // 加载本地贴纸文件
        Activity activity = getActivity();
        if (null != activity) {
            File externalFilesDir = activity.getExternalFilesDir(null);
            if (null != externalFilesDir) {
                // The File's string form is its path, so this yields "<dir>/paster/".
                pasterPath = externalFilesDir + File.separator + "paster" + File.separator;
                animatedPasterPath = externalFilesDir + File.separator
                        + "AnimatedPaster" + File.separator;
            }
        }
        // 解析Paster
        pasterInfoList = getPasterInfoList(PasterView.TYPE_CHILD_VIEW_PASTER, pasterPath, "pasterList.json");
        // Both catalogs use the same file name, each in its own directory.
        animatedPasterInfoList = getPasterInfoList(PasterView.TYPE_CHILD_VIEW_ANIMATED_PASTER, animatedPasterPath, "pasterList.json");
        // The panel must already be bound, because this line has no null check.
        mPaseterSelectPannel.setPasterInfoLists(pasterInfoList, animatedPasterInfoList);
    }

    public void setOnItemClickListener(IPasterPannel.OnItemClickListener onItemClickListener) {
        // Calls made before binding are ignored: the listener is not kept for later.
        if (mPaseterSelectPannel != null) {
            mPaseterSelectPannel.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_paster_effect;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        loadPasterLists();

        // Duration is reset before the timeline builds its progress layout.
        VideoEditerSDK.getInstance().resetDuration();
        mTimeLineView.initVideoProgressLayout();
        // 5 is the same value EffectOperationMenu uses for its paster entries.
        mTimeLineView.updateUIByFragment(5);
        TimelineViewUtil.getInstance().setTimelineView(mTimeLineView);
        mPlayControlLayout.updateUIByFragment(5);
    }

    @OnClick(R2.id.iv_add)
    void onAddPasterClick(View view) {
        // The panel is only shown here, and nothing in this class hides it again.
        mPaseterSelectPannel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEffectType(int effectType) {
        // Registers the timeline before the updates, while initData registers it after them.
        TimelineViewUtil.getInstance().setTimelineView(mTimeLineView);
        mPlayControlLayout.updateUIByFragment(effectType);
        mTimeLineView.updateUIByFragment(effectType);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void backPressed() {
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {

    }

    @Override
    public void setOnVideoEffectListener(IVideoEffectKit.OnVideoEffectListener videoEffectListener) {

    }

    @Override
    public void onVideoProgressSeek(long currentTimeMs) {

    }

    @Override
    public void onVideoProgressSeekFinish(long currentTimeMs) {

    }
}
