/*
 * Drives the IM contact picker and its nested group picker under Robolectric, starting from a main
 * screen whose local IM cloud holds two accepted friends and two one-member groups. The first test
 * picks a friend row and then a group in the group picker. The group picker's result is handed
 * back to the contact picker by hand. The test then checks the ContactsListEvent that sending
 * posts on RxBus. The second test checks search filtering, the refusal to send with nothing
 * chosen, and that a single-choice group picker keeps only the last tapped row.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.im.ui.activity.TimContactSelectActivity;
import com.fenriza.ymkc.im.ui.activity.TimGroupSelectActivity;
import com.fenriza.ymkc.im.ui.widget.TimContactListView;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.widget.EditTextSearchView;
import com.fenriza.ymkc.util.IntentHelper;
import com.tencent.imsdk.LocalImServer;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.ymrouter.bean.ContactItemBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The contact and group pickers that cooperation invites choose their receivers with. */
public class ContactPickerTest extends ImTestBase {

    /**
     * Phone of the signed-in user; each friend gets a different phone so the backend registers
     * three separate users.
     */
    private static final String ME = "13800138401";

    /** Receives what the contact picker hands on. */
    public static class Receiver {
        /**
         * Filled on the main thread by the bus; the test reads it only after waiting for the
         * expected count.
         */
        final List<ArtworkEvents.ContactsListEvent> events = new ArrayList<>();

        @Subscribe(observeOnThread = EventThread.MAIN)
        public void onContacts(ArtworkEvents.ContactsListEvent event) {
            events.add(event);
        }
    }

    /**
     * Keeps the contacts' order, so the assertions that use it also check that friends come before
     * groups.
     */
    private static List<String> ids(List<ContactItemBean> contacts) {
        List<String> ids = new ArrayList<>();
        for (ContactItemBean contact : contacts) {
            ids.add(contact.getId());
        }
        return ids;
    }

    /**
     * Set anew by openWithFriendsAndGroups in each test, so it is null until that helper has run.
     */
    private BackendServer.User[] friends;
    /**
     * Holds the ids createGroup returns: index 0 is "A组" with friends[0] as member, index 1 is
     * "B组" with friends[1].
     */
    private final String[] groups = new String[2];

    /** The main screen of a user with two friends and two groups. */
    private MainActivity openWithFriendsAndGroups() throws Exception {
        // imUser signs each friend in once, so their IM accounts exist before the friendships
        // below refer to them.
        friends = new BackendServer.User[]{imUser("13800138402"), imUser("13800138403")};
        MainActivity main = openMainIm(ME);
        String me = server.getUser(ME).id;
        for (BackendServer.User friend : friends) {
            // The request is made first and then accepted, which leaves both friends accepted
            // before any picker opens.
            LocalImServer.get().addFriendAs(friend.id, me);
            LocalImServer.get().acceptFriend(friend.id);
        }
        groups[0] = LocalImServer.get().createGroup(me, "A组", Collections.singletonList(friends[0].id));
        groups[1] = LocalImServer.get().createGroup(me, "B组", Collections.singletonList(friends[1].id));
        return main;
    }

    @Test
    public void picksFriendsAndGroupsForAnInvite() throws Exception {
        MainActivity main = openWithFriendsAndGroups();
        Receiver receiver = new Receiver();
        // Registered before the picker starts so no event is missed, and unregistered once the one
        // expected event has arrived.
        RxBus.getDefault().register(receiver);

        TimContactSelectActivity.start(main, ArtworkEvents.STATE_PENDING);
        Activity picker = open(main);
        TimContactListView friendList = picker.findViewById(R.id.contact_list_view);
        // texts lays the list out at 480x1600 first, so both friend rows are bound before they are
        // read.
        assertTrue(texts(friendList).containsAll(Arrays.asList(friends[0].id, friends[1].id)));
        // Row 1 is expected to be friends[1], as the ids checked at the end of this test show.
        tapRow(friendList, 1);

        click(picker.findViewById(R.id.select_group_tv));
        // The request intent is peeked before open consumes it, because receiveResult below must
        // be given that same intent to reach the contact picker.
        Intent groupRequest = shadowOf(picker).peekNextStartedActivityForResult().intent;
        Activity groupPicker = open(picker);
        assertTrue(groupPicker instanceof TimGroupSelectActivity);
        tapRow((TimContactListView) groupPicker.findViewById(R.id.contact_list_view), 0);
        click(groupPicker.findViewById(R.id.send_now));
        assertTrue(groupPicker.isFinishing());
        // The group picker's result is not delivered to the contact picker by itself, so its
        // result code and intent are passed on explicitly.
        shadowOf(picker).receiveResult(groupRequest, shadowOf(groupPicker).getResultCode(), shadowOf(groupPicker).getResultIntent());
        // With one group chosen, the label is expected to read the select_group_count text
        // formatted with 1.
        assertEquals(app.getString(R.string.select_group_count, 1), ((TextView) picker.findViewById(R.id.select_group_tv)).getText().toString());

        click(picker.findViewById(R.id.send_now));
        waitUntil(() -> receiver.events.size() == 1);
        RxBus.getDefault().unregister(receiver);
        ArtworkEvents.ContactsListEvent event = receiver.events.get(0);
        assertEquals(ArtworkEvents.STATE_PENDING, event.getType());
        // One friend then one group, in that order: [friends[1].id, groups[0]].
        assertEquals(Arrays.asList(friends[1].id, groups[0]), ids(event.getContacts()));
        assertTrue(event.getContacts().get(1).isGroup());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void searchesSelectsOneAndNeedsAChoice() throws Exception {
        MainActivity main = openWithFriendsAndGroups();

        // 搜索只留下名字含关键字的好友，清空后全部回来
        TimContactSelectActivity.start(main, ArtworkEvents.STATE_PENDING);
        Activity picker = open(main);
        TimContactListView friendList = picker.findViewById(R.id.contact_list_view);
        // The first call lays the list out and binds its rows before the search filters them.
        texts(friendList);
        ((EditTextSearchView) picker.findViewById(R.id.search_view)).getEditText().setText(friends[1].id);
        assertFalse(texts(friendList).contains(friends[0].id));
        assertTrue(texts(friendList).contains(friends[1].id));
        ((EditTextSearchView) picker.findViewById(R.id.search_view)).getEditText().setText(" ");
        assertTrue(texts(friendList).contains(friends[0].id));

        // 什么都没选不能发送
        click(picker.findViewById(R.id.send_now));
        assertEquals(app.getString(R.string.please_select_contact), latestToast());
        assertFalse(picker.isFinishing());

        // 单选的群组页：选了第二个，第一个就不算了
        IntentHelper.startTimGroupSelect(main, true, 1);
        Activity groupPicker = open(main);
        TimContactListView groupList = groupPicker.findViewById(R.id.contact_list_view);
        tapRow(groupList, 0);
        tapRow(groupList, 1);
        click(groupPicker.findViewById(R.id.send_now));
        // The picked groups come back as a serializable list under IntentHelper.extraData.
        List<ContactItemBean> chosen = (List<ContactItemBean>) shadowOf(groupPicker).getResultIntent().getSerializableExtra(IntentHelper.extraData);
        assertEquals(Collections.singletonList(groups[1]), ids(chosen));
    }
}
