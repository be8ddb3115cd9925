/*
 * Adds one line shape to the backend's templates, opens the editor and triggers the bridge's shape
 * request. The picker is built by hand from the intent the editor started. Its loaded groups and
 * shapes are checked, and its result is fed back to the editor. The editor must then pass the
 * chosen shape to the page as a javascript: URL.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.ui.activity.MainActivity;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkGraphSelectActivity;

import org.junit.Test;

/** The web editor's shape button opens the picker, which lists the server's SVG shapes by group. */
public class ShapePickerTest extends AppTestBase {

    @Test
    public void picksShapeForEditor() throws Exception {
        int lines = 7;
        // The name 直线 is what the picker must return once the third group's only shape is chosen.
        server.templates.addShape(lines, "线条", "直线", "<svg viewBox=\"0 0 10 10\"><line x1=\"0\" y1=\"5\" x2=\"10\" y2=\"5\" stroke=\"#000000\"/></svg>");
        MainActivity main = openMain("13800138041");
        click(main.findViewById(R.id.add_iv));
        ArtworkEditActivity editor = follow(main, ArtworkEditActivity.class);
        WebView web = artworkWeb(editor);
        artworkPage(editor).onOpenGraphSelect();
        Intent open = shadowOf(editor).getNextStartedActivity();
        // The start is read twice: once as a plain intent to build the picker, and once for the
        // request code the result comes back under.
        assertEquals(ArtworkGraphSelectActivity.REQUEST_CODE, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        // Robolectric does not launch started activities, so the picker is created here from the
        // captured intent.
        ArtworkGraphSelectActivity picker = org.robolectric.Robolectric.buildActivity(ArtworkGraphSelectActivity.class, open).setup().get();

        RecyclerView parents = picker.findViewById(R.id.recycler_view_parent);
        RecyclerView children = picker.findViewById(R.id.recycler_view_child);
        // Three groups once loaded; the child list then shows the first group's two shapes.
        waitUntil(() -> parents.getAdapter().getItemCount() == 3);
        assertEquals("基本形状", label(parents, 0));
        assertEquals(2, children.getAdapter().getItemCount());
        assertEquals("矩形", label(children, 0));
        // The second shape's cover must have been given a drawable.
        assertNotNull(((ImageView) item(children, 1).findViewById(R.id.iv_cover)).getDrawable());

        click(item(parents, 2));
        assertEquals(1, children.getAdapter().getItemCount());
        // Tapping a shape finishes the picker, with the choice as a serialized ArtworkGraphInfo.
        click(item(children, 0).findViewById(R.id.rl_parent));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("直线", ((ArtworkGraphInfo) result.getSerializableExtra("ArtworkGraphInfo")).getName());

        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, result);
        // The editor hands the choice to the page by loading a javascript:getShape( URL that
        // includes the shape's name.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:getShape("));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("直线"));
    }
}
