/*
 * Presenter for motion templates that only stores its view and the given child type; it loads
 * nothing and offers no methods of its own.
 */
package com.tencent.qcloud.ugckit.module.effect.template.presenter;

import com.tencent.qcloud.ugckit.module.effect.template.view.IMotionTemplateView;
import com.fenriza.commoncore.base.BasePresenter;

public class MotionTemplatePresenter extends BasePresenter<IMotionTemplateView> {

    private final static String TAG = "PasterTemplatePresenter";

    private final int mChildType;

    public MotionTemplatePresenter(IMotionTemplateView view, int childType) {
        mView = view;
        mChildType = childType;
    }

}
