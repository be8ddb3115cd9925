// Stand-in for TUIKit's GroupChatManagerKit: the group chat manager the message tab brings up; group messages themselves go through TIMConversation and the in-memory IM.
package com.tencent.qcloud.tim.uikit.modules.chat;

public class GroupChatManagerKit {

    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return INSTANCE;
    }
}
