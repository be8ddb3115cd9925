/*
 * Conversation tests built on ImTestBase: LocalImServer adds friends and groups and sends messages
 * as the other user, and the app's screens are driven through the Messages tab. Artwork cards are
 * TimCustomArtworkMessage objects sent as UTF-8 JSON bytes. Clicking a card may raise a confirm
 * dialog, after which the app starts ArtworkEditActivity, whose Intent openCard captures without
 * starting it. The first test sends the cards from the app itself, the other two receive them.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.backend.ArtworkRoutes;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.bean.TimCustomArtworkMessage;
import com.fenriza.ymkc.im.ui.widget.TimContactListView;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** A conversation sends and receives texts and shows artwork invite and share cards that open the artwork. */
public class ChatTest extends ImTestBase {

    private static final String ME = "13800138501";

    /**
     * authorId is parsed from a user id string, so that id must be numeric or parseInt throws.
     */
    private static TimCustomArtworkMessage card(String artworkId, int status, String title, String authorId) {
        TimCustomArtworkMessage card = new TimCustomArtworkMessage();
        card.artworkId = artworkId;
        card.status = status;
        card.title = title;
        card.modifyTime = 1700049600L;
        card.authorId = Integer.parseInt(authorId);
        return card;
    }

    /** Opens the conversation shown under this name in the Messages tab. */
    private Activity openChat(MainActivity main, String name) {
        View list = ((ConversationLayout) openMessages(main).findViewById(R.id.conversation_layout)).getConversationList();
        texts(list);
        View row = withText(list, name);
        // Climbs from the matching text up to the list's direct child, the row that takes the
        // click.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        click(row);
        // open() gives the activity that the click started.
        return open(main);
    }

    /** Clicks the card showing this title and, after the confirm where one is asked, gives the artwork page the app starts. */
    private Intent openCard(Activity chat, String title, boolean confirm) {
        // Clicks the title's parent, the card's container, rather than the text itself.
        click((View) withText(chat.getWindow().getDecorView(), title).getParent());
        if (confirm) {
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv) != null);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        }
        Intent[] started = new Intent[1];
        // The app may start the artwork screen after a backend call, so the Intent is waited for
        // instead of read once.
        waitUntil(() -> (started[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(ArtworkEditActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * The owner invites a friend from the recent projects sheet and shares another artwork to a
     * group through the group picker; both chats show the cards with their dates, and the friend
     * joins the cooperation and copies the shared artwork from them.
     */
    @Test
    public void sendsReceivesAndOpensArtworkCards() throws Exception {
        clearArtworks();
        BackendServer.User friend = imUser("13800138502");
        server.register(ME);
        ArtworkRoutes.Archive poster = server.artworks.createArchive(ME, "海报");
        ArtworkRoutes.Archive shared = server.artworks.createArchive(ME, "分享稿");
        // The date is formatted the way the card is expected to show it, from the archive's own
        // update time.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(poster.updateTime));
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        LocalImServer.get().addFriendAs(friend.id, me);
        // Once the friend request is accepted the two users can message each other; the "你好" below
        // opens their conversation.
        LocalImServer.get().acceptFriend(friend.id);
        String group = LocalImServer.get().createGroup(me, "A组", Collections.singletonList(friend.id));
        LocalImServer.get().sendAs(friend.id, false, me, "你好", null);

        RecyclerView list = recentProjects(main);
        waitUntil(() -> row(list, R.id.title_tv, "分享稿") != null);
        sheet(list, "海报", R.id.cooperation_tv);
        Activity picker = open(main);
        tapRow((TimContactListView) picker.findViewById(R.id.contact_list_view), 0);
        click(picker.findViewById(R.id.send_now));
        // Two messages: the friend's greeting and the invite card just sent.
        waitUntil(() -> LocalImServer.get().messages(false, friend.id).size() == 2);
        sheet(list, "分享稿", R.id.send_tv);
        picker = open(main);
        click(picker.findViewById(R.id.select_group_tv));
        // The request Intent is kept before the group picker opens, because receiveResult has to
        // match it.
        Intent groupRequest = shadowOf(picker).peekNextStartedActivityForResult().intent;
        Activity groupPicker = open(picker);
        tapRow((TimContactListView) groupPicker.findViewById(R.id.contact_list_view), 0);
        click(groupPicker.findViewById(R.id.send_now));
        // The group picker's result is handed back to the contact picker by hand, since these
        // activities were built separately.
        shadowOf(picker).receiveResult(groupRequest, shadowOf(groupPicker).getResultCode(), shadowOf(groupPicker).getResultIntent());
        click(picker.findViewById(R.id.send_now));
        waitUntil(() -> LocalImServer.get().messages(true, group).size() == 1);

        Activity chat = openChat(main, friend.id);
        findEdit(chat.getWindow().getDecorView()).setText("收到");
        click(withText(chat.getWindow().getDecorView(), app.getString(R.string.tim_send)));
        LocalImServer.get().sendAs(friend.id, false, me, "好的", null);
        waitUntil(() -> texts(chat).contains("好的"));
        // Expected order: the conversation title (the friend's id), greeting, invite card title
        // and date, my text, the reply, and the send button's label; the share card went to the
        // group, not here.
        assertEquals(Arrays.asList(friend.id, "你好", "海报", day, "收到", "好的", app.getString(R.string.tim_send)), texts(chat));
        // Index 2 is the third message, after the greeting and the invite.
        LocalImServer.Message sent = LocalImServer.get().messages(false, friend.id).get(2);
        assertEquals(me + ":收到", sent.sender + ":" + sent.text);

        // 对方：会话里的邀请卡片加入协作，群里的分享卡片复制一份图稿打开
        MainActivity friendMain = openMainIm("13800138502");
        Activity friendChat = openChat(friendMain, me);
        // subList(1, 6) drops the title at index 0 and the send label at the end.
        assertEquals(Arrays.asList("你好", "海报", day, "收到", "好的"), texts(friendChat).subList(1, 6));
        Intent joined = openCard(friendChat, "海报", true);
        // Joining through the invite sets the friend's cooperation entry to status 9.
        assertEquals(9, poster.cooperates.get(0).status);
        assertEquals(poster.id, ((ArtworkCooperation) joined.getSerializableExtra("artworkCooperation")).getId());
        Activity groupChat = openChat(friendMain, "A组");
        assertTrue(texts(groupChat).containsAll(Arrays.asList("分享稿", day)));
        Intent copy = openCard(groupChat, "分享稿", false);
        // A share opens a copy: isShare is set and the id differs from the original archive's.
        assertTrue(copy.getBooleanExtra("isShare", false));
        assertTrue(!shared.id.equals(((ArtworkCooperation) copy.getSerializableExtra("artworkCooperation")).getId()));
    }

    /** Rejecting an invite card records the refusal and opens no artwork. */
    @Test
    public void rejectingAnInviteOpensNoArtwork() throws Exception {
        clearArtworks();
        BackendServer.User friend = imUser("13800138502");
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        ArtworkRoutes.Archive poster = server.artworks.createArchive("13800138502", "海报");
        server.artworks.cooperate(poster, ME, 5);
        // A card with status 222 asks for a confirm before opening; the third test shows that such
        // a card reads as an invite.
        LocalImServer.get().sendAs(friend.id, false, me, null,
                JsonUtils.toJson(card(poster.id, 222, "海报", friend.id)).getBytes(StandardCharsets.UTF_8));
        Activity chat = openChat(main, friend.id);
        click((View) withText(chat.getWindow().getDecorView(), "海报").getParent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        // Cancelling is expected to move the cooperation entry to status 3.
        waitUntil(() -> poster.cooperates.get(0).status == 3);
        // The pause and the idle give any late activity start a chance to appear before asserting
        // that none came.
        Thread.sleep(500);
        waitUntil(() -> true);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /**
     * Depth first; returns the first EditText in layout order, or null when there is none.
     */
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
        Activity chat = openChat(main, friend.id);
        assertTrue(texts(chat).contains("对方邀请你加入图稿"));
        assertTrue(texts(chat).contains("对方分享了一个图稿"));

        // 退出登录后点卡片不打开图稿
        UserManager.getInstance().saveUserInfo(null);
        click((View) withText(chat.getWindow().getDecorView(), "对方分享了一个图稿").getParent());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
