// Stand-in for TUIKit's PopActionClickListener: what a popup menu action does with the item it was opened for.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
