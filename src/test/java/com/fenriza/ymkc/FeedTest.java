/*
 * Publishes videos through the fake backend under one lazily registered author, fakes the active
 * network type, and drives the video tab. On Wi-Fi the newest item plays first. Like and follow
 * are checked against the server's state. Scrolling hands playback to the next item. Feed tab 1
 * turns the background white and pauses, and tab 0 restores the dark color and resumes. Leaving
 * and returning to the video tab pauses and resumes, and pulling up after scrolling near the end
 * loads more. On mobile data a visitor who skipped login gets an item with no video URL set, and
 * like and follow open the login page without changing the server.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.view.widget.AutoTabLayout;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.backend.FeedRoutes;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.SplashActivity;
import com.fenriza.ymkc.ui.activity.publish.PublishDetailActivity;
import com.fenriza.ymkc.ui.fragment.video.VideoFragment;
import com.fenriza.ymkc.video.player.IjkVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The video feed plays the snapped item, likes, follows, opens the publish form and pages; its tabs switch the theme. */
public class FeedTest extends AppTestBase {

    /**
     * Registered at most once per test instance, so every item published in a test has the same
     * author.
     */
    private BackendServer.User author;

    private FeedRoutes.Content publish(String title) {
        if (author == null) {
            author = server.register("13900000031");
            author.nickname = "作者";
        }
        // The video URL is the backend's base URL plus "files/", the title and ".mp4", e.g.
        // "files/视频11.mp4" for "视频11".
        return server.feed.publish(author, title, server.getBaseUrl() + "files/" + title + ".mp4", "#风景");
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type, so the feed sees Wi-Fi or mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static IjkVideoView player(View item) {
        return item.findViewById(R.id.videoview);
    }

    private static int background(View feed) {
        // Assumes the parent's background is a ColorDrawable; any other drawable fails with a
        // ClassCastException.
        return ((ColorDrawable) feed.findViewById(R.id.ll_parent).getBackground()).getColor();
    }

    @Test
    public void playsLikesFollowsPagesAndSwitchesTheme() {
        // i runs 1 to 10, then "视频11" is published last so it is the newest and the expected first
        // item.
        for (int i = 1; i < 11; i++) {
            publish("视频" + i);
        }
        FeedRoutes.Content newest = publish("视频11");
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = openMain("13800138031");
        BackendServer.User me = server.getUser("13800138031");
        View feed = openTab(main, R.id.tab_video_tv, VideoFragment.class);
        RecyclerView list = feed.findViewById(R.id.data_lv);
        // The first row must exist and its player must be playing before anything is asserted.
        waitUntil(() -> list.getChildCount() > 0 && player(list.getChildAt(0)).isPlaying());
        View first = list.getChildAt(0);
        assertEquals("视频11", text(first, R.id.title_tv));
        assertEquals("作者", text(first, R.id.name_tv));
        assertEquals(newest.urls, player(first).getUrl());

        click(first.findViewById(R.id.like_view));
        waitUntil(() -> newest.likes.contains(me.id));
        // The counter must read "1" only after the server has recorded the like.
        assertEquals("1", text(first, R.id.likes_tv));
        click(first.findViewById(R.id.attention_view));
        waitUntil(() -> me.follows.contains(author.id));
        // After a successful follow the follow button is expected to be hidden or gone.
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.attention_view).getVisibility());
        click(first.findViewById(R.id.message_tv));
        follow(main, PublishDetailActivity.class);

        // 翻到下一条：它开始播放，上一条的播放器释放
        list.smoothScrollToPosition(1);
        // Two seconds of main-looper time let the smooth scroll settle before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the scroll, child 0 of the list is the second item, and the first item's player
        // must have stopped.
        View second = list.getChildAt(0);
        assertEquals("视频10", text(second, R.id.title_tv));
        assertTrue(player(second).isPlaying());
        assertFalse(player(first).isPlaying());

        AutoTabLayout tabs = feed.findViewById(R.id.auto_tab_layout);
        // Feed tab 1 turns the background white and pauses playback; tab 0 restores color_292934
        // and resumes it.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(app, R.color.white), background(feed));
        assertFalse(player(second).isPlaying());
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(app, R.color.color_292934), background(feed));
        assertTrue(player(second).isPlaying());

        // 切到别的主标签时暂停，回来继续播放
        click(main.findViewById(R.id.tab_file_tv));
        assertFalse(player(second).isPlaying());
        click(main.findViewById(R.id.tab_video_tv));
        assertTrue(player(second).isPlaying());

        // Scrolling to position 9 first puts the list near its end so the pull-up triggers a load
        // of the next page, after which all 11 items are present.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pushToLoadMore(feed.findViewById(R.id.swiperefresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void visitorOnMobileDataIsNotPlayedToAndIsAskedToLogIn() {
        FeedRoutes.Content content = publish("视频1");
        // On mobile data the feed is expected not to set a video URL, which the wait below relies
        // on.
        network(ConnectivityManager.TYPE_MOBILE);
        // 未登录：启动页把访客带到登录页，再不登录直接打开主界面
        grantStartPermissions();
        follow(launch(SplashActivity.class), LoginActivity.class);
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = openTab(main, R.id.tab_video_tv, VideoFragment.class).findViewById(R.id.data_lv);
        // Waits for a row whose player has no URL, since playback must not start for this visitor.
        waitUntil(() -> list.getChildCount() > 0 && player(list.getChildAt(0)).getUrl() == null);
        View item = list.getChildAt(0);
        assertFalse(player(item).isPlaying());

        click(item.findViewById(R.id.like_view));
        follow(main, LoginActivity.class);
        click(item.findViewById(R.id.attention_view));
        follow(main, LoginActivity.class);
        // Neither tap reached the server: the item has no likes, shows "0", and still offers the
        // follow button.
        assertTrue(content.likes.isEmpty());
        assertEquals("0", text(item, R.id.likes_tv));
        assertEquals(View.VISIBLE, item.findViewById(R.id.attention_view).getVisibility());
    }
}
