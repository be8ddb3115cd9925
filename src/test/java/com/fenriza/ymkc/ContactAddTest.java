/*
 * Tests the add-friend page against the local IM server. A user searches a phone number, the
 * single result row shows the found user, and tapping its add button sends a friend request whose
 * outcome appears as a toast. One test reaches the page from the messages tab's popup menu and
 * checks that the request arrives on the other side. The other walks through an automatic accept,
 * an existing friend, a user who never logged in to IM, an unknown phone and a malformed number.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.im.ui.activity.TimContactAddsActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Adding a friend found by phone, and the messages each result of the request shows. */
public class ContactAddTest extends ImTestBase {

    /**
     * Phone of the logged-in user who does the adding in both tests.
     */
    private static final String ME = "13800138301";

    /** Searches the phone on the add page; gives the found rows. */
    private RecyclerView search(Activity page, String phone) {
        ((EditText) page.findViewById(R.id.phone_et)).setText(phone);
        click(page.findViewById(R.id.search_tv));
        // The search runs after the tap, so callers wait on the result list's item count before
        // using it.
        return page.findViewById(R.id.result_rv);
    }

    /** Adds the user of this phone from a new add page; gives the page. */
    private Activity add(MainActivity main, String phone) {
        // Each call starts a new add page, and open() hands back that activity.
        TimContactAddsActivity.start(main, true, 1);
        Activity page = open(main);
        RecyclerView found = search(page, phone);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        texts(found);
        click(found.getChildAt(0).findViewById(R.id.add_contact_tv));
        // Draining the main looper lets the request's reply and its toast arrive before the caller
        // reads latestToast().
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void findsByPhoneAndSendsRequest() throws Exception {
        BackendServer.User other = imUser("13800138302");
        MainActivity main = openMainIm(ME);
        click(openMessages(main).findViewById(R.id.add_iv));
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Activity page = open(main);
        assertTrue(page instanceof TimContactAddsActivity);

        RecyclerView found = search(page, "13800138302");
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(other.nickname, "13800138302", app.getString(R.string.tim_add)), texts(found));
        click(found.getChildAt(0).findViewById(R.id.add_contact_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.tim_waiting_friend_approval), latestToast());
        assertTrue(page.isFinishing());
        // Once the request is sent, the page closes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Logging in as the other user lets LocalImServer report the requests waiting for them,
        // which must be only ME's id.
        TUIKit.login(other.id, GenerateTestUserSig.genTestUserSig(other.id), null);
        assertEquals(Collections.singletonList(server.getUser(ME).id), LocalImServer.get().friendRequests());
    }

    @Test
    public void showsTheResultOfEachRequest() throws Exception {
        BackendServer.User asker = imUser("13800138302");
        server.register("13800138303");
        MainActivity main = openMainIm(ME);
        // The asker has already asked ME, which turns ME's first add below into an immediate
        // friendship.
        LocalImServer.get().addFriendAs(asker.id, server.getUser(ME).id);

        // 对方先申请过：直接成为好友；再加一次：已是好友
        add(main, "13800138302");
        assertEquals(app.getString(R.string.tim_success), latestToast());
        add(main, "13800138302");
        assertEquals(app.getString(R.string.tim_other_already_your_friend), latestToast());

        // 没登录过 IM 的用户：报错，页面留着
        Activity page = add(main, "13800138303");
        // 13800138303 is registered with the backend but never became an IM user, so the error
        // code is ERR_USER_NOT_FOUND and the page stays open for another search.
        assertTrue(latestToast().startsWith("Error code = " + LocalImServer.ERR_USER_NOT_FOUND));
        assertFalse(page.isFinishing());

        // 没有该用户、手机号不对
        Thread.sleep(1100);
        search(page, "13800138399");
        waitUntil(() -> app.getString(R.string.tim_user_not_found).equals(latestToast()));
        Thread.sleep(1100);
        search(page, "12345");
        // The malformed number is rejected at once: this toast is asserted without waiting, unlike
        // the unknown phone above.
        assertEquals(app.getString(R.string.toast_please_input_mobile), latestToast());
    }
}
