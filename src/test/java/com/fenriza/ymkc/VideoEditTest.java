/*
 * Exercises VideoEditActivity on top of the UGC editer. On open the thumbnails fill and playback
 * starts; the edit operations (cut, reverse, repeat) are then applied, and a preview is generated.
 * Other tests check that a destroyed editor starts nothing when a later generation finishes, and
 * that a picture is converted into a video before editing. The draft test saves through the back
 * dialog and reopens the draft by id with its paster restored. It saves again in place, then opens
 * another video to check that pasters do not carry over. MediaTestBase supplies the video, picture
 * and paster fixtures.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.database.draft.dao.VideoDraftDao;

import com.fenriza.commoncore.view.widget.TitleBarLayout;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.tencent.qcloud.ugckit.component.floatlayer.FloatLayerViewGroup;
import com.tencent.qcloud.ugckit.module.VideoGenerateKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.welnelia.database.bean.VideoEditDraftBean;
import com.welnelia.mediaeditor.mvp.ui.activity.VideoEditActivity;
import com.welnelia.mediaeditor.videoediter.TCEditPreviewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The editor opens a video or a picture, plays, cuts, reverses, repeats, generates, and keeps drafts. */
public class VideoEditTest extends MediaTestBase {

    private static final String PHONE = "13800138202";

    /**
     * Starts the editor on the file's path and returns the activity that was launched.
     */
    private VideoEditActivity openEditor(MainActivity main, File file) {
        VideoEditActivity.launchWithPath(main, file.getPath(), 3);
        return follow(main, VideoEditActivity.class);
    }

    /** Back, then the exit dialog's button. */
    private void back(VideoEditActivity edit, int button) {
        edit.onBackPressed();
        // button is a DialogInterface constant; the tests use BUTTON_NEGATIVE to stay in the
        // editor and BUTTON_POSITIVE to save and leave.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void playsCutsReversesRepeatsAndGeneratesPreview() throws Exception {
        MainActivity main = openMain(PHONE);
        VideoEditActivity edit = openEditor(main, video("walk.mp4", 4096, 10000));
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.timeline_view)).getChildAt(0);
        // The timeline fills asynchronously; ten thumbnails are expected for this 10000 ms clip
        // before editing starts.
        waitUntil(() -> thumbnails.getChildCount() == 10);
        assertTrue(editer.isPlaying());
        // The server records the phone of each user who opened the editor.
        waitUntil(() -> server.editorOpens.contains(PHONE));

        RecyclerView edits = operations(edit, R.id.tv_edit);
        // Opening the edit operations pauses playback.
        assertFalse(editer.isPlaying());
        assertEquals(Arrays.asList("剪切", "倒放", "重复"), texts(edits));
        // Items follow the asserted order: 0 cut, 1 reverse, 2 repeat.
        click(edits.getChildAt(1));
        assertTrue(editer.isReverse());
        click(operations(edit, R.id.tv_edit).getChildAt(2));
        TXVideoEditConstants.TXRepeat repeat = editer.getRepeatList().get(0);
        // The added repeat spans 0 to 7000 ms and plays once.
        assertEquals(Arrays.asList(0L, 7000L, 1), Arrays.asList(repeat.startTime, repeat.endTime, repeat.repeatTimes));

        // Cut: the left pin dragged to a quarter keeps 2.5 s to 10 s.
        click(operations(edit, R.id.tv_edit).getChildAt(0));
        cutFromAQuarter(edit);
        // A quarter of 10000 ms is 2500 ms; the end stays at 10000.
        assertEquals(Arrays.asList(2500L, 10000L), Arrays.asList(editer.getCutStartTime(), editer.getCutEndTime()));

        // The title bar's right action generates the output, opens the preview with its path and
        // finishes the editor.
        click(((TitleBarLayout) edit.findViewById(R.id.titleBar_layout)).getRightTitle());
        TCEditPreviewActivity preview = follow(edit, TCEditPreviewActivity.class);
        String output = preview.getIntent().getStringExtra("key_video_editer_path");
        assertTrue(new File(output).isFile());
        assertEquals(Arrays.asList(output), texts(preview.findViewById(R.id.tv_video_path)));
        assertTrue(edit.isFinishing());
    }

    /** An editor that has been closed is not called back when a generation finishes later. */
    @Test
    public void closedEditorHearsNoLaterGeneration() throws Exception {
        MainActivity main = openMain(PHONE);
        VideoEditActivity.launchWithPath(main, video("dusk.mp4", 4096, 3000).getPath(), 3);
        ActivityController<?> edit = startNext(main);
        // The editor goes through pause, stop and destroy before the generation starts.
        edit.pause().stop().destroy();
        VideoGenerateKit.getInstance().startGenerate();
        // Waits for the output file, then sleeps briefly and drains the looper, so a late callback
        // would have had time to start an activity.
        waitUntil(new File(VideoGenerateKit.getInstance().getVideoOutputPath())::isFile);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(edit.get()).getNextStartedActivity());
    }

    @Test
    public void pictureOpensAsItsConvertedVideo() throws Exception {
        File photo = picture(new File(app.getExternalFilesDir(null), "sun.png"));
        openEditor(openMain(PHONE), photo);
        // The converted video is expected at this fixed path under external files, with the same
        // bytes as the photo.
        File converted = new File(app.getExternalFilesDir(null), "AudioRecord/mp3/result.mp4");
        waitUntil(() -> converted.getPath().equals(VideoEditerSDK.getInstance().getVideoPath()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(converted.toPath()));
    }

    /** Back asks first; the draft it saves keeps its pasters, reopens with them and is saved again in place. */
    @Test
    public void draftKeepsItsPastersAndIsSavedAgain() throws Exception {
        installPaster();
        VideoDraftDao drafts = new VideoDraftDao(app);
        drafts.daoSession.getVideoEditDraftBeanDao().deleteAll();
        MainActivity main = openMain(PHONE);
        File clip = video("park.mp4", 4096, 10000);
        VideoEditActivity edit = openEditor(main, clip);
        click(operations(edit, R.id.tv_paster).getChildAt(0));
        click(templates(edit).getChildAt(0));
        // Negative dismisses the dialog and keeps the editor open; positive then saves the draft
        // and finishes.
        back(edit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        back(edit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());

        List<VideoEditDraftBean> saved = drafts.getAllDrafts();
        assertEquals(1, saved.size());
        VideoEditDraftBean draft = saved.get(0);
        // The draft keeps the source path and the 10000 ms duration.
        assertEquals(Arrays.asList(clip.getPath(), 10000L), Arrays.asList(draft.videoPath, draft.duration));
        assertEquals("heart", draft.pasterInfos.get(0).name);

        VideoEditActivity.launchWithDraftId(main, draft.id);
        VideoEditActivity again = follow(main, VideoEditActivity.class);
        // Reopened by id, the paster is restored both as a view in the paster container and in the
        // editer's paster list.
        assertEquals(1, ((FloatLayerViewGroup) again.findViewById(R.id.paster_container)).getChildCount());
        assertEquals(1, VideoEditerSDK.getInstance().getEditer().getPasterList().size());
        back(again, DialogInterface.BUTTON_POSITIVE);
        saved = drafts.getAllDrafts();
        assertEquals(1, saved.size());
        // Saving the reopened draft updates it: one draft remains, under the same id, still with
        // one paster.
        assertEquals(draft.id, saved.get(0).id);
        assertEquals(1, saved.get(0).pasterInfos.size());

        // The next video starts without the pasters edited before.
        back(openEditor(main, video("lake.mp4", 4096, 5000)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, drafts.getAllDrafts().get(0).pasterInfos.size());
    }
}
