/*
 * Before each test, storage is reset and the document folder is rebuilt. It gets a folder sub, a
 * 100-byte a.txt, a 5-byte b.txt and a 1-byte sub/c.bin, totalling the 106B the Files tab shows.
 * The first test walks categories, sorts by size, and opens a document in the viewer and other
 * files in the system. It then backs out level by level until the main screen finishes. The second
 * test runs move, rename, delete, info and send on rows through the per-row operation dialog. The
 * operate helper taps a row's operate icon and then an action in the latest dialog, and names
 * reads each attached row's name.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.welnelia.artwork.mvp.ui.activity.DocumentBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The local page of the Files tab browses the app's folders and runs the file operations. */
public class LocalFilesTest extends AppTestBase {

    private static final File DOCS = new File(StorageConstants.DOCUMENT_DIR);

    @Before
    public void storage() throws Exception {
        freshStorage();
        new File(DOCS, "sub").mkdirs();
        Files.write(new File(DOCS, "a.txt").toPath(), new byte[100]);
        Files.write(new File(DOCS, "b.txt").toPath(), "hello".getBytes());
        Files.write(new File(DOCS, "sub/c.bin").toPath(), "x".getBytes());
    }

    private MainActivity openLocal(String phone) {
        MainActivity main = openMain(phone);
        click(main.findViewById(R.id.tab_file_tv));
        return main;
    }

    @Test
    public void browsesCategoriesSortsOpensAndGoesBack() {
        MainActivity main = openLocal("13800138401");
        // 106B is 100 + 5 + 1 bytes, the sum of the three files written before each test.
        assertEquals("已使用 ：106B/6G", text(main.getWindow().getDecorView(), R.id.tv_size));
        RecyclerView categories = main.findViewById(R.id.category_rv);
        assertEquals(Arrays.asList("其它", "图片", "音乐", "视频", "文档"), names(categories));
        assertEquals("106B", text(rowWithText(categories, "文档"), R.id.size_tv));

        click(rowWithText(categories, "文档"));
        RecyclerView files = main.findViewById(R.id.file_rv);
        assertEquals(View.VISIBLE, files.getVisibility());
        // The folder comes first, then the files by name.
        assertEquals(Arrays.asList("sub", "a.txt", "b.txt"), names(files));
        click(main.findViewById(R.id.list_by_tv));
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 2 is the size sort, as the label check below confirms. Folders stay first,
        // then files by ascending size: b.txt (5B) before a.txt (100B).
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(2));
        assertEquals(app.getString(R.string.list_by_size), text(main.getWindow().getDecorView(), R.id.list_by_tv));
        assertEquals(Arrays.asList("sub", "b.txt", "a.txt"), names(files));

        // A document opens in the viewer, anything else goes to the system.
        click(rowWithText(files, "a.txt"));
        // a.txt opens DocumentBrowseActivity with its full path in filePath, whereas c.bin below
        // goes to the system with ACTION_VIEW and application/octet-stream.
        Intent doc = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentBrowseActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(new File(DOCS, "a.txt").getPath(), doc.getStringExtra("filePath"));
        click(rowWithText(files, "sub"));
        assertEquals(Arrays.asList("c.bin"), names(files));
        click(rowWithText(files, "c.bin"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/octet-stream", view.getType());

        // Back climbs to the category folder, then to the categories, then leaves.
        main.onBackPressed();
        assertEquals(Arrays.asList("sub", "b.txt", "a.txt"), names(files));
        main.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertFalse(main.isFinishing());
        // Only the third back, from the categories, finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void operationsMoveRenameDeleteSendAndShowInfo() throws Exception {
        MainActivity main = openLocal("13800138402");
        click(rowWithText(main.findViewById(R.id.category_rv), "文档"));
        RecyclerView files = main.findViewById(R.id.file_rv);

        // Move b.txt into sub through the paste bar.
        operate(files, "b.txt", R.id.move_tv);
        assertEquals(View.VISIBLE, main.findViewById(R.id.moving_operation_bar).getVisibility());
        click(rowWithText(files, "sub"));
        click(main.findViewById(R.id.button_moving_confirm));
        waitUntil(() -> names(files).contains("b.txt"));
        assertFalse(new File(DOCS, "b.txt").exists());
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(DOCS, "sub/b.txt").toPath()));

        operate(files, "c.bin", R.id.rename_tv);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog starts filled with the current name.
        assertEquals("c.bin", ((EditText) rename.findViewById(R.id.input_et)).getText().toString());
        ((EditText) rename.findViewById(R.id.input_et)).setText("d.bin");
        click(rename.findViewById(R.id.confirm_tv));
        // The list still shows sub's contents: the moved b.txt and the renamed d.bin.
        assertEquals(Arrays.asList("b.txt", "d.bin"), names(files));

        operate(files, "d.bin", R.id.delete_tv);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the confirm dialog's positive button deletes; the file must then be gone from disk
        // as well as from the list.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> names(files).equals(Arrays.asList("b.txt")));
        assertFalse(new File(DOCS, "sub/d.bin").exists());

        operate(files, "b.txt", R.id.info_tv);
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The info text is expected to start with the name, the parent folder's path and the size
        // 5B; the message is passed as the failure text.
        assertTrue(info, info.startsWith("名称：b.txt\n位置：" + new File(DOCS, "sub").getPath() + "\n大小：5B"));

        operate(files, "b.txt", R.id.send_tv);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void operate(RecyclerView files, String name, int action) {
        click(rowWithText(files, name).findViewById(R.id.operate_iv));
        click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    private static java.util.List<String> names(RecyclerView list) {
        rowWithText(list, "");
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only children currently attached to the RecyclerView are read, so rows scrolled out of
        // view are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.name_tv));
        }
        return names;
    }
}
