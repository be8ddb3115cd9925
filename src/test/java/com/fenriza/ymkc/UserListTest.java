/*
 * Seeds three users and the follow links on the test backend, then opens the fans and follows
 * lists from the Mine tab. For each list it waits until the asynchronous load reaches the expected
 * count: two fans and one followed user. The followed user's nickname must then appear in the row.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.my.UserListActivity;

import org.junit.Test;

/** The fans and follows lists come page by page from the backend. */
public class UserListTest extends AppTestBase {

    /**
     * The logged-in user; the follow calls below use it both as the followed user and as the
     * follower.
     */
    private static final String ME = "13800138004";

    /**
     * row is a view id on the Mine tab, not a list position.
     */
    private UserListActivity openList(MainActivity main, int row) {
        click(main.findViewById(row));
        UserListActivity list = follow(main, UserListActivity.class);
        return list;
    }

    @Test
    public void listsFansAndFollows() {
        server.register("13900000001").nickname = "粉丝甲";
        server.register("13900000002").nickname = "粉丝乙";
        server.register("13900000003").nickname = "关注丙";
        server.register(ME);
        // Two users follow ME and ME follows a third, so the lists should hold 2 and 1 entries.
        server.follow("13900000001", ME);
        server.follow("13900000002", ME);
        server.follow(ME, "13900000003");
        MainActivity main = openMain(ME);
        click(main.findViewById(R.id.tab_mine_tv));

        RecyclerView fans = openList(main, R.id.fans_ll).findViewById(R.id.recycler_view);
        waitUntil(() -> fans.getAdapter().getItemCount() == 2);
        RecyclerView follows = openList(main, R.id.follow_ll).findViewById(R.id.recycler_view);
        waitUntil(() -> follows.getAdapter().getItemCount() == 1);
        // Measures and lays out the list at a fixed 320x480, so it binds its rows; before that it
        // has no child views to read.
        follows.measure(0, 0);
        follows.layout(0, 0, 320, 480);
        assertEquals("关注丙", ((TextView) follows.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
