/*
 * Runs the template screen against the test backend's template routes. Server categories become
 * ViewPager tabs, a category's sub-category menu switches the template grid, and picking a
 * template opens ArtworkEditActivity with a new artwork copied from it. The test seeds one
 * template with a single action, a cover and one resource file, plus a second sub-category with
 * its own template. It then hosts ArtWorkTemplateFragment in a bare AppCompatActivity. The last
 * checks trace the copy: a new id, actions re-pointed at that id, and the resource bytes under the
 * new id's document folder.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.ymkc.backend.TemplateRoutes;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.fragment.ArtWorkTemplateFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.database.AtcInfoRepository;

import java.io.File;
import java.nio.file.Files;

/** The template screen shows the server's categories as tabs; a template opens as a new artwork. */
public class TemplatesTest extends AppTestBase {

    /**
     * Looks up a seeded category by its display name; an unknown name fails the test with an
     * AssertionError carrying that name instead of returning a fallback id.
     */
    private int categoryId(String name) {
        for (TemplateRoutes.Category category : server.templates.categories) {
            if (category.name.equals(name)) {
                return category.id;
            }
        }
        throw new AssertionError(name);
    }

    /** The database outlives the test in this JVM: the categories the screen stored go with it. */
    @After
    public void forgetStoredCategories() {
        // Without this, a later test's tabs would mix stored categories with the server's.
        new AtcInfoRepository(app).deleteAllAtcInfos();
    }

    @Test
    public void templateOpensAsNewArtwork() throws Exception {
        openMain("13800138071");
        // The single action's archiveId is "t"; the final checks expect it to be replaced by the
        // new artwork's id.
        TemplateRoutes.Template template = server.templates.addTemplate(categoryId("海报"), "春节海报",
                "{\"actions\":[{\"id\":\"a1\",\"archiveId\":\"t\",\"componentId\":\"c1\",\"operationStep\":\"{}\",\"status\":9}]}");
        // The cover bytes are stored on the server and referenced from the template; the grid
        // later fetches them into the template's folder.
        template.image = server.templates.storeFile("cover".getBytes("UTF-8"));
        byte[] picture = "picture bytes".getBytes("UTF-8");
        server.templates.addResource(template, "bg.png", picture);
        // A second sub-category under the quick-create category, with one template, gives the menu
        // two entries to switch between.
        int cards = server.templates.addCategory("名片", categoryId("快速创建模板"));
        server.templates.addTemplate(cards, "商务名片", "{\"actions\":[]}");

        // Hosting the fragment alone in android.R.id.content keeps the main screen out of the way,
        // and commitNow makes its views findable straight away.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ArtWorkTemplateFragment.newInstance()).commitNow();
        ViewPager pager = host.findViewById(R.id.view_pager);
        // Tab titles come from the server asynchronously; three tabs are expected, and only the
        // titles at 1 and 2 are checked.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("快速创建模板", pager.getAdapter().getPageTitle(1));
        assertEquals("博文模板", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(1);
        // After setCurrentItem, instantiateItem returns the page fragment created for index 1,
        // whose view holds the grid and menu.
        View child = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        RecyclerView grid = child.findViewById(R.id.template_recycler_view);
        RecyclerView menu = child.findViewById(R.id.recycler_view_menu);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("春节海报", label(grid, 0));
        // The cover is fetched from the cloud disk into the template's folder.
        waitUntil(() -> FileUtils2.findDownloadedFile(template.id, template.image) != null);

        // The sub-category menu switches the grid.
        assertEquals("名片", label(menu, 1));
        click(item(menu, 1));
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && "商务名片".equals(label(grid, 0)));
        click(item(menu, 0));
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && "春节海报".equals(label(grid, 0)));

        click(item(grid, 0));
        // A one-element array lets the lambda store the intent it finds.
        Intent[] open = new Intent[1];
        waitUntil(() -> {
            // Each poll drains every started intent and keeps only the one aimed at the editor;
            // other started screens are skipped.
            for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (ArtworkEditActivity.class.getName().equals(i.getComponent().getClassName())) {
                    open[0] = i;
                }
            }
            return open[0] != null;
        });
        ArtworkDetail detail = (ArtworkDetail) open[0].getSerializableExtra("artworkDetail");
        assertNotEquals(template.id, detail.getId());
        assertEquals(detail.getId(), detail.getActions().get(0).getArchiveId());
        assertEquals("bg.png", detail.getResources().get(0).getFileName());
        // The resource is expected as a copy at DOCUMENT_DIR/<new id>/bg.png, byte for byte equal
        // to what was added on the server.
        File copied = new File(StorageConstants.DOCUMENT_DIR + File.separator + detail.getId(), "bg.png");
        assertArrayEquals(picture, Files.readAllBytes(copied.toPath()));
    }
}
