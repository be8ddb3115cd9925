package com.fenriza.ymkc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.module.effect.template.TemplatePannel;
import com.tencent.qcloud.ugckit.module.history.HistoryOperationManager;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Media files, the device's media store and the editor's menus and panels, for the video editor tests. */
public abstract class MediaTestBase extends AppTestBase {

    /** Editors left by earlier tests are gone, as their onDestroy would leave the history. */
    @Before
    public void clearEditHistory() {
        HistoryOperationManager.getInstance().onDestory();
    }

    /** A video file of the given size whose duration the media retriever reports. */
    protected File video(String name, long bytes, long durationMs) throws IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    protected File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** One static paster, "heart", where the paster templates are read from. */
    protected void installPaster() throws IOException {
        File folder = new File(app.getExternalFilesDir(null), "paster");
        picture(new File(folder, "heart/heart.png"));
        Files.write(new File(folder, "pasterList.json").toPath(),
                "{\"pasterList\":[{\"name\":\"heart\",\"icon\":\"heart/heart.png\"}]}".getBytes(StandardCharsets.UTF_8));
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    protected static View withText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    /** Taps an editor tab and returns the rows of the operation menu it pops up. */
    protected RecyclerView operations(Activity editor, int tab) {
        click(editor.findViewById(tab));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        layout(menu.getContentView());
        return views(menu.getContentView(), RecyclerView.class).get(0);
    }

    /** Drags the cut slider's left pin of the screen to a quarter of its width and completes the cut. */
    protected void cutFromAQuarter(Activity screen) {
        View slider = screen.findViewById(R.id.range_slider);
        layout(screen.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, slider.getWidth() / 4f, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, slider.getWidth() / 4f, 5, 0));
        click(screen.findViewById(R.id.iv_complete_cut));
    }

    /** The current page of the screen's template panel, laid out once its rows are there. */
    protected RecyclerView templates(Activity editor) {
        final RecyclerView[] page = new RecyclerView[1];
        waitUntil(() -> {
            View root = editor.getWindow().getDecorView();
            layout(root);
            for (RecyclerView rows : views(views(root, TemplatePannel.class).get(0), RecyclerView.class)) {
                layout(rows);
                if (rows.getChildCount() > 0) {
                    page[0] = rows;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }
}
