/*
 * Seeds one cloud archive on the backend, signs its owner in and works the home screen's
 * recent-projects list. A row's save-type mark is visible for cloud artworks and gone for local
 * ones. A new artwork is made through the web editor's bridge, reopened, renamed and uploaded, and
 * the cloud one is deleted. Each step is checked against the list rows and against the archives
 * the backend's artwork routes hold.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.backend.ArtworkRoutes;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.welnelia.artwork.e.ArtworkWebViewKit;
import com.welnelia.artwork.mvp.ui.activity.AddTemplateActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Recent projects list local and cloud artworks, make and open them, and run the operations sheet. */
public class RecentProjectsTest extends AppTestBase {

    private static final String OWNER = "13800138101";
    /**
     * One saved line component with id c1; the upload must pass this exact text through as the
     * operation step.
     */
    private static final String STEP = "{\"type\":\"line\",\"id\":\"c1\",\"page\":0}";

    /**
     * Returns the title of the first attached row other than the given one, or null; only rows
     * laid out in the list are scanned, which covers both rows here.
     */
    private static String otherTitle(RecyclerView list, String title) {
        row(list, R.id.title_tv, title);
        for (int i = 0; i < list.getChildCount(); i++) {
            String t = ((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString();
            if (!t.equals(title)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the owner's first archive with exactly this name, or null before upload or after
     * deletion.
     */
    private static ArtworkRoutes.Archive named(ArtworkRoutes routes, String phone, String name) {
        for (ArtworkRoutes.Archive archive : routes.archivesOf(phone)) {
            if (archive.name.equals(name)) {
                return archive;
            }
        }
        return null;
    }

    @Test
    public void listsLocalAndCloudArtworksAndRunsTheSheet() throws Exception {
        clearArtworks();
        server.register(OWNER);
        ArtworkRoutes routes = server.artworks;
        // Created before sign-in, so it shows up as soon as the list loads from the server.
        routes.createArchive(OWNER, "云端图稿");
        MainActivity main = openMain(OWNER);
        RecyclerView list = recentProjects(main);
        waitUntil(() -> row(list, R.id.title_tv, "云端图稿") != null);
        assertEquals(View.VISIBLE, row(list, R.id.title_tv, "云端图稿").findViewById(R.id.save_type_tv).getVisibility());

        // A new artwork: the page saves a step and finishes, and the artwork is listed as a local one.
        click(((View) list.getParent().getParent()).findViewById(R.id.add_iv));
        ArtworkEditActivity editor = follow(main, ArtworkEditActivity.class);
        ArtworkWebViewKit.JsBridge page = artworkPage(editor);
        page.initComplete();
        page.saveFinishPage(STEP, "c1");
        // Saving the finish page closes the editor and lists the new local artwork beside the
        // cloud one, two rows in all.
        waitUntil(() -> editor.isFinishing() && list.getAdapter().getItemCount() == 2);
        // The test never sets the new artwork's title, so it is read from the list as the row that
        // is not the cloud one.
        String made = otherTitle(list, "云端图稿");
        assertEquals(View.GONE, row(list, R.id.title_tv, made).findViewById(R.id.save_type_tv).getVisibility());

        // Opened again, the stored artwork shows its saved step.
        click(row(list, R.id.title_tv, made));
        ArtworkEditActivity stored = follow(main, ArtworkEditActivity.class);
        artworkPage(stored).initComplete();
        assertTrue(shadowOf(artworkWeb(stored)).getLastLoadedUrl().contains("\"name\":\"" + made + "\""));
        assertTrue(shadowOf(artworkWeb(stored)).getLastLoadedUrl().contains("\"componentId\":\"c1\""));

        sheet(list, made, R.id.rename_tv);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_et)).setText("我的图稿");
        // Confirming the dialog retitles the row in place.
        click(rename.findViewById(R.id.confirm_tv));
        assertTrue(row(list, R.id.title_tv, "我的图稿") != null);

        // Upload: the artwork goes up under the name it was renamed to, with its cover and its step,
        // and the row is marked as a cloud one.
        sheet(list, "我的图稿", R.id.upload_cloud_tv);
        waitUntil(() -> named(routes, OWNER, "我的图稿") != null && named(routes, OWNER, "我的图稿").actions.size() == 1
                && row(list, R.id.title_tv, "我的图稿").findViewById(R.id.save_type_tv).getVisibility() == View.VISIBLE);
        assertEquals("cover.jpg", named(routes, OWNER, "我的图稿").resources.get(0).get("fileName"));
        assertEquals(STEP, named(routes, OWNER, "我的图稿").actions.get(0).get("operationStep"));

        sheet(list, "云端图稿", R.id.delete_tv);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        // Deleting takes the dialog's confirm; the row leaves the list and the archive leaves the
        // server.
        waitUntil(() -> row(list, R.id.title_tv, "云端图稿") == null);
        assertNull(named(routes, OWNER, "云端图稿"));

        sheet(list, "我的图稿", R.id.add_template);
        // Add-to-template only starts the template page, which is read from main's start queue
        // rather than launched.
        assertEquals(AddTemplateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
