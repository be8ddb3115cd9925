// Stand-in for UGCKit's IFloatLayerView: the float layer's button callbacks.
package com.tencent.qcloud.ugckit.module.effect;

import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerView;

public interface IFloatLayerView {

    interface IOperationViewClickListener {
        void onDeleteClick();

        void onEditClick(FloatLayerView view);

        void onRotateClick(FloatLayerView view);
    }
}
