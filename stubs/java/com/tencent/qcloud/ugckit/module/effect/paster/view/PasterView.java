// Stand-in for UGCKit's PasterView: a float layer showing a static or animated paster.
package com.tencent.qcloud.ugckit.module.effect.paster.view;

import android.content.Context;

import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerView;

public class PasterView extends FloatLayerView {

    public static final int TYPE_CHILD_VIEW_PASTER = 1;
    public static final int TYPE_CHILD_VIEW_ANIMATED_PASTER = 2;

    private int childType;
    private String pasterPath;
    private String iconPath;
    private String pasterName;
    private String parentPath;

    public PasterView(Context context) {
        super(context);
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getPasterPath() {
        return pasterPath;
    }

    public void setPasterPath(String pasterPath) {
        this.pasterPath = pasterPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPasterName() {
        return pasterName;
    }

    public void setPasterName(String pasterName) {
        this.pasterName = pasterName;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }
}
