package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.bean.TimCustomArtworkMessage;
import com.fenriza.ymkc.bridge.message.ArtworkMessageHelper;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.ymrouter.bean.ContactItemBean;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** F2: a conversation sends and receives texts and shows artwork invite and share cards that open the artwork. */
public class ChatTest extends ImTestBase {

    private static final String ME = "13800138501";

    private static TimCustomArtworkMessage card(String artworkId, int status, String title, String authorId) {
        TimCustomArtworkMessage card = new TimCustomArtworkMessage();
        card.artworkId = artworkId;
        card.status = status;
        card.title = title;
        card.modifyTime = 1700049600L;
        card.authorId = Integer.parseInt(authorId);
        return card;
    }

    private static ContactItemBean contact(String id) {
        ContactItemBean contact = new ContactItemBean();
        contact.setId(id);
        return contact;
    }

    /** Opens the conversation with the friend from the Messages tab. */
    private Activity openChat(MainActivity main) {
        View tab = openMessages(main);
        View row = ((ConversationLayout) tab.findViewById(R.id.conversation_layout)).getConversationList().getChildAt(0);
        click(row);
        return open(main);
    }

    @Test
    public void sendsReceivesAndOpensArtworkCards() throws Exception {
        BackendServer.User friend = imUser("13800138502");
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        LocalImServer.get().sendAs(friend.id, false, me, "你好", null);
        Activity chat = openChat(main);

        findEdit(chat.getWindow().getDecorView()).setText("收到");
        click(withText(chat.getWindow().getDecorView(), app.getString(R.string.tim_send)));
        LocalImServer.get().sendAs(friend.id, false, me, "好的", null);
        // 对方发来协作邀请；我把自己的图稿分享给对方
        LocalImServer.get().sendAs(friend.id, false, me, null,
                JsonUtils.toJson(card("art1", 222, "海报", friend.id)).getBytes(StandardCharsets.UTF_8));
        ArtworkMessageHelper.sendCustomMessageToContacts(card("art2", 333, "分享稿", me), Collections.singletonList(contact(friend.id)));
        waitUntil(() -> texts(chat).contains("分享稿"));
        assertEquals(Arrays.asList(friend.id, "你好", "收到", "好的", "海报", "2023-11-15", "分享稿", "2023-11-15",
                app.getString(R.string.tim_send)), texts(chat));
        LocalImServer.Message sent = LocalImServer.get().messages(false, friend.id).get(1);
        assertEquals(me + ":收到", sent.sender + ":" + sent.text);

        // 点分享卡片：自己的图稿直接打开编辑
        click((View) withText(chat.getWindow().getDecorView(), "分享稿").getParent());
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtworkEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("art2", ((ArtworkCooperation) edit.getSerializableExtra("artworkCooperation")).getId());
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cardsWithoutTitleSayWhatTheyAreAndNeedALogin() throws Exception {
        BackendServer.User friend = imUser("13800138502");
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        LocalImServer.get().sendAs(friend.id, false, me, null,
                JsonUtils.toJson(card("art1", 222, "", friend.id)).getBytes(StandardCharsets.UTF_8));
        LocalImServer.get().sendAs(friend.id, false, me, null,
                JsonUtils.toJson(card("art2", 333, null, me)).getBytes(StandardCharsets.UTF_8));
        Activity chat = openChat(main);
        assertTrue(texts(chat).contains("对方邀请你加入图稿"));
        assertTrue(texts(chat).contains("对方分享了一个图稿"));

        // 退出登录后点卡片不打开图稿
        UserManager.getInstance().saveUserInfo(null);
        click((View) withText(chat.getWindow().getDecorView(), "对方分享了一个图稿").getParent());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
