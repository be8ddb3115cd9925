/*
 * Exercises the Messages tab against the local IM server. Other users are created with imUser, and
 * their messages, friendships and groups are made from their side through LocalImServer. The tab
 * is then checked through the texts of its conversation and contact lists. popup long-presses a
 * conversation, reads its menu and taps one action. Screens the tab opens are obtained with
 * open(main). The tests cover opening chats, groups and contacts; pinning, deleting and the unread
 * dot; and friend ids posted on the event bus becoming friend requests.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.im.ui.activity.TimContactAddsActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.demo.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.demo.contact.NewFriendActivity;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.welnelia.ymrouter.event.EventHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The Messages tab: conversations, group chats, contacts, unread dot, menus and friend requests. */
public class MessageTest extends ImTestBase {

    /**
     * The phone logged into main in every test; the other users take different numbers.
     */
    private static final String ME = "13800138201";

    private static ConversationListLayout chats(View tab) {
        // The conversation list lives inside the tab's conversation layout.
        return ((ConversationLayout) tab.findViewById(R.id.conversation_layout)).getConversationList();
    }

    /** Long-presses a conversation, taps the popup's action at tap and gives the popup's action names. */
    private static String popup(Activity main, ConversationListLayout chats, int row, int tap) {
        texts(chats);
        // row counts from the top of the current order, which changes as conversations are pinned
        // or receive messages.
        chats.getChildAt(row).performLongClick();
        // The most recent popup window is the one the long press just opened. Its content is a
        // list of PopMenuAction items.
        ListView actions = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            // Each action name is followed by '|', so a menu with two actions reads "A|B|" and is
            // compared as one string.
            names.append(((PopMenuAction) actions.getAdapter().getItem(i)).getActionName()).append('|');
        }
        // tap is passed as both the position and the id of the clicked item.
        actions.performItemClick(null, tap, tap);
        return names.toString();
    }

    @Test
    public void opensChatsGroupsAndContacts() throws Exception {
        BackendServer.User friend = imUser("13800138202");
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        LocalImServer.get().addFriendAs(friend.id, me);
        LocalImServer.get().sendAs(friend.id, false, me, "你好", null);
        LocalImServer.get().createGroup(friend.id, "设计组", Collections.singletonList(me));
        View tab = openMessages(main);
        // A row reads as sender id, last message and unread count; "1" is the one unread message.
        assertEquals(Arrays.asList(friend.id, "你好", "1"), texts(chats(tab)));

        click(chats(tab).getChildAt(0));
        Activity chat = open(main);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(texts(chat).contains("你好"));
        // Opening the chat reads its message, so the unread count drops out of the row.
        assertEquals(Arrays.asList(friend.id, "你好"), texts(chats(tab)));

        click(tab.findViewById(R.id.group_chat_rl));
        tapRow((ContactListView) tab.findViewById(R.id.group_list), 0);
        // The group screen's first text is the group's name.
        assertEquals("设计组", texts(open(main)).get(0));

        // 通讯录：新的联系人里同意申请，对方成为好友，点开看资料
        click(tab.findViewById(R.id.address_book_rl));
        ContactListView contacts = ((ContactLayout) tab.findViewById(R.id.contact_layout)).getContactListView();
        // Row 0 of the contact list is the new-friends entry, which opens the request screen.
        tapRow(contacts, 0);
        Activity requests = open(main);
        assertTrue(requests instanceof NewFriendActivity);
        click(withText(requests.getWindow().getDecorView(), app.getString(R.string.tim_accept)));
        // Waits past the one-second click throttle so that tapping the address-book entry again
        // counts.
        Thread.sleep(1100);
        click(tab.findViewById(R.id.address_book_rl));
        assertTrue(texts(contacts).contains(friend.id));
        // Row 1 is the newly accepted friend, listed after the new-friends entry.
        tapRow(contacts, 1);
        Activity profile = open(main);
        assertTrue(profile instanceof FriendProfileActivity);
        assertTrue(texts(profile).contains("ID: " + friend.id));

        // “+”菜单：添加好友
        click(tab.findViewById(R.id.add_iv));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ListView) menu.getContentView()).performItemClick(null, 0, 0);
        assertTrue(open(main) instanceof TimContactAddsActivity);
    }

    @Test
    public void pinsDeletesAndCountsUnread() throws Exception {
        BackendServer.User first = imUser("13800138202");
        BackendServer.User second = imUser("13800138203");
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        View tab = openMessages(main);
        View dot = tab.findViewById(R.id.message_circle_iv);
        // With nothing unread, the dot is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        LocalImServer.get().sendAs(first.id, false, me, "一", null);
        LocalImServer.get().sendAs(second.id, false, me, "二", null);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        ConversationListLayout chats = chats(tab);
        // Newest message first, so the second sender's row is above the first sender's.
        assertEquals(Arrays.asList(second.id, "二", "1", first.id, "一", "1"), texts(chats));

        // 置顶的会话排在最前，菜单改为“取消置顶”；取消后按最新消息排
        assertEquals("置顶聊天|删除聊天|", popup(main, chats, 1, 0));
        assertEquals(first.id, texts(chats).get(0));
        // Once pinned, the same row offers unpin instead. Unpinning restores order by latest
        // message, putting the second sender back on top.
        assertEquals("取消置顶|删除聊天|", popup(main, chats, 0, 0));
        assertEquals(second.id, texts(chats).get(0));

        // 删除会话，其未读不再计入；读完另一个，红点消失
        popup(main, chats, 0, 1);
        assertEquals(Arrays.asList(first.id, "一", "1"), texts(chats));
        // The dot stays visible because the first sender's message is still unread.
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(chats.getChildAt(0));
        open(main);
        waitUntil(() -> dot.getVisibility() == View.INVISIBLE);
        // 新消息让删除的会话回来
        LocalImServer.get().sendAs(second.id, false, me, "三", null);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        // The new message brings the deleted conversation back on top with one unread. The first
        // sender's row, already read, shows no count.
        assertEquals(Arrays.asList(second.id, "三", "1", first.id, "一"), texts(chats));
    }

    @Test
    public void friendIdsFromTheBusBecomeFriendRequests() throws Exception {
        BackendServer.User friend = imUser("13800138202");
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        openMessages(main);

        EventHolder.StringListEvent.post(Collections.singletonList(friend.id));
        // 申请发出后加载框关闭
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        // After switching the IM login to the friend, that friend's pending requests are expected
        // to come from this account alone.
        TUIKit.login(friend.id, GenerateTestUserSig.genTestUserSig(friend.id), null);
        assertEquals(Collections.singletonList(me), LocalImServer.get().friendRequests());
    }
}
