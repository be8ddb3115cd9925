// Stand-in for TUIKit's ConversationManagerKit: tells watchers the signed-in user's total of unread messages in the in-memory IM (LocalImServer).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.LocalImServer;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();

    private ConversationManagerKit() {
        LocalImServer.get().addListener(this::notifyWatchers);
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Adds watcher and gives it the current total; it hears every later change on the main thread. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
        watcher.updateUnread(LocalImServer.get().unreadTotal());
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    private void notifyWatchers() {
        int total = LocalImServer.get().unreadTotal();
        for (MessageUnreadWatcher watcher : new ArrayList<>(watchers)) {
            watcher.updateUnread(total);
        }
    }
}
