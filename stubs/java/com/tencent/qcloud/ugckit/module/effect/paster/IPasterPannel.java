// Stand-in for UGCKit's IPasterPannel: a paster picked from a paster panel.
package com.tencent.qcloud.ugckit.module.effect.paster;

import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;

public interface IPasterPannel {

    interface OnItemClickListener {
        void onItemClick(TCPasterInfo tcPasterInfo, int position);
    }
}
