/*
 * Checks two share paths against the share records kept in ShareSDK.getShares(): the share sheet
 * of a feed item, and a direct export through ShareManager.shareImageToWechat. Each test reads
 * that list as the record of what reached a platform, so it is emptied before every test. The feed
 * test publishes an item on the test backend before the main screen opens, so the feed's first
 * load contains it. A WeChat share goes through only after install("com.tencent.mm") marks the
 * client as present.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.g.ShareManager;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.fragment.video.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;

/** The share sheet shares to WeChat, Moments and Weibo; an exported artwork goes to WeChat when its client is installed. */
public class ShareTest extends AppTestBase {

    @Before
    public void noSharesYet() {
        // The list is reached through a static call, so entries left by an earlier test would
        // otherwise enter the order and isEmpty checks below.
        ShareSDK.getShares().clear();
    }

    @Test
    public void sharesAFeedItemToWechatMomentsAndWeibo() {
        install("com.tencent.mm");
        install("com.sina.weibo");
        BackendServer.User author = server.register("13900000061");
        // The video URL points at the test server's files route; publishing before openMain lets
        // the first feed load include the item.
        server.feed.publish(author, "视频", server.getBaseUrl() + "files/1.mp4", "");
        MainActivity main = openMain("13800138061");
        RecyclerView feed = openTab(main, R.id.tab_video_tv, VideoFragment.class).findViewById(R.id.data_lv);
        // The feed fills asynchronously; child 0 is then the item published above.
        waitUntil(() -> feed.getChildCount() > 0);
        click(feed.getChildAt(0).findViewById(R.id.share_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView targets = sheet.findViewById(R.id.recycler_view);
        // Clicks sheet positions 1 to 3, in that order; position 0 is never clicked.
        for (int position = 1; position <= 3; position++) {
            click(targets.getChildAt(position));
        }
        // Only the platform field of each record is compared, in the order the shares were
        // recorded.
        List<Object> platforms = new ArrayList<>();
        for (HashMap<String, Object> share : ShareSDK.getShares()) {
            platforms.add(share.get("platform"));
        }
        assertEquals(Arrays.asList("Wechat", "WechatMoments", "SinaWeibo"), platforms);
    }

    @Test
    public void sharesAnExportedArtworkToWechatOnlyWithItsClient() throws Exception {
        File pdf = new File(app.getFilesDir(), "42.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        ShareManager.getInstance().shareImageToWechat(pdf.getPath(), "42.pdf", ContextCompat.getDrawable(app, R.mipmap.ic_launcher));
        // Before the client is installed, the call is refused with this toast and records nothing.
        assertEquals("请先安装微信客户端", latestToast());
        assertTrue(ShareSDK.getShares().isEmpty());

        install("com.tencent.mm");
        ShareManager.getInstance().shareImageToWechat(pdf.getPath(), "42.pdf", ContextCompat.getDrawable(app, R.mipmap.ic_launcher));
        assertEquals("分享成功", latestToast());
        HashMap<String, Object> share = ShareSDK.getShares().get(0);
        assertEquals("Wechat", share.get("platform"));
        assertEquals(pdf.getPath(), share.get("filePath"));
        assertEquals("42.pdf", share.get("title"));
        // The drawable passed to the call is recorded as a Bitmap under imageData.
        assertTrue(share.get("imageData") instanceof Bitmap);
    }
}
