/*
 * Shows the conversation list and opens a chat when an item is tapped. A long press opens a popup
 * with a pin/unpin action and a delete action for that conversation. The fragment registers on
 * RxBus in initView and unregisters in onDestroy. Bus code 10002 refreshes the list and 10001
 * toggles the right menu, each only for type 0; the title bar's right button toggles the same
 * menu. The list loads once in initView, and ignoreNextStart makes only later onStart calls
 * refresh it.
 */
package com.fenriza.ymkc.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.menu.Menu;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话列表Fragment
 */
public class TimConversationFragment extends BaseFragment {
    
    /**
     * The fragment's root view. Popups are anchored to it, and their auto-dismiss task is posted
     * on it.
     */
    private View rootView;
    private ConversationLayout conversationLayout;
    private PopupWindow popupWindow;
    private ListView popMenuList;
    private PopDialogAdapter popDialogAdapter;
    /**
     * Shared by every popup. showPopMenu renames the pin action in place, so its label reflects
     * the last conversation shown.
     */
    private List<PopMenuAction> popMenuActions = new ArrayList<>();

    private Menu rightMenu;
    /**
     * Set true in initView. The next onStart clears it instead of refreshing, and every onStart
     * after that refreshes.
     */
    private boolean ignoreNextStart; // 标识是否忽略下一次Start触发的Conversation刷新

    @Override
    protected int createViewLayoutId() {
        return R.layout.conversation_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ignoreNextStart = true;
        RxBus.getDefault().register(this);
        rootView = view;
        conversationLayout = rootView.findViewById(R.id.conversation_layout);
        rightMenu = new Menu(getActivity(), rootView, 2);
        // The only initDefault call; later reloads go through refreshData.
        conversationLayout.initDefault();

        // 点击会话项目打开聊天
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                openChat(messageInfo);
            }
        });

        // 设置自定义长按弹窗
        conversationLayout.getConversationList().setOnItemLongClickListener((view1, position, conversation) -> onConversationLongClick(view1, position, conversation));

        setupTitleBarMenu();
        initPopActions();
    }

    @Override
    public void initData() {

    }

    private void setupTitleBarMenu() {
        conversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar button and the 10001 bus event both toggle this same rightMenu.
                if (rightMenu.isShowing()) {
                    rightMenu.hide();
                } else {
                    rightMenu.show();
                }
            }
        });
    }

    /**
     * Builds the two popup actions in order, pin then delete, and replaces popMenuActions with
     * them. Popup position 0 is therefore pin and position 1 is delete.
     */
    private void initPopActions() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // position and data come from showPopMenu: the long-pressed row index and its
                // ConversationInfo.
                conversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        actions.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                conversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action);
        // Clearing before adding keeps the list at exactly these two actions.
        popMenuActions.clear();
        popMenuActions.addAll(actions);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 是否忽略本次刷新会话
        if (ignoreNextStart) {
            ignoreNextStart = false;
        } else {
            // Skips the refresh when the layout has not been set yet.
            if (conversationLayout != null) {
                conversationLayout.refreshData();
            }
        }
    }

    private void onConversationLongClick(View view, int position, ConversationInfo conversation) {
        // Anchors the popup at the row's left edge, halfway down the row. For example, a row at
        // y=200 with height 100 gives y=250.
        showPopMenu(position, conversation, view.getX(), view.getY() + view.getHeight() / 2);
    }

    @Subscribe(code = 10002, observeOnThread = EventThread.MAIN)
    public void onConversationUpdate(int type) {
        // Only type 0 is handled here; TimContactFragment listens on the same code for type 3.
        if (type != 0) {
            return;
        }

        // 刷新会话消息
        if (conversationLayout != null) {
            conversationLayout.refreshData();
        }
    }

    @Subscribe(code = 10001, observeOnThread = EventThread.MAIN)
    public void toggleRightMenu(int type) {
        if (type != 0) {
            return;
        }

        // 切换右侧Menu菜单
        if (rightMenu != null) {
            if (rightMenu.isShowing()) {
                rightMenu.hide();
            } else {
                rightMenu.show();
            }
        }
    }

    // 显示弹窗
    private void showPopMenu(int position, ConversationInfo conversationInfo, float x, float y) {
        // With no actions, no popup is shown.
        if (popMenuActions == null || popMenuActions.size() == 0) {
            return;
        }

        // Inflated fresh on each long press, with no parent, since the PopupWindow hosts it.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        popMenuList = contentView.findViewById(R.id.pop_menu_list);
        popMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // p is the item tapped in the popup; position is the long-pressed row captured
                // from the outer call.
                PopMenuAction action = popMenuActions.get(p);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                popupWindow.dismiss();
            }
        });

        for (int index = 0; index < popMenuActions.size(); index++) {
            PopMenuAction action = popMenuActions.get(index);
            // Swaps the pin action's label by comparing names: a pinned conversation shows
            // quit_chat_top and an unpinned one shows chat_top. Comparing by name works because
            // the label is always swapped back before the other state is shown.
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        // The adapter gets the same list object, so it sees the labels just set.
        popDialogAdapter = new PopDialogAdapter();
        popMenuList.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(popMenuActions);
        // The float coordinates are truncated by the cast; for example, 12.7 becomes 12.
        popupWindow = PopWindowUtil.popupWindow(contentView, rootView, (int) x, (int) y);
        // Kept in a final local so the delayed task dismisses this popup even if popupWindow is
        // replaced by a newer one.
        final PopupWindow shownPopup = popupWindow;

        // 10s后自动消失
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                shownPopup.dismiss();
            }
        }, 10 * 1000);
    }

    // 打开聊天
    private void openChat(ConversationInfo info) {
        // Maps the conversation to a ChatInfo. Group conversations open as Group and all others as
        // C2C, keyed by the conversation id, with its title as the chat name.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        // Started through the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DemoApplication.instance().startActivity(intent);
    }
}
