/*
 * Binds the paster fragment's three view fields and connects the add button to onAddPasterClick.
 * ivAdd is kept so unbind can detach the click listener. Like the other bindings, unbind works
 * once and a second call throws IllegalStateException.
 */
package com.welnelia.mediaeditor.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.ugckit.module.effect.PlayControlLayout;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.mvp.ui.widget.PasterSelectPannel;

public class VideoEffectByPasterFragment_ViewBinding implements Unbinder {
    private VideoEffectByPasterFragment target;
    /**
     * Kept only so unbind can remove the click listener it sets.
     */
    private View ivAdd;

    @UiThread
    public VideoEffectByPasterFragment_ViewBinding(VideoEffectByPasterFragment target, View source) {
        this.target = target;

        target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.play_control_layout, "field 'mPlayControlLayout'", PlayControlLayout.class);
        target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mTimeLineView'", TimeLineView.class);
        target.mPaseterSelectPannel = Utils.findRequiredViewAsType(source, R.id.paster_select_pannel, "field 'mPaseterSelectPannel'", PasterSelectPannel.class);
        // The description names the method, so a missing view reports the handler that needs it.
        ivAdd = Utils.findRequiredView(source, R.id.iv_add, "method 'onAddPasterClick'");
        // ButterKnife's debouncing listener drops a repeat click that arrives while an earlier one
        // is still being handled.
        ivAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddPasterClick(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        VideoEffectByPasterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPlayControlLayout = null;
        target.mTimeLineView = null;
        target.mPaseterSelectPannel = null;
        // Detaching the listener releases the anonymous class, which holds the fragment.
        ivAdd.setOnClickListener(null);
        ivAdd = null;
    }
}
