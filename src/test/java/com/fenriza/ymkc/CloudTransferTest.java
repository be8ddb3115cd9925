/*
 * Exercises cloud uploads and downloads end to end: picking local pictures or a cloud file in the
 * UI, choosing a destination folder, then watching and controlling the rows of the transfer
 * screen. A transfer is caught mid-way in one of two ways. Uploads are caught by stepping the main
 * looper one task at a time, and downloads by holding the server's download reply with a latch.
 * Each result is then checked byte for byte against what was sent. One test calls
 * FileUtils2.saveResponseBody and FileDownloader directly with a body that breaks off. Another
 * checks that a folder made at the root of the cloud folder picker appears beside the existing
 * folders.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.cloud.CloudFolderSelectActivity;
import com.fenriza.ymkc.ui.activity.cloud.CloudUploadPickActivity;
import com.fenriza.ymkc.ui.activity.cloud.FileTransferActivity;
import com.fenriza.ymkc.ui.activity.cloud.LocalFolderSelectActivity;
import com.fenriza.ymkc.ui.activity.cloud.UploadFileSelectActivity;
import com.fenriza.ymkc.ui.adapter.cloud.DownloadsAdapter;
import com.fenriza.ymkc.ui.adapter.cloud.UploadsAdapter;
import com.fenriza.ymkc.ui.fragment.cloud.DownloadsFragment;
import com.fenriza.ymkc.ui.fragment.cloud.UploadsFragment;
import com.welnelia.artwork.mvp.ui.activity.DocumentBrowseActivity;
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.welnelia.localfile.fileexplorer.download.FileDownloader;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/** Uploads to and downloads from the cloud disk through the transfer list. */
public class CloudTransferTest extends AppTestBase {

    @Before
    public void storage() {
        freshStorage();
    }

    /** Runs the main looper's tasks one at a time until the condition holds, so a transfer stops between steps. */
    private static void stepUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The test fails after 15 s instead of looping forever if the transfer never reaches the
        // wanted state.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // When the main looper has nothing queued, a short sleep lets background work post its
            // next task. Otherwise exactly one task runs, so the condition is checked again after
            // every step and the transfer can be caught right at a boundary such as the end of its
            // first block.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Asks to download the named file of the cloud folder 文档 and opens the 图片 category in the local folder picker. */
    private LocalFolderSelectActivity downloadToPictures(MainActivity main, String fileName) {
        // Opens the cloud page, enters 文档, taps the file and chooses download from its dialog,
        // which starts the local folder picker. Choosing 图片 there makes StorageConstants.IMAGE_DIR
        // the current local folder, as the saved paths in the tests below show.
        RecyclerView list = openCloud(main).findViewById(R.id.recycler_view);
        click(rowWithText(list, "文档"));
        waitUntil(() -> rowWithText(list, fileName) != null);
        click(rowWithText(list, fileName));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.download_tv));
        LocalFolderSelectActivity picker = follow(main, LocalFolderSelectActivity.class);
        click(rowWithText(picker.findViewById(R.id.category_rv), "图片"));
        return picker;
    }

    private RecyclerView downloadsList(FileTransferActivity transfer) {
        return fragment(transfer, DownloadsFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Only fills the name field; each caller taps confirm_tv itself.
     */
    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.input_et)).setText(text);
    }

    @Test
    public void uploadsPickedPicturesToChosenFolderWithPauseAndResume() throws Exception {
        String phone = "13800138301";
        MediaStoreProvider.install();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // 2 * 1024 * 1024 + 500 = 2097652 random bytes, just over 2 MiB, so the upload spans more
        // than one block and can be paused between blocks. small.png holds only 4 bytes.
        byte[] big = new byte[2 * 1024 * 1024 + 500];
        new Random(1).nextBytes(big);
        Files.write(new File(dcim, "big.jpg").toPath(), big);
        Files.write(new File(dcim, "small.png").toPath(), "tiny".getBytes());
        MainActivity main = openMain(phone);
        View page = openCloud(main);

        click(page.findViewById(R.id.add_iv));
        CloudUploadPickActivity pick = follow(main, CloudUploadPickActivity.class);
        click(pick.findViewById(R.id.picture_ll));
        UploadFileSelectActivity select = follow(pick, UploadFileSelectActivity.class);
        RecyclerView files = select.findViewById(R.id.file_rv);
        // Waits until both DCIM pictures are listed. iv_right then selects all, and its label
        // switches to the un-select-all text.
        waitUntil(() -> files.getAdapter().getItemCount() == 2);
        click(select.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.operation_un_selectall), ((TextView) select.findViewById(R.id.iv_right)).getText().toString());

        // The destination: a new folder made under 图片 in the cloud folder picker.
        click(select.findViewById(R.id.upload_path_tv));
        CloudFolderSelectActivity folders = follow(select, CloudFolderSelectActivity.class);
        RecyclerView folderList = folders.findViewById(R.id.recycler_view);
        waitUntil(() -> rowWithText(folderList, "图片") != null);
        click(rowWithText(folderList, "图片"));
        click(folders.findViewById(R.id.create_folder_btn));
        Dialog name = ShadowDialog.getLatestDialog();
        enter(name, "旅行");
        click(name.findViewById(R.id.confirm_tv));
        waitUntil(() -> rowWithText(folderList, "旅行") != null);
        click(rowWithText(folderList, "旅行"));
        click(folders.findViewById(R.id.select_folder_btn));
        assertEquals("上传到：旅行", ((TextView) select.findViewById(R.id.upload_path_tv)).getText().toString());

        click(select.findViewById(R.id.upload_tv));
        FileTransferActivity transfer = follow(select, FileTransferActivity.class);
        click(transfer.findViewById(R.id.not_rl));
        RecyclerView uploads = fragment(transfer, UploadsFragment.class)
                .getView().findViewById(R.id.recycler_view);
        // Index 0 is expected to be big.jpg, which the next assert confirms. The same object is
        // read again below, so its fields give the live block, progress and status.
        FileUploadInfo bigInfo = ((UploadsAdapter) uploads.getAdapter()).getDatas().get(0);
        assertEquals("big.jpg", bigInfo.fileName);

        // Paused after its first block, then resumed: the file still arrives whole.
        stepUntil(() -> bigInfo.uploadBlock == 2);
        assertTrue(bigInfo.progress >= 1024 * 1024);
        click(rowWithText(uploads, "big.jpg"));
        // Tapping a running row pauses it: status drops to 0 and the row reads in_pause. The
        // second tap below resumes it.
        assertEquals(0, bigInfo.status);
        assertEquals(app.getString(R.string.in_pause), ((TextView) rowWithText(uploads, "big.jpg").findViewById(R.id.status_tv)).getText().toString());
        Thread.sleep(1100);
        click(rowWithText(uploads, "big.jpg"));
        // The id of 旅行 is found through its parent 图片, which sits under root 0, and is then used
        // to look up both uploaded files.
        int travel = server.disk.find(phone, server.disk.find(phone, 0, "图片").id, "旅行").id;
        waitUntil(() -> server.disk.find(phone, travel, "big.jpg") != null && server.disk.find(phone, travel, "small.png") != null);
        // The stored content must equal the seeded bytes exactly, so the resumed upload neither
        // skipped nor repeated a block.
        assertArrayEquals(big, server.disk.content(server.disk.find(phone, travel, "big.jpg").hash));

        // A finished row shows where it went; tapping it lists that cloud folder.
        waitUntil(() -> rowWithText(uploads, "旅行") != null);
        click(rowWithText(uploads, "small.png"));
        assertTrue(transfer.isFinishing());
        RecyclerView cloudList = page.findViewById(R.id.recycler_view);
        waitUntil(() -> rowWithText(cloudList, "big.jpg") != null && rowWithText(cloudList, "small.png") != null);
    }

    @Test
    public void downloadsToChosenFolderWithPauseResumeAndOpensIt() throws Exception {
        String phone = "13800138302";
        byte[] notes = new byte[300 * 1024];
        new Random(2).nextBytes(notes);
        MainActivity main = openMain(phone);
        server.disk.put(phone, server.disk.find(phone, 0, "文档").id, "notes.txt", notes);

        // The local folder picker: a new folder 收藏 inside the 图片 category.
        LocalFolderSelectActivity picker = downloadToPictures(main, "notes.txt");
        click(picker.findViewById(R.id.create_folder_btn));
        Dialog name = ShadowDialog.getLatestDialog();
        enter(name, "收藏");
        click(name.findViewById(R.id.confirm_tv));
        click(picker.findViewById(R.id.select_folder_btn));
        assertTrue(picker.isFinishing());

        // Paused while the reply is on its way: nothing is saved and the Files tab counts it.
        server.disk.downloadGate = new CountDownLatch(1);
        click(main.findViewById(R.id.uploads_iv));
        FileTransferActivity transfer = follow(main, FileTransferActivity.class);
        RecyclerView downloads = downloadsList(transfer);
        DownloadFileInfo info = ((DownloadsAdapter) downloads.getAdapter()).getDownloads().get(0);
        waitUntil(info::isDownloading);
        click(rowWithText(downloads, "notes.txt"));
        // After the tap the row is back in its normal, paused state rather than downloading.
        assertTrue(info.isNormal());
        // The reply is released only after pausing. The half-second wait gives it time to arrive,
        // yet no file may appear in 图片/收藏, because the download is paused.
        server.disk.downloadGate.countDown();
        Thread.sleep(500);
        File saved = new File(StorageConstants.IMAGE_DIR + File.separator + "收藏", "notes.txt");
        assertFalse(saved.exists());
        transfer.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // With the transfer screen closed, the Files tab badge counts the one unfinished download
        // as "1".
        assertEquals("1", ((TextView) main.findViewById(R.id.uploading_count_tv)).getText().toString());

        // Resumed, it arrives whole in the chosen folder with its progress in bytes, and opens.
        Thread.sleep(1100);
        click(main.findViewById(R.id.uploads_iv));
        transfer = follow(main, FileTransferActivity.class);
        RecyclerView again = downloadsList(transfer);
        DownloadFileInfo resumed = ((DownloadsAdapter) again.getAdapter()).getDownloads().get(0);
        // A new transfer screen reads the row afresh. Once the download completes, the file must
        // hold all 300 * 1024 = 307200 seeded bytes, and progress must equal that byte count.
        waitUntil(resumed::isDownloadComplete);
        assertArrayEquals(notes, Files.readAllBytes(saved.toPath()));
        assertEquals(notes.length, resumed.getProgress());
        // A finished row shows its local folder path; tapping it opens the file in
        // DocumentBrowseActivity.
        waitUntil(() -> rowWithText(again, saved.getParent()) != null);
        click(rowWithText(again, "notes.txt"));
        follow(transfer, DocumentBrowseActivity.class);
        transfer.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing unfinished left, the badge is hidden entirely rather than showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.uploading_count_tv).getVisibility());
    }

    /** A reply that cannot be saved, as a folder stands where the file would go, leaves the row paused, not running. */
    @Test
    public void aDownloadThatCannotBeSavedIsShownPausedAgain() throws Exception {
        String phone = "13800138304";
        MainActivity main = openMain(phone);
        server.disk.put(phone, server.disk.find(phone, 0, "文档").id, "memo.txt", "memo".getBytes());
        click(downloadToPictures(main, "memo.txt").findViewById(R.id.select_folder_btn));
        // A directory named memo.txt inside IMAGE_DIR, the folder just chosen, takes the file's
        // place, so saving the reply has to fail.
        new File(StorageConstants.IMAGE_DIR, "memo.txt").mkdirs();

        server.disk.downloadGate = new CountDownLatch(1);
        click(main.findViewById(R.id.uploads_iv));
        FileTransferActivity transfer = follow(main, FileTransferActivity.class);
        RecyclerView downloads = downloadsList(transfer);
        DownloadFileInfo info = ((DownloadsAdapter) downloads.getAdapter()).getDownloads().get(0);
        waitUntil(info::isDownloading);
        server.disk.downloadGate.countDown();
        waitUntil(info::isNormal);
        assertEquals(app.getString(R.string.in_pause), ((TextView) rowWithText(downloads, "memo.txt").findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void bodyCutMidwayLeavesNoFileSoTheDownloadIsNotTakenAsDone() {
        // The body declares 128 KiB but holds only 64 KiB of zeros. The wrapping source throws
        // when its data runs out instead of reporting end of stream, like a connection that drops
        // midway.
        Buffer part = new Buffer().write(new byte[64 * 1024]);
        ResponseBody cut = ResponseBody.create(null, 128 * 1024, Okio.buffer(new ForwardingSource(part) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long count = super.read(sink, byteCount);
                if (count == -1) {
                    throw new IOException("connection dropped");
                }
                return count;
            }
        }));
        DownloadFileInfo info = new DownloadFileInfo();
        info.setParentPath(StorageConstants.ROOT_DIR);
        info.setFileName("cut.bin");
        // saveResponseBody must report failure. isDownloaded is then asked about the same path,
        // built from parentPath and fileName, and must not take cut.bin as downloaded.
        assertFalse(FileUtils2.saveResponseBody(cut, StorageConstants.ROOT_DIR + File.separator + "cut.bin"));
        assertFalse(new FileDownloader(null).isDownloaded(info));
    }

    @Test
    public void destinationPickerShowsAFolderMadeAtTheRoot() {
        String phone = "13800138303";
        MainActivity main = openMain(phone);
        View page = openCloud(main);
        click(page.findViewById(R.id.add_iv));
        CloudUploadPickActivity pick = follow(main, CloudUploadPickActivity.class);
        click(pick.findViewById(R.id.picture_ll));
        UploadFileSelectActivity select = follow(pick, UploadFileSelectActivity.class);
        click(select.findViewById(R.id.upload_path_tv));
        CloudFolderSelectActivity folders = follow(select, CloudFolderSelectActivity.class);
        RecyclerView list = folders.findViewById(R.id.recycler_view);
        waitUntil(() -> rowWithText(list, "图片") != null);
        // create_folder_btn is tapped without entering any folder, so 归档 is made at the root,
        // parent 0, as the server check below confirms.
        click(folders.findViewById(R.id.create_folder_btn));
        Dialog name = ShadowDialog.getLatestDialog();
        enter(name, "归档");
        click(name.findViewById(R.id.confirm_tv));
        waitUntil(() -> server.disk.find(phone, 0, "归档") != null);
        // 图片 must still be listed alongside 归档, so the refreshed root list keeps the existing
        // folders.
        waitUntil(() -> rowWithText(list, "归档") != null && rowWithText(list, "图片") != null);
    }
}
