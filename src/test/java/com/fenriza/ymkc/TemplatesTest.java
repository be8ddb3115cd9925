package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.backend.TemplateRoutes;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.welnelia.artwork.mvp.ui.fragment.ArtWorkTemplateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** E7: the template screen shows the server's categories as tabs; a template opens as a new artwork. */
public class TemplatesTest extends AppTestBase {

    private int categoryId(String name) {
        for (TemplateRoutes.Category category : server.templates.categories) {
            if (category.name.equals(name)) {
                return category.id;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void templateOpensAsNewArtwork() throws Exception {
        openMain("13800138071");
        TemplateRoutes.Template template = server.templates.addTemplate(categoryId("海报"), "春节海报",
                "{\"actions\":[{\"id\":\"a1\",\"archiveId\":\"t\",\"componentId\":\"c1\",\"operationStep\":\"{}\",\"status\":9}]}");
        byte[] picture = "picture bytes".getBytes("UTF-8");
        server.templates.addResource(template, "bg.png", picture);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ArtWorkTemplateFragment.newInstance()).commitNow();
        ViewPager pager = host.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("快速创建模板", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        Fragment child = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView grid = child.getView().findViewById(R.id.template_recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        click(item(grid, 0));

        Intent open = null;
        for (long end = System.currentTimeMillis() + 15000; open == null && System.currentTimeMillis() < end; ) {
            waitUntil(() -> true);
            open = shadowOf(host).getNextStartedActivity();
            if (open != null && !ArtworkEditActivity.class.getName().equals(open.getComponent().getClassName())) {
                open = null;
            }
        }
        ArtworkDetail detail = (ArtworkDetail) open.getSerializableExtra("artworkDetail");
        assertNotEquals(template.id, detail.getId());
        assertEquals(detail.getId(), detail.getActions().get(0).getArchiveId());
        assertEquals("bg.png", detail.getResources().get(0).getFileName());
        File copied = new File(StorageConstants.DOCUMENT_DIR + File.separator + detail.getId(), "bg.png");
        assertArrayEquals(picture, Files.readAllBytes(copied.toPath()));
    }

    static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
