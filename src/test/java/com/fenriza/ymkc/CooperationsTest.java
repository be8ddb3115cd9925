/*
 * Seeds the backend with two archives owned by one user, only one of them shared with the
 * signed-in user and holding a single line action c0. It then opens the collaborations screen from
 * the Mine tab, expects exactly that archive, and opens it in the editor. The test checks the
 * editor's web view is loaded with c0 and the archive name, and that the backend counts one user
 * online. A second test expects FileChunkUtils.mergeFiles to return false when one listed part
 * file does not exist.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.backend.ArtworkRoutes;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.activity.CoopreationsActivity;
import com.welnelia.localfile.fileexplorer.upload.FileChunkUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** My collaborations list the artworks shared with me, and one opens in the editor. */
public class CooperationsTest extends AppTestBase {

    private static final String OWNER = "13800138601";
    private static final String ME = "13800138602";

    @Test
    public void listsMyCollaborationsAndOpensOne() {
        // Clearing earlier archives keeps the grid's expected count at exactly one.
        clearArtworks();
        server.register(OWNER);
        server.register(ME);
        ArtworkRoutes routes = server.artworks;
        ArtworkRoutes.Archive joined = routes.createArchive(OWNER, "一起画的图稿");
        routes.cooperate(joined, ME, 9);
        routes.addAction(joined, OWNER, "c0", "{\"type\":\"line\",\"id\":\"c0\",\"page\":0}");
        // Not shared with ME, so it must stay out of the list.
        routes.createArchive(OWNER, "别人的图稿");

        MainActivity main = openMain(ME);
        click(main.findViewById(R.id.tab_mine_tv));
        click(main.findViewById(R.id.collaboration_ll));
        CoopreationsActivity mine = follow(main, CoopreationsActivity.class);
        RecyclerView grid = mine.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        click(row(grid, R.id.tv_label, "一起画的图稿"));

        ArtworkEditActivity editor = follow(mine, ArtworkEditActivity.class);
        WebView web = artworkWeb(editor);
        // initComplete is triggered by hand before waiting for the page data to be loaded into the
        // web view.
        artworkPage(editor).initComplete();
        waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("\"componentId\":\"c0\""));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"name\":\"一起画的图稿\""));
        // Opening the archive in the editor is expected to show up as one online user for it.
        waitUntil(() -> routes.online(joined.id) == 1);
    }

    /** The parts of a shared resource are merged into one file; a missing part is reported, not taken as merged. */
    @Test
    public void mergeWithAMissingPartFails() throws Exception {
        File first = new File(app.getCacheDir(), "part1");
        Files.write(first.toPath(), "ab".getBytes());
        // part1 holds "ab" but part2 is never written.
        assertFalse(FileChunkUtils.mergeFiles(new File(app.getCacheDir(), "whole").getPath(),
                Arrays.asList(first.getPath(), new File(app.getCacheDir(), "part2").getPath())));
    }
}
