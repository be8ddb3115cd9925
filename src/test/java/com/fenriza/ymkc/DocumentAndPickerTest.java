/*
 * Before each test, storage is reset, MediaStoreProvider is installed, and DCIM gets two 8x8 JPEGs
 * plus a 64-byte clip.mp4 for the pickers to list. The grid helper finds a picker's file list,
 * either directly in the activity or as a page of FileSingleSelectFragment, and waits for the
 * expected item count. The tests cover three paths. A PDF opened from the Files tab makes the
 * viewer toast, hand the file to the system with ACTION_VIEW and finish. The avatar flow's picture
 * picker returns the tapped photo's path. The video-or-photo picker returns the video from page 0
 * and a photo from page 1.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.my.PersonalInfoEditActivity;
import com.welnelia.artwork.mvp.ui.activity.DocumentBrowseActivity;
import com.welnelia.localfile.fileexplorer.ui.activity.PictureSelectActivity;
import com.welnelia.localfile.fileexplorer.ui.activity.VideoPictureSelectActvity;
import com.welnelia.localfile.fileexplorer.ui.fragment.FileSingleSelectFragment;
import com.welnelia.localfile.fileexplorer.ui.fragment.LocalFileSelectFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The document viewer and the single picture and video-or-photo pickers. */
public class DocumentAndPickerTest extends AppTestBase {

    /**
     * The DCIM folder under the emulated external storage that each test's media files go in.
     */
    private File dcim;

    @Before
    public void storage() throws Exception {
        freshStorage();
        MediaStoreProvider.install();
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
                // Each picture is a real JPEG encoded from an 8x8 bitmap at quality 90, while
                // clip.mp4 is only 64 zero bytes.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Files.write(new File(dcim, "clip.mp4").toPath(), new byte[64]);
    }

    /** The list of the picker page that shows the given category's files, once loaded. */
    private RecyclerView grid(FragmentActivity activity, int index, int count) {
        FileSingleSelectFragment tabs = fragment(activity, FileSingleSelectFragment.class);
        // Without a tab fragment the activity holds the list fragment itself and index is ignored;
        // otherwise index picks the child page, e.g. 1 for the photo tab.
        LocalFileSelectFragment page = tabs == null
                ? fragment(activity, LocalFileSelectFragment.class)
                : (LocalFileSelectFragment) tabs.getChildFragmentManager().getFragments().get(index);
        RecyclerView grid = page.getView().findViewById(R.id.recycler_view);
        // count is the number of files that page should list, e.g. 1 for the video page (clip.mp4)
        // and 2 for the photo pages.
        waitUntil(() -> grid.getAdapter().getItemCount() == count);
        rowWithText(grid, "");
        return grid;
    }

    @Test
    public void unsupportedDocumentGoesToTheSystemAndCloses() throws Exception {
        new File(StorageConstants.DOCUMENT_DIR).mkdirs();
        // The file starts with a PDF header and has a .pdf name; the system intent below is
        // expected to carry application/pdf.
        Files.write(new File(StorageConstants.DOCUMENT_DIR, "plan.pdf").toPath(), "%PDF-1.4".getBytes());
        MainActivity main = openMain("13800138601");
        click(main.findViewById(R.id.tab_file_tv));
        click(rowWithText(main.findViewById(R.id.category_rv), "文档"));
        click(rowWithText(main.findViewById(R.id.file_rv), "plan.pdf"));
        DocumentBrowseActivity viewer = follow(main, DocumentBrowseActivity.class);
        assertEquals("暂不支持该文件的格式", latestToast());
        Intent system = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("application/pdf", system.getType());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pictureSelectReturnsThePickedPath() {
        MainActivity main = openMain("13800138602");
        click(main.findViewById(R.id.tab_mine_tv));
        click(main.findViewById(R.id.edit_card_tv));
        PersonalInfoEditActivity edit = follow(main, PersonalInfoEditActivity.class);
        click(edit.findViewById(R.id.avatar_ll));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_photos));
        Intent start = null;
        // Drains every started intent and keeps the last one aimed at PictureSelectActivity;
        // intents without a component are passed over, and start stays null if none matches.
        for (Intent i; (i = shadowOf(edit).getNextStartedActivity()) != null; ) {
            start = PictureSelectActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : start;
        }
        // The picker is built by hand from the found intent, so it starts with the same extras the
        // edit screen gave it.
        PictureSelectActivity pick = Robolectric.buildActivity(PictureSelectActivity.class, start).setup().get();
        // Child 1 is expected to be b.jpg, the path the result carries below.
        click(grid(pick, 0, 2).getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(new File(dcim, "b.jpg").getPath(), shadowOf(pick).getResultIntent().getStringExtra("file_info"));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void videoPictureSelectReturnsAVideoOrAPhoto() {
        MainActivity main = openMain("13800138603");
        VideoPictureSelectActvity.start(main, 223);
        VideoPictureSelectActvity pick = follow(main, VideoPictureSelectActvity.class);
        click(grid(pick, 0, 1).getChildAt(0));
        assertEquals(new File(dcim, "clip.mp4").getPath(), shadowOf(pick).getResultIntent().getStringExtra("file_info"));

        // A second picker is built without an intent to test the photo page on its own.
        pick = Robolectric.buildActivity(VideoPictureSelectActvity.class).setup().get();
        FileSingleSelectFragment tabs = fragment(pick, FileSingleSelectFragment.class);
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        click(grid(pick, 1, 2).getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(new File(dcim, "a.jpg").getPath(), shadowOf(pick).getResultIntent().getStringExtra("file_info"));
    }
}
