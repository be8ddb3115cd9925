// Stand-in for TUIKit's ICustomMessageViewGroup in this project's form: the message row a custom message draws its own view into.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {

    /** Puts view in the row at width x height (pixels or LayoutParams constants); keepBubble false drops the chat bubble behind it. */
    void addMessageContentView(View view, int width, int height, boolean keepBubble);
}
