// Stand-in for TUIKit's ConversationLayout (with this project's refreshData): the signed-in user's conversations from the in-memory IM (LocalImServer), kept up to date while shown; pin and delete.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.fenriza.ymkc.R;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationLayout extends LinearLayout {

    private static final String TAG = "ConversationLayout";

    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private final Runnable onImChanged = this::refreshData;
    private boolean initialized;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        // The message tab's own header carries the page tabs and the "+" button.
        titleBar.setVisibility(GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the list; from then on it follows every change while the layout is attached. */
    public void initDefault() {
        initialized = true;
        if (isAttachedToWindow()) {
            LocalImServer.get().addListener(onImChanged);
        }
        refreshData();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** Reloads the conversations. */
    public void refreshData() {
        List<ConversationInfo> rows = new ArrayList<>();
        try {
            for (LocalImServer.Conversation c : LocalImServer.get().conversations()) {
                String last = "";
                if (c.last != null) {
                    last = c.last.text != null ? c.last.text : getContext().getString(R.string.tim_custom_message_summary);
                }
                rows.add(new ConversationInfo(c.peer, c.group, c.title, c.top, c.unread, last));
            }
        } catch (LocalImServer.ImError error) {
            Log.w(TAG, "refreshData failed: " + error.code + " " + error.getMessage());
        }
        conversationList.setDataSource(rows);
    }

    /** Pins the conversation, or unpins it when it is pinned. */
    public void setConversationTop(int position, ConversationInfo conversation) {
        try {
            LocalImServer.get().setTop(conversation.isGroup(), conversation.getId(), !conversation.isTop());
        } catch (LocalImServer.ImError error) {
            Log.w(TAG, "setConversationTop failed: " + error.code + " " + error.getMessage());
        }
        refreshData();
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        try {
            LocalImServer.get().deleteConversation(conversation.isGroup(), conversation.getId());
        } catch (LocalImServer.ImError error) {
            Log.w(TAG, "deleteConversation failed: " + error.code + " " + error.getMessage());
        }
        refreshData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            LocalImServer.get().addListener(onImChanged);
            refreshData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalImServer.get().removeListener(onImChanged);
        super.onDetachedFromWindow();
    }
}
