/*
 * Drives VideoEditActivity on a 10000 ms clip, with each tab's operations list and the template
 * list on the one screen and the results read from VideoEditerSDK's shared editer. The first test
 * adds a paster, a bubble and a motion effect, then walks the history popup back and forward and
 * undoes once. The second downloads a track from server and records a two-second voice-over.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.tencent.qcloud.ugckit.component.timeline.VideoProgressController;
import com.tencent.qcloud.ugckit.module.effect.TimeLineView;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;
import com.welnelia.mediaeditor.mvp.ui.activity.VideoEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Music, voice-over, motion effects, pasters and bubbles on the timeline, undone and redone from the history. */
public class VideoEffectsTest extends MediaTestBase {

    private static final String PHONE = "13800138203";

    private VideoEditActivity openEditor() throws Exception {
        MainActivity main = openMain(PHONE);
        VideoEditActivity.launchWithPath(main, video("bike.mp4", 4096, 10000).getPath(), 3);
        return follow(main, VideoEditActivity.class);
    }

    /**
     * Renders each effect as id:start-end, space-separated and trimmed, so motion 3 over the whole
     * clip reads "3:0-10000" and no effects give the empty string.
     */
    private static String effects(TXVideoEditer editer) {
        StringBuilder out = new StringBuilder();
        for (TXVideoEditer.Effect effect : editer.getEffects()) {
            out.append(effect.id).append(':').append(effect.startTime).append('-').append(effect.endTime).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void pasterBubbleAndMotionGoOnTheTimelineAndBackThroughHistory() throws Exception {
        installPaster();
        VideoEditActivity edit = openEditor();
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        VideoProgressController timeline = ((TimeLineView) edit.findViewById(R.id.timeline_view)).getVideoProgressController();

        click(operations(edit, R.id.tv_paster).getChildAt(0));
        click(templates(edit).getChildAt(0));
        click(operations(edit, R.id.tv_subtitle).getChildAt(0));
        click(templates(edit).getChildAt(0));
        click(operations(edit, R.id.tv_effects).getChildAt(0));
        RecyclerView motions = templates(edit);
        // Checking the label first ties the effect id 3 asserted below to the template at index 3.
        assertEquals("画面分裂", texts(motions.getChildAt(3)).get(0));
        click(motions.getChildAt(3));
        assertEquals(1, editer.getPasterList().size());
        assertEquals(1, editer.getSubtitleList().size());
        assertEquals("3:0-10000", effects(editer));
        // Slider lists are looked up by type: 5 paster, 6 bubble, 2 motion, the same numbers as
        // those tabs' fragment_type in VideoEffectEditorTest.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(timeline.getRangeSliderViews(5).size(),
                timeline.getRangeSliderViews(6).size(), timeline.getRangeSliderViews(2).size()));

        // The history popup steps back to the paster alone, then forward to all three again.
        ViewGroup controls = edit.findViewById(R.id.play_control_layout);
        click(controls.getChildAt(1));
        View history = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's RecyclerView has no child views until it is laid out, so this comes before
        // reading and clicking the steps.
        layout(history);
        RecyclerView steps = views(history, RecyclerView.class).get(0);
        assertEquals(Arrays.asList("原始", "贴纸", "字幕", "特效"), texts(steps));
        // Step 1 restores the state after the paster alone: the subtitle list becomes null rather
        // than empty, and the bubble and motion sliders go too.
        click(steps.getChildAt(1));
        assertNull(editer.getSubtitleList());
        assertEquals("", effects(editer));
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(timeline.getRangeSliderViews(5).size(),
                timeline.getRangeSliderViews(6).size(), timeline.getRangeSliderViews(2).size()));
        // Stepping back does not drop the later steps, so step 3 brings the bubble and motion
        // back.
        click(steps.getChildAt(3));
        assertEquals(1, editer.getSubtitleList().size());
        assertEquals("3:0-10000", effects(editer));

        // "上一步" undoes the last step.
        click(controls.getChildAt(0));
        assertEquals("", effects(editer));
    }

    private View trackRow(VideoEditActivity edit, String name) {
        return (View) withText(templates(edit), name).getParent();
    }

    @Test
    public void musicDownloadsFromTheCatalogueAndVoiceOverRecords() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.addMusic("海浪", new byte[8192]);
        File track = new File(StorageConstants.MUSIC_DIR, "海浪.mp3");
        // Deleting any earlier copy makes the row start with its 下载 button and lets the isFile
        // check prove this run's download wrote the file.
        track.delete();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoEditActivity edit = openEditor();
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        VideoProgressController timeline = ((TimeLineView) edit.findViewById(R.id.timeline_view)).getVideoProgressController();

        RecyclerView music = operations(edit, R.id.tv_music);
        assertEquals(Arrays.asList("添加音乐", "录音"), texts(music));
        click(music.getChildAt(0));
        click(withText(trackRow(edit, "海浪"), "下载"));
        // The test polls until the file exists and the row offers 使用, rather than assuming the
        // download finishes at once.
        waitUntil(() -> track.isFile() && texts(trackRow(edit, "海浪")).contains("使用"));
        click(withText(trackRow(edit, "海浪"), "使用"));
        assertEquals(track.getPath(), editer.getBGMPath());
        assertEquals(Arrays.asList(0L, 30000L), Arrays.asList(editer.getBGMStartTime(), editer.getBGMEndTime()));
        // The BGM keeps the track's full 30000 ms, but its timeline slider ends at 10000, the
        // clip's length.
        assertEquals(10000L, timeline.getRangeSliderViews(1).get(0).getEndTimeMs());

        // A voice-over of two seconds replaces the music.
        click(operations(edit, R.id.tv_music).getChildAt(1));
        View recorder = edit.findViewById(R.id.record_pannel);
        click(recorder.findViewById(R.id.cb_record));
        assertEquals(0f, editer.getVideoVolume(), 0f);
        // Advancing the main looper clock by 2 s is what makes the recording last 2000 ms, the BGM
        // end time checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(recorder.findViewById(R.id.cb_record));
        click(recorder.findViewById(R.id.iv_complete_record));
        // The recording is saved under the app's external files directory in AudioRecord/mp3, and
        // that file becomes the BGM.
        assertEquals(new File(app.getExternalFilesDir(null), "AudioRecord/mp3").getPath(), new File(editer.getBGMPath()).getParent());
        assertEquals(2000L, editer.getBGMEndTime());
    }
}
