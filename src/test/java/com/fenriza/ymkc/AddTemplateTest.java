/*
 * Robolectric tests that drive the app against a local BackendServer. Each test stores an artwork
 * with an action and resource files in the local database and document folder. It then opens the
 * artwork from the recent projects list, chooses "add as template", fills in the form and
 * confirms. Finally it checks that the server holds exactly one template with the expected fields,
 * rewritten content and uploaded resources. The cleanup after each test removes the stored rows,
 * because the database persists across tests in this JVM.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.backend.TemplateRoutes;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.google.gson.Gson;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.e.RecentProjectKit;
import com.welnelia.artwork.mvp.ui.activity.AddTemplateActivity;
import com.welnelia.artwork.mvp.ui.activity.ArtworkTempClassifySelectActivity;
import com.welnelia.database.bean.artwork.detail.ArtworkActionBean;
import com.welnelia.database.bean.artwork.detail.ArtworkResourceBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.database.ArtworkCooperateRepository;
import app.database.ArtworkDetailRepository;

/** An artwork from the recent projects becomes a template, its resources uploaded to the cloud disk. */
public class AddTemplateTest extends AppTestBase {

    /**
     * Account the tests log in with; its server user is the expected template owner.
     */
    private static final String PHONE = "13800138051";

    /** The database outlives the test in this JVM: the artworks stored here go with it. */
    @After
    public void forgetStoredArtworks() {
        // Clears all cooperation rows, then the actions and the one known resource of both test
        // artworks.
        new ArtworkCooperateRepository(app).deleteAllArpInfos();
        ArtworkDetailRepository repository = new ArtworkDetailRepository(app);
        for (String id : new String[]{"art51", "art52"}) {
            repository.deleteActions(repository.getActionsByArchive(id));
            // Only "r_pic.png" is deleted, which matches the single resource the first test
            // stores; the second test stores none.
            repository.deleteResource(id, "r_pic.png");
        }
    }

    /** A local artwork of the logged-in user, with the given resource files in its folder. */
    private void storeArtwork(String id, String... files) throws Exception {
        ArtworkCooperation artwork = new ArtworkCooperation();
        artwork.setId(id);
        artwork.setName("作品" + id);
        artwork.setStatus(9);
        artwork.setType(1);
        artwork.setCreateTime(System.currentTimeMillis());
        new RecentProjectKit(app).saveCooperation(artwork);
        ArtworkDetailRepository repository = new ArtworkDetailRepository(app);
        ArtworkActionBean action = new ArtworkActionBean();
        action.archiveId = id;
        action.operationId = "op1";
        action.componentId = "c1";
        // The stored step has pointerEvent "none"; the first test expects the template's copy to
        // say "all".
        action.operationStep = "{\"type\":\"image\",\"pointerEvent\":\"none\"}";
        repository.saveAction(action);
        File dir = new File(StorageConstants.DOCUMENT_DIR, id);
        // Resource files go into a folder named after the artwork id, under the document
        // directory.
        dir.mkdirs();
        for (String name : files) {
            byte[] bytes = (name + " content").getBytes("UTF-8");
            // The resource's filePath holds the file's hash, not its location.
            String hash = com.fenriza.commoncore.util.PathUtils.getFileHash(writeFile(new File(dir, name), bytes));
            ArtworkResourceBean resource = new ArtworkResourceBean();
            resource.archiveId = id;
            resource.resourceId = "r_" + name;
            resource.fileName = name;
            resource.filePath = hash;
            resource.status = 9;
            repository.saveResource(resource);
        }
    }

    private static File writeFile(File file, byte[] bytes) throws Exception {
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Opens the artwork's operations sheet on the Artwork tab and picks "add as template". */
    private AddTemplateActivity openAddTemplate(String id) {
        MainActivity main = openMain(PHONE);
        RecyclerView list = recentProjects(main);
        // The recent list loads asynchronously, so the test waits for the row before tapping its
        // operations icon.
        waitUntil(() -> row(list, R.id.title_tv, "作品" + id) != null);
        click(row(list, R.id.title_tv, "作品" + id).findViewById(R.id.operate_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.add_template));
        AddTemplateActivity add = follow(main, AddTemplateActivity.class);
        TextView classify = add.findViewById(R.id.et_classify);
        // Waiting for the default classification text shows the activity has finished loading.
        waitUntil(() -> "快速创建模板".equals(classify.getText().toString()));
        return add;
    }

    private void confirm(AddTemplateActivity add) {
        click(add.findViewById(R.id.tv_confirm));
        // The second tap confirms in the dialog that the first tap opens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
    }

    private TemplateRoutes.Template onlyTemplate() {
        // Waits until exactly one template exists, then returns it.
        waitUntil(() -> server.templates.templates.size() == 1);
        return server.templates.templates.values().iterator().next();
    }

    @Test
    public void artworkBecomesTemplateWithItsResources() throws Exception {
        storeArtwork("art51", "pic.png");
        AddTemplateActivity add = openAddTemplate("art51");

        // Confirming with an empty title must be refused with a toast.
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("标题不允许为空", latestToast());

        click(add.findViewById(R.id.rl_classify));
        Intent pick = shadowOf(add).getNextStartedActivity();
        ArtworkTempClassifySelectActivity picker = Robolectric.buildActivity(ArtworkTempClassifySelectActivity.class, pick).setup().get();
        RecyclerView parents = picker.findViewById(R.id.recycler_view_parent);
        RecyclerView children = picker.findViewById(R.id.recycler_view_child);
        // Picks the second parent category and the first child under it; the picker's result is
        // then handed back to the add screen through receiveResult.
        click(item(parents, 1));
        click(item(children, 0).findViewById(R.id.rl_parent));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("日记", ((TextView) add.findViewById(R.id.et_classify)).getText().toString());

        ((EditText) add.findViewById(R.id.et_title)).setText("读书笔记");
        ((EditText) add.findViewById(R.id.et_desc)).setText("每日一篇");
        confirm(add);

        TemplateRoutes.Template template = onlyTemplate();
        // Also waits for the resource row, since the resource upload completes separately from the
        // template row.
        waitUntil(() -> server.templates.resourcesOf(template.id).size() == 1);
        waitUntil(add::isFinishing);
        assertEquals("模板创建成功", latestToast());
        BackendServer.User user = server.getUser(PHONE);
        assertEquals("读书笔记", template.name);
        assertEquals("每日一篇", template.description);
        // The template is created free, with price "0".
        assertEquals("0", template.price);
        assertEquals(user.id, template.ownerId);
        assertEquals("日记", categoryName(template.typeId));
        // The content's actions now belong to the template, and a picture (not a line) takes pointer events.
        ArtworkDetail content = new Gson().fromJson(template.content, ArtworkDetail.class);
        // The copied action's archive id is rewritten to the new template id.
        assertEquals(template.id, content.getActions().get(0).getArchiveId());
        assertTrue(content.getActions().get(0).getOperationStep().contains("\"pointerEvent\":\"all\""));
        TemplateRoutes.Resource resource = server.templates.resourcesOf(template.id).get(0);
        assertEquals("pic.png", resource.fileName);
        // Compares the bytes on the server's disk with the content storeArtwork wrote.
        assertArrayEquals("pic.png content".getBytes("UTF-8"), server.disk.content(resource.filePath));
    }

    @Test
    public void artworkWithoutResourcesBecomesTemplate() throws Exception {
        storeArtwork("art52");
        AddTemplateActivity add = openAddTemplate("art52");
        ((EditText) add.findViewById(R.id.et_title)).setText("空白页");
        confirm(add);
        // Without resources, a title alone is enough to create the template.
        assertEquals("空白页", onlyTemplate().name);
        waitUntil(add::isFinishing);
    }

    private String categoryName(int id) {
        for (TemplateRoutes.Category category : server.templates.categories) {
            if (category.id == id) {
                return category.name;
            }
        }
        // Returns null when no category matches, which makes the name assertion fail.
        return null;
    }
}
