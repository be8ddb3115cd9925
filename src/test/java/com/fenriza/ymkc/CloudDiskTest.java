/*
 * Drives the cloud disk page of the Files tab against the test server's disk for one phone user.
 * The first test seeds two files in 文档 through server.disk. It then goes through the UI to list,
 * enter, make a folder, rename, delete and download, checking each step on screen and on the
 * server, and finally goes back to the root. The second test checks that after entering a folder
 * and going back, the upload entry is handed the root folder rather than the folder just left.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.cloud.CloudUploadPickActivity;
import com.fenriza.ymkc.ui.activity.cloud.LocalFolderSelectActivity;
import com.welnelia.database.bean.file.DownloadRecordBean;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.database.DownloadRecordRepository;

/** The cloud page of the Files tab lists folders with usage and path, and makes, renames, deletes and downloads. */
public class CloudDiskTest extends AppTestBase {

    @Before
    public void storage() {
        freshStorage();
    }

    /**
     * Types the name into the dialog's input field and taps confirm; both the new-folder and the
     * rename dialogs take a name this way.
     */
    private static void enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.input_et)).setText(name);
        dialog.findViewById(R.id.confirm_tv).performClick();
    }

    @Test
    public void listsMakesRenamesDeletesAndDownloads() throws Exception {
        String phone = "13800138501";
        MainActivity main = openMain(phone);
        // Parent id 0 is the root. 文档 is looked up there without being made, and its id becomes
        // the parent of the seeded files.
        int docs = server.disk.find(phone, 0, "文档").id;
        // The hash is kept so the download record can later be matched to this stored content.
        String hash = server.disk.put(phone, docs, "a.txt", "hello cloud".getBytes()).hash;
        server.disk.put(phone, docs, "old.txt", "bye".getBytes());
        View page = openCloud(main);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The usage figure sums the seeded bytes: "hello cloud" is 11 bytes and "bye" is 3, so 11
        // + 3 = 14B. The 文档 folder row shows the same 14B.
        assertEquals("已使用 ：14B/2G", text(page, R.id.tv_size));
        assertEquals("我的云盘", text(page, R.id.current_path_view));
        assertEquals("14B", text(rowWithText(list, "文档"), R.id.size_tv));

        click(rowWithText(list, "文档"));
        // Rows load after the tap, so the wait covers both seeded files before the path label is
        // checked.
        waitUntil(() -> rowWithText(list, "a.txt") != null && rowWithText(list, "old.txt") != null);
        assertEquals("文档", text(page, R.id.current_path_view));

        // The upload sheet's add row asks for a name and makes the folder here.
        click(page.findViewById(R.id.add_iv));
        CloudUploadPickActivity pick = follow(main, CloudUploadPickActivity.class);
        click(pick.findViewById(R.id.add_ll));
        enter(ShadowDialog.getLatestDialog(), "合同");
        waitUntil(() -> rowWithText(list, "合同") != null);
        assertNotNull(server.disk.find(phone, docs, "合同"));

        click(rowWithText(list, "a.txt"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rename_tv));
        enter(ShadowDialog.getLatestDialog(), "报告.txt");
        waitUntil(() -> server.disk.find(phone, docs, "报告.txt") != null);
        waitUntil(() -> rowWithText(list, "报告.txt") != null);

        click(rowWithText(list, "old.txt"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv));
        waitUntil(() -> rowWithText(list, "old.txt") == null);
        assertNull(server.disk.find(phone, docs, "old.txt"));

        // Download keeps a record for the document folder and asks where to put the file.
        Thread.sleep(1100);
        click(rowWithText(list, "报告.txt"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.download_tv));
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFolderSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The record is read straight from the app's download repository. Exactly one is expected,
        // with the renamed name, the seeded hash, DOCUMENT_DIR as its local folder and a size of
        // 11, the length of "hello cloud".
        List<DownloadRecordBean> records = new DownloadRecordRepository(app).getAllDownloadRecords();
        assertEquals(1, records.size());
        assertEquals("报告.txt", records.get(0).getFileName());
        assertEquals(hash, records.get(0).getHashCode());
        assertEquals(StorageConstants.DOCUMENT_DIR, records.get(0).getParentPath());
        assertEquals(11, records.get(0).getFileSize());

        // Back from inside 文档 returns to the root, which is recognised by its 视频 folder and the
        // 我的云盘 path label.
        main.onBackPressed();
        waitUntil(() -> rowWithText(list, "视频") != null);
        assertEquals("我的云盘", text(page, R.id.current_path_view));
    }

    @Test
    public void uploadTargetsTheFolderShownAfterGoingBack() {
        MainActivity main = openMain("13800138502");
        View page = openCloud(main);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        click(rowWithText(list, "文档"));
        // 视频 disappearing shows that the list now holds 文档's contents instead of the root's.
        waitUntil(() -> rowWithText(list, "视频") == null);
        main.onBackPressed();
        waitUntil(() -> rowWithText(list, "视频") != null);
        click(page.findViewById(R.id.add_iv));
        CloudDiskFileInfoBean target = (CloudDiskFileInfoBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("curFolderInfo");
        // The curFolderInfo extra carries the folder the upload will target. Id 0 is the root, the
        // same parent id the server uses for top-level folders.
        assertEquals(0, target.getId());
    }
}
