// Stand-in for UGCKit's TCMotionItem: one motion effect of the list.
package com.tencent.qcloud.ugckit.module.effect.motion;

public class TCMotionItem {
    public int effectID;
    public String name;

    public TCMotionItem(int effectID, String name) {
        this.effectID = effectID;
        this.name = name;
    }
}
