// Stand-in for UGCKit's IPlayControlLayout: the undo and history buttons.
package com.tencent.qcloud.ugckit.module.effect;

import android.view.View;

public interface IPlayControlLayout {

    interface Listener {
        void onHistoryLastSetp(View v);

        void onHistoryNextSetp(View v);
    }
}
