/*
 * Puts one small video on external storage and opens the publish picker through the file tab's
 * search button. The video is found on the picker's local tab and followed into the publish form.
 * The form is submitted once empty and once filled in. The backend's feed routes are then read to
 * check what was stored and under which user.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.backend.FeedRoutes;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.publish.PublishDetailActivity;
import com.fenriza.ymkc.ui.activity.publish.PublishSelectActivity;
import com.fenriza.ymkc.ui.fragment.FileFragment;
import com.fenriza.ymkc.ui.fragment.LocalFileSelectFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** A local video picked for publishing opens the publish form; the title is required; publishing adds the content. */
public class PublishTest extends AppTestBase {

    @Test
    public void publishesAPickedLocalVideo() throws Exception {
        freshStorage();
        File video = new File(android.os.Environment.getExternalStorageDirectory(), "海边.mp4");
        // A file of 1024 zero bytes is enough here, since the grid only has to list it as its
        // single cell.
        Files.write(video.toPath(), new byte[1024]);
        MediaStoreProvider.install();
        MainActivity main = openMain("13800138051");
        click(openTab(main, R.id.tab_file_tv, FileFragment.class).findViewById(R.id.search_iv));
        PublishSelectActivity select = follow(main, PublishSelectActivity.class);
        ((TabLayout) select.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView grid = fragment(select, LocalFileSelectFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getChildCount() == 1);
        click(grid.getChildAt(0));
        PublishDetailActivity detail = follow(select, PublishDetailActivity.class);
        // The form receives the file's own path in its url extra.
        assertEquals(video.getPath(), detail.getIntent().getStringExtra("url"));

        click(detail.findViewById(R.id.publish_tv));
        // An empty title stops the publish with this toast; the single stored content checked
        // later shows nothing was sent on this first tap.
        assertEquals(app.getString(R.string.publish_titl_empty), latestToast());
        ((EditText) detail.findViewById(R.id.title_et)).setText("海边日落");
        ((EditText) detail.findViewById(R.id.desc_et)).setText("傍晚的海");
        ((EditText) detail.findViewById(R.id.title_url)).setText("http://video.example/sea.mp4");
        click(detail.findViewById(R.id.publish_tv));
        waitUntil(detail::isFinishing);
        assertEquals("发布成功", latestToast());
        assertEquals(1, server.feed.contents.size());
        FeedRoutes.Content content = server.feed.contents.get(0);
        assertEquals("海边日落", content.title);
        assertEquals("傍晚的海", content.remark);
        assertEquals("http://video.example/sea.mp4", content.urls);
        // Identity, not equality: the content must hold the very user object the server keeps for
        // the signed-in number.
        assertTrue(content.author == server.getUser("13800138051"));
    }
}
