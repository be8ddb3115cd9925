/*
 * Checks the Mine tab. A nickname changed on the server after login shows once the tab is opened.
 * Each entry starts its screen, with the fans and follow lists told apart by the userListType
 * extra. Re-registering the phone makes the tab's refresh return to login. open() clicks a view
 * and returns the intent that click started.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.SettingActivity;
import com.fenriza.ymkc.ui.activity.my.PersonalInfoEditActivity;
import com.fenriza.ymkc.ui.activity.my.UserListActivity;
import com.welnelia.artwork.mvp.ui.activity.CoopreationsActivity;

import org.junit.Test;

/** The Mine tab shows the user, refreshes it from the backend and opens its screens. */
public class MineTest extends AppTestBase {

    private static final String PHONE = "13800138002";

    private Intent open(MainActivity main, int id) {
        click(main.findViewById(id));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what this click started. It returns null if nothing started, and getComponent then
        // throws.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsRefreshedUserAndOpensItsScreens() {
        MainActivity main = openMain(PHONE);
        // Changed after main opened, so the new name can only appear if the tab fetches the user
        // from the server.
        server.getUser(PHONE).nickname = "云端昵称";
        click(main.findViewById(R.id.tab_mine_tv));
        TextView name = main.findViewById(R.id.name_tv);
        waitUntil(() -> "云端昵称".equals(name.getText().toString()));

        assertEquals(PersonalInfoEditActivity.class.getName(), open(main, R.id.edit_card_tv).getComponent().getClassName());
        Intent fans = open(main, R.id.fans_ll);
        assertEquals(UserListActivity.class.getName(), fans.getComponent().getClassName());
        // Fans and follows open the same screen, distinguished only by this extra.
        assertEquals(UserListActivity.TYPE_FANS, fans.getIntExtra("userListType", 0));
        assertEquals(UserListActivity.TYPE_FOLLOW, open(main, R.id.follow_ll).getIntExtra("userListType", 0));
        assertEquals(CoopreationsActivity.class.getName(), open(main, R.id.collaboration_ll).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), open(main, R.id.set_ll).getComponent().getClassName());
    }

    @Test
    public void expiredTokenLogsOut() {
        MainActivity main = openMain(PHONE);
        // Registering the phone again on the server leaves the app holding a token that the server
        // is expected to reject when the tab refreshes.
        server.register(PHONE);
        click(main.findViewById(R.id.tab_mine_tv));
        follow(main, LoginActivity.class);
    }
}
