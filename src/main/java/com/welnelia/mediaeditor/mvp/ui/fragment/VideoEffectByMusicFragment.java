/*
 * Fragment that holds a play control and a timeline for the music effect tab, with both views
 * bound from fragment_music_effect by the generated binding class. setEffectType does the work: it
 * registers this timeline with the shared TimelineViewUtil singleton, then passes the effect type
 * to both views so they update their UI.
 */
package com.welnelia.mediaeditor.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.tencent.qcloud.ugckit.component.timeline.VideoProgressController;
import com.tencent.qcloud.ugckit.module.effect.IVideoEffectKit;
import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.TimelineViewUtil;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.R2;
import com.fenriza.commoncore.base.BaseFragment;

public class VideoEffectByMusicFragment extends BaseFragment implements IVideoEffectKit, VideoProgressController.VideoProgressSeekListener {
    /**
     * Assigned by VideoEffectByMusicFragment_ViewBinding. It is null before binding and after
     * unbind.
     */
    @BindView(R2.id.play_control_layout)
    PlayControlLayout mPlayControlLayout;
    @BindView(R2.id.timeline_view)
    TimeLineView mTimeLineView;

    /**
     * The bundle is empty. It is attached so getArguments() is non-null.
     */
    public static VideoEffectByMusicFragment newInstance() {
        Bundle bundle = new Bundle();
        VideoEffectByMusicFragment fragment = new VideoEffectByMusicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_music_effect;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setEffectType(int effectType) {
        // This must run after the views are bound, or the two updates below hit null fields.
        // Registering first makes this timeline the one the singleton works with before either
        // view updates.
        TimelineViewUtil.getInstance().setTimelineView(mTimeLineView);
        mPlayControlLayout.updateUIByFragment(effectType);
        mTimeLineView.updateUIByFragment(effectType);
    }

    @Override
    public void initData() {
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
