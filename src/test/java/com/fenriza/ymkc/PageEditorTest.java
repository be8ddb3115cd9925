/*
 * Drives the page editor through its toolbars. Text attributes applied to a selection are checked
 * as spans on the Editable. A table template is picked through a template activity built from the
 * editor's request, and its result is handed back to the editor. Saving is observed through an
 * RxBus subscriber for code 30001, and the saved page is then reopened. The second test checks
 * that restyling the tail of a bold, coloured run splits its spans and leaves the head unchanged.
 */
package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.artwork.span.CustomAbsoluteSizeSpan;
import com.fenriza.ymkc.artwork.span.CustomAlignmentSpan;
import com.fenriza.ymkc.artwork.span.CustomBackgroundColorSpan;
import com.fenriza.ymkc.artwork.span.CustomForegroundColorSpan;
import com.fenriza.ymkc.artwork.span.IndentMarginSpan;
import com.fenriza.ymkc.artwork.span.SelectableImageSpan;
import com.fenriza.ymkc.artwork.span.SymbolSeqnoBulletSpan;
import com.fenriza.ymkc.table.widget.CellEditor;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.artwork.ArtworkEditActivity;
import com.fenriza.ymkc.ui.activity.artwork.ArtworkTableTemplateActivity;
import com.fenriza.ymkc.util.IntentHelper;
import com.welnelia.database.bean.ArtworkBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The page editor formats text, inserts a table with its toolbar and saves the page. */
public class PageEditorTest extends AppTestBase {

    /** Stands where the recent projects listen for a saved page. */
    public static class SavedListener {
        /**
         * Set by onSaved; stays null if no save event arrives, which the later assertNotNull
         * catches.
         */
        ArtworkBean artwork;

        /**
         * Receives what is posted with code 30001, but only while registered with RxBus.
         */
        @Subscribe(code = 30001)
        public void onSaved(ArtworkBean artwork) {
            this.artwork = artwork;
        }
    }

    /**
     * The generic return lets callers assign straight to the view type they need; a wrong type
     * throws ClassCastException at the assignment.
     */
    static <T extends View> T in(View parent, int id) {
        return parent.findViewById(id);
    }

    @Test
    public void formatsTextInsertsTableAndSaves() {
        MainActivity main = openMain("13800138081");
        IntentHelper.startArtworkEdit(main, null);
        ArtworkEditActivity edit = follow(main, ArtworkEditActivity.class);
        EditText content = edit.findViewById(R.id.content_et);
        View text = edit.findViewById(R.id.text_attribute_layout);
        View components = edit.findViewById(R.id.component_bar);

        click(in(components, R.id.component_text_iv));
        assertEquals(View.VISIBLE, text.getVisibility());
        content.setText("第一行\n第二行");
        // Selects the first three characters, the first line without its newline. Every style
        // assertion below reads spans over 0..3.
        content.setSelection(0, 3);
        click(in(text, R.id.style_iv));
        click(in(text, R.id.bold_iv));
        SeekBar size = in(text, R.id.font_size_sb);
        size.setProgress(40);
        // setProgress does not call onStopTrackingTouch, where the size is applied, so the
        // listener is called directly through the shadow.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        click(item(in(text, R.id.color_rv), 2));
        click(in(text, R.id.highelight_iv));
        click(in(text, R.id.space_add_iv));
        click(in(text, R.id.align_iv));
        click(in(text, R.id.align_middle_iv));
        Editable e = content.getText();
        assertEquals(Typeface.BOLD, e.getSpans(0, 3, StyleSpan.class)[0].getStyle());
        // A seek-bar progress of 40 is expected to yield a size span of 20.
        assertEquals(20, e.getSpans(0, 3, CustomAbsoluteSizeSpan.class)[0].getSize());
        assertEquals(1, e.getSpans(0, 3, CustomForegroundColorSpan.class).length);
        assertEquals(1, e.getSpans(0, 3, CustomBackgroundColorSpan.class).length);
        assertEquals(Layout.Alignment.ALIGN_CENTER, e.getSpans(0, 3, CustomAlignmentSpan.class)[0].getAlignment());
        // One tap on the spacing control is expected to set the line spacing extra to 1.
        assertEquals(1f, content.getLineSpacingExtra(), 0f);

        // Numbering over both lines, an indent and a checkbox at the end, which a tap ticks.
        content.setSelection(0, content.length());
        // With both lines selected, numbering gives one bullet span per line, two in all.
        click(in(text, R.id.point_three_iv));
        // Moving the caret to the end makes the indent and checkbox apply to the last line only,
        // giving one indent span.
        content.setSelection(content.length());
        click(in(text, R.id.indent_right_iv));
        click(in(text, R.id.point_four_iv));
        e = content.getText();
        assertEquals(2, e.getSpans(0, e.length(), SymbolSeqnoBulletSpan.class).length);
        assertEquals(1, e.getSpans(0, e.length(), IndentMarginSpan.class).length);
        // Calling the checkbox's clickable span is the tap that ticks it. The text is read afresh
        // afterwards to find its image span selected.
        e.getSpans(0, e.length(), ClickableSpan.class)[0].onClick(content);
        assertTrue(content.getText().getSpans(0, e.length(), SelectableImageSpan.class)[0].isSelected());
        click(in(text, R.id.complete_iv));
        assertEquals(View.VISIBLE, components.getVisibility());

        click(in(components, R.id.component_table_iv));
        // Robolectric does not launch started activities. The picker's intent is therefore
        // captured and the template screen is built from it by hand.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        ArtworkTableTemplateActivity templates = Robolectric.buildActivity(ArtworkTableTemplateActivity.class, pick).setup().get();
        click(item(templates.findViewById(R.id.recycler_view), 0));
        // Hands the template screen's result back as an OK result for the editor's original
        // request.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        // The chosen table is inserted as the second child of the content column.
        assertTrue(((LinearLayout) edit.findViewById(R.id.content_ll)).getChildAt(1) instanceof CellEditor);
        View table = edit.findViewById(R.id.table_attribute_layout);
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals(View.GONE, components.getVisibility());
        click(in(table, R.id.table_style_iv));
        assertEquals(View.VISIBLE, in(table, R.id.table_style_ll).getVisibility());
        assertEquals(app.getString(R.string.artwork_font_song_style), text(item(in(table, R.id.typeface_rv), 1), R.id.name_tv));
        click(in(table, R.id.cell_iv));
        assertEquals(View.VISIBLE, in(table, R.id.table_cell_ll).getVisibility());
        // The cell and style panels are shown one at a time, so opening cell hides style.
        assertEquals(View.GONE, in(table, R.id.table_style_ll).getVisibility());
        // Done with the table, the page's component bar comes back.
        click(in(table, R.id.complete_iv));
        assertEquals(View.GONE, table.getVisibility());
        assertEquals(View.VISIBLE, components.getVisibility());

        SavedListener saved = new SavedListener();
        // Registered only around the save and removed afterwards, so the listener does not catch
        // events from later tests.
        RxBus.getDefault().register(saved);
        click(edit.findViewById(R.id.complete_tv));
        // The editor finishes itself once the save completes, which is awaited before the event is
        // checked.
        waitUntil(edit::isFinishing);
        RxBus.getDefault().unregister(saved);
        assertNotNull(saved.artwork);

        // The saved page opens again with its text.
        IntentHelper.startArtworkEdit(main, saved.artwork);
        ArtworkEditActivity again = follow(main, ArtworkEditActivity.class);
        // Only the plain text is compared; spans are not checked after reopening.
        assertEquals(content.getText().toString(), ((EditText) again.findViewById(R.id.content_et)).getText().toString());
    }

    @Test
    public void restylingPartOfAStyledRunLeavesTheRestAsItWas() {
        MainActivity main = openMain("13800138082");
        IntentHelper.startArtworkEdit(main, null);
        ArtworkEditActivity edit = follow(main, ArtworkEditActivity.class);
        EditText content = edit.findViewById(R.id.content_et);
        View text = edit.findViewById(R.id.text_attribute_layout);
        click(edit.findViewById(R.id.component_text_iv));
        click(in(text, R.id.style_iv));
        content.setText("ABCDEF");
        content.setSelection(0, 6);
        click(in(text, R.id.bold_iv));
        // Colour item 5 is the one the test later expects as #ff3627.
        click(item(in(text, R.id.color_rv), 5));
        // The tail of the run is made plain and given another colour.
        content.setSelection(3, 6);
        // Bold toggled over 3..6 of the fully bold run removes it there, leaving bold on 0..3
        // only.
        click(in(text, R.id.bold_iv));
        click(item(in(text, R.id.color_rv), 9));
        Editable e = content.getText();
        StyleSpan[] bold = e.getSpans(0, 6, StyleSpan.class);
        // A single span ending at 3 shows the original span was cut, not overlaid by another style
        // span.
        assertEquals(1, bold.length);
        assertEquals(0, e.getSpanStart(bold[0]));
        assertEquals(3, e.getSpanEnd(bold[0]));
        // Position 1 keeps the first colour while position 4 takes colour item 9; colourAt also
        // requires exactly one colour span at each.
        assertEquals(Color.parseColor("#ff3627"), colourAt(e, 1));
        assertEquals(Color.parseColor("#b3ff00"), colourAt(e, 4));
    }

    private static int colourAt(Editable e, int index) {
        // The range [index, index + 1) covers one character. Exactly one colour span must cover
        // it, so overlapping colour spans fail here.
        CustomForegroundColorSpan[] spans = e.getSpans(index, index + 1, CustomForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getForegroundColor();
    }
}
