/*
 * Checks the main screen. A newer version set on the test server pops an update dialog showing its
 * description. Each bottom tab shows its own fragment, and an RxBus event returns the app to login
 * with the session cleared. After recreation, only the selected tab's fragment is visible and no
 * copies are added. shown() finds whichever fragment in the support fragment manager is visible.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.fragment.ArtworkFragment;
import com.fenriza.ymkc.ui.fragment.FileFragment;
import com.fenriza.ymkc.ui.fragment.MessageFragment;
import com.fenriza.ymkc.ui.fragment.MineFragment;
import com.fenriza.ymkc.ui.fragment.video.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen hosts the five tabs, checks the version and returns to login on logout. */
public class MainActivityTest extends AppTestBase {

    /**
     * Returns the first visible fragment, or null when none is; an instanceof check on null then
     * fails the assertion.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void hostsTabsChecksVersionAndLogsOut() {
        server.version = new BackendServer.Version("1.0.1", 0, "修复了一些问题", "");
        MainActivity main = openMain("13800138001");
        // The version check runs asynchronously, so the wait needs a dialog that both exists and
        // is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) update.findViewById(R.id.tv_desc)).getText().toString());
        // Cancelling dismisses the update dialog so the tabs underneath can be tapped.
        click(update.findViewById(R.id.tv_cancel));

        assertTrue(shown(main) instanceof ArtworkFragment);
        // tabs and pages are parallel arrays: tapping tabs[i] must show an instance of pages[i].
        // Ending on artwork checks a return to the tab that was shown first.
        int[] tabs = {R.id.tab_file_tv, R.id.tab_video_tv, R.id.tab_message_tv, R.id.tab_mine_tv, R.id.tab_artwork_tv};
        Class<?>[] pages = {FileFragment.class, VideoFragment.class, MessageFragment.class, MineFragment.class, ArtworkFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            assertTrue(pages[i].isInstance(shown(main)));
        }

        // Posting code 30021 with false is expected to end the session and leave main for the
        // login screen.
        RxBus.getDefault().post(30021, false);
        follow(main, LoginActivity.class);
        assertFalse(CommonCore.getInstance().isLogin());
    }

    @Test
    public void recreatedKeepsItsTabAndShowsOnlyIt() {
        loginAs("13800138002");
        grantStartPermissions();
        // Built through a controller rather than the launcher so that the same activity can be
        // recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.tab_message_tv));
        // recreate() rebuilds the activity with its saved state. Restored fragments must not all
        // become visible together.
        MainActivity main = controller.recreate().get();
        int visible = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            visible += fragment.isVisible() ? 1 : 0;
        }
        assertEquals(1, visible);
        assertTrue(shown(main) instanceof MessageFragment);
        click(main.findViewById(R.id.tab_artwork_tv));
        assertTrue(shown(main) instanceof ArtworkFragment);
        // Two fragments means the artwork fragment from before recreation was reused when its tab
        // was tapped, not added again.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }
}
