/*
 * Drives VideoEditorActivity under Robolectric: a tab starts a VideoEffectActivity whose
 * fragment_type extra names the effect kind. The test works that screen, then hands RESULT_OK back
 * to the editor itself and checks the change on VideoEditerSDK's shared TXVideoEditer.
 * effectScreen and closed pair up once per screen, in the tab order paster, motion, bubble, music,
 * cut. The second test only checks that the media editor opens on an empty list.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.fenriza.commoncore.constants.StorageConstants;

import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.editor.MediaEditorActivity;
import com.fenriza.ymkc.util.IntentHelper;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;
import com.welnelia.mediaeditor.mvp.ui.activity.EffectPasterSelectActivity;
import com.welnelia.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import com.welnelia.mediaeditor.mvp.ui.activity.VideoEffectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The effect editor opens one effect screen per tab and applies it; the media editor screen opens. */
public class VideoEffectEditorTest extends MediaTestBase {

    private static final String PHONE = "13800138204";

    /** Opens the effect screen of a tab, which reports back to the editor when it closes. */
    private VideoEffectActivity effectScreen(VideoEditorActivity editor, int tab, int type) {
        click(editor.findViewById(tab));
        VideoEffectActivity screen = follow(editor, VideoEffectActivity.class);
        // getIntExtra falls back to 0, which is none of the expected types, so a screen started
        // without fragment_type fails here.
        assertEquals(type, screen.getIntent().getIntExtra("fragment_type", 0));
        return screen;
    }

    private void closed(VideoEditorActivity editor, VideoEffectActivity screen) {
        assertTrue(screen.isFinishing());
        // Robolectric does not route results between activities, so this pops the editor's next
        // recorded start-for-result and delivers RESULT_OK with no data; one call per effectScreen
        // keeps the records in step.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    @Test
    public void effectScreensApplyToTheEditor() throws Exception {
        installPaster();
        File track = new File(StorageConstants.MUSIC_DIR, "夏天.mp3");
        track.getParentFile().mkdirs();
        Files.write(track.toPath(), new byte[4096]);
        // The 4096 zero bytes are not audio; the player shadow is told this path lasts 30000 ms,
        // which is the BGM end time checked after the music screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MainActivity main = openMain(PHONE);
        VideoEditorActivity.startWithPath(main, video("hill.mp4", 4096, 8000).getPath(), 3);
        VideoEditorActivity editor = follow(main, VideoEditorActivity.class);
        // Every later check reads this one object, so the screens must change the editer held by
        // the singleton.
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        assertEquals(8000, VideoEditerSDK.getInstance().getCutterDuration());

        VideoEffectActivity pasters = effectScreen(editor, R.id.tv_paster, 5);
        click(templates(pasters).getChildAt(0));
        click(withText(pasters.getWindow().getDecorView(), "确定"));
        closed(editor, pasters);
        assertEquals(1, editer.getPasterList().size());

        VideoEffectActivity motions = effectScreen(editor, R.id.tv_effects, 2);
        // The motion screen applies on a tap with no confirm button; the third template (index 2)
        // ends up as effect id 2.
        click(templates(motions).getChildAt(2));
        closed(editor, motions);
        assertEquals(2, editer.getEffects().get(0).id);

        VideoEffectActivity bubbles = effectScreen(editor, R.id.tv_subtitle, 6);
        click(templates(bubbles).getChildAt(0));
        click(withText(bubbles.getWindow().getDecorView(), "确定"));
        closed(editor, bubbles);
        assertEquals(1, editer.getSubtitleList().size());

        VideoEffectActivity music = effectScreen(editor, R.id.tv_music, 1);
        // The row is found through its label 夏天, the track's file name without .mp3, so that row's
        // own 使用 button is pressed.
        View row = (View) withText(templates(music), "夏天").getParent();
        click(withText(row, "使用"));
        click(withText(music.getWindow().getDecorView(), "完成"));
        click(withText(music.getWindow().getDecorView(), "确定"));
        closed(editor, music);
        assertEquals(track.getPath(), editer.getBGMPath());
        assertEquals(30000L, editer.getBGMEndTime());

        // Cut: the left pin dragged to a quarter keeps 2 s to 8 s.
        VideoEffectActivity cut = effectScreen(editor, R.id.tv_edit, 8);
        cutFromAQuarter(cut);
        click(withText(cut.getWindow().getDecorView(), "确定"));
        closed(editor, cut);
        // The start is 8000 ms / 4 = 2000 ms; the end is not checked.
        assertEquals(2000L, editer.getCutStartTime());

        EffectPasterSelectActivity.launch(main);
        assertFalse(follow(main, EffectPasterSelectActivity.class).isFinishing());
    }

    @Test
    public void mediaEditorOpens() {
        MainActivity main = openMain(PHONE);
        IntentHelper.startMediaEditor(main, new ArrayList<>());
        assertFalse(follow(main, MediaEditorActivity.class).isFinishing());
    }
}
