/*
 * Covers the recent-videos page of the video tab. It lists rows from the video draft database,
 * picks up a newly saved draft after a pull-down refresh, and opens a draft in VideoEditActivity.
 * It also adds a video through the select menu, either by camera or by picking clips. The draft
 * table is emptied first so the row counts hold. Clip files come from MediaTestBase's video
 * helper. The add flow also checks the camera permission request, and the picker's duration total
 * and selection count.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.draft.dao.VideoDraftDao;

import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.editor.EditorSelectActivity;
import com.fenriza.ymkc.ui.activity.editor.SelectVideoMenuActivity;
import com.fenriza.ymkc.ui.fragment.video.RecentVideoFragment;
import com.fenriza.ymkc.ui.fragment.video.VideoFragment;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.welnelia.database.bean.VideoEditDraftBean;
import com.welnelia.mediaeditor.mvp.ui.activity.VideoEditActivity;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The drafts page lists the draft database, refreshes on a pull, opens a draft, and adds a video. */
public class VideoDraftsTest extends MediaTestBase {

    private static final String PHONE = "13800138201";

    /** The video tab's "recent" page, as the user switches to it. */
    private View draftsPage(MainActivity main) {
        // The second tab of the fragment's tab layout is the drafts page; its click is queued, so
        // the looper is idled before the fragment is looked up.
        View tab = openTab(main, R.id.tab_video_tv, VideoFragment.class);
        ((AutoTabLayout) tab.findViewById(R.id.auto_tab_layout)).getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(main, RecentVideoFragment.class).getView();
    }

    /**
     * Simulates a pull: press at y 10, move to y 60, 260 and 460, release at 460, then give the
     * refresh 500 ms of looper time; all events share one timestamp.
     */
    private static void pullDown(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 200) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void listsRefreshesOpensAndAddsDrafts() throws Exception {
        VideoDraftDao drafts = new VideoDraftDao(app);
        // Drafts saved by other tests would otherwise add rows and break the counts and positions
        // below.
        drafts.daoSession.getVideoEditDraftBeanDao().deleteAll();
        long now = System.currentTimeMillis();
        // 1572864 bytes is 1.5 MB and 65000 ms is 1:05, which the row shows as 1.5MB and
        // 00:01:05.000.
        File trip = video("trip.mp4", 1572864, 65000);
        // Created and updated 5 s ago, so the row's update label reads 更新于刚刚.
        drafts.saveDraft(new VideoEditDraftBean(null, trip.getPath(), "旅行", now - 5000, now - 5000, 65000));
        MainActivity main = openMain(PHONE);
        View page = draftsPage(main);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals(Arrays.asList("旅行", "更新于刚刚", "1.5MB", "00:01:05.000"), texts(list.getChildAt(0)));

        // A draft saved meanwhile shows, first and under its date, once the list is pulled down.
        long created = now - 3 * 86400000L;
        // 3 * 86400000 ms is three days; with a null title, the row's title is expected to be the
        // formatted creation date.
        drafts.saveDraft(new VideoEditDraftBean(null, video("sea.mp4", 1024, 5000).getPath(), null, created, now, 5000));
        pullDown(page.findViewById(R.id.swiperefresh));
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(TimeUtils.formatDate(created), ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // After the refresh, row 1 is the older trip draft; its more icon opens the editor on that
        // draft's video path.
        click(list.getChildAt(1).findViewById(R.id.iv_more));
        follow(main, VideoEditActivity.class);
        assertEquals(trip.getPath(), VideoEditerSDK.getInstance().getVideoPath());

        // Add: the camera, or clips picked from the device, the first of which the editor opens.
        freshStorage();
        // Clip durations of 4000 and 6000 ms give the 10000 total checked below.
        File clip1 = video("clip1.mp4", 1024, 4000);
        video("clip2.mp4", 1024, 6000);
        MediaStoreProvider.install();
        click(page.findViewById(R.id.add_iv));
        SelectVideoMenuActivity menu = follow(main, SelectVideoMenuActivity.class);
        // Without the camera permission the capture waits for the grant.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, the only intent started is the permission request; no capture
        // intent follows it yet.
        click(menu.findViewById(R.id.ll_camrea));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(menu).getNextStartedActivity().getAction());
        assertNull(shadowOf(menu).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant directly with request code 100; the capture intent is then started.
        menu.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(menu).getNextStartedActivity().getAction());
        click(menu.findViewById(R.id.ll_folder));
        EditorSelectActivity pick = follow(menu, EditorSelectActivity.class);
        RecyclerView clips = views(pick.getWindow().getDecorView(), RecyclerView.class).get(0);
        waitUntil(() -> clips.getAdapter().getItemCount() == 2);
        layout(clips);
        // 取消全部选择后时长归零
        click(clips.getChildAt(0));
        // The second click on the same clip deselects it.
        click(clips.getChildAt(0));
        assertEquals("片段总场：0", ((TextView) pick.findViewById(R.id.tv_time)).getText().toString());
        // Selecting both clips gives 4000 + 6000 = 10000 ms and a button label of 2 out of 9.
        click(clips.getChildAt(0));
        click(clips.getChildAt(1));
        assertEquals("片段总场：10000", ((TextView) pick.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("制作(2/9)", ((TextView) pick.findViewById(R.id.tv_select_file)).getText().toString());
        click(pick.findViewById(R.id.tv_select_file));
        follow(pick, VideoEditActivity.class);
        // The editor opens on the first selected clip.
        assertEquals(clip1.getPath(), VideoEditerSDK.getInstance().getVideoPath());
    }
}
