// Stand-in for UGCKit's EditOperationModel: one entry of the second-level edit menu.
package com.tencent.qcloud.ugckit.bean;

public class EditOperationModel {
    public int iconRes;
    public String label;

    public EditOperationModel(int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
    }
}
