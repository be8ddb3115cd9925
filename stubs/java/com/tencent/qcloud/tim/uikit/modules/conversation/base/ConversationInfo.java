// Stand-in for TUIKit's ConversationInfo: one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {

    private final String id;
    private final boolean group;
    private final String title;
    private final boolean top;
    private final int unRead;
    private final String lastMessage;

    /**
     * All values are final and set only here, while TUIKit's ConversationInfo has setters.
     */
    public ConversationInfo(String id, boolean group, String title, boolean top, int unRead, String lastMessage) {
        this.id = id;
        this.group = group;
        this.title = title;
        this.top = top;
        this.unRead = unRead;
        this.lastMessage = lastMessage;
    }

    /** The other user's id, or the group's id. */
    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
