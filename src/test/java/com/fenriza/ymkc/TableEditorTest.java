package com.fenriza.ymkc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.widget.CellEditor;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.artwork.ArtworkEditActivity;
import com.fenriza.ymkc.ui.activity.artwork.ArtworkTableTemplateActivity;
import com.fenriza.ymkc.util.IntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The table inserted in the page editor is edited by touch: cells, ranges, rows and columns. */
public class TableEditorTest extends AppTestBase {

    private TableBean table;
    private CellEditor editor;
    private View view;
    private long time = SystemClock.uptimeMillis();

    /** The page editor with a table inserted from the table templates, its frame turned on by a first tap. */
    private void openTable() {
        MainActivity main = openMain("13800138091");
        IntentHelper.startArtworkEdit(main, null);
        ArtworkEditActivity edit = follow(main, ArtworkEditActivity.class);
        click(edit.findViewById(R.id.component_table_iv));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        ArtworkTableTemplateActivity templates = Robolectric.buildActivity(ArtworkTableTemplateActivity.class, pick).setup().get();
        click(item(templates.findViewById(R.id.recycler_view), 0));
        Intent result = shadowOf(templates).getResultIntent();
        table = result.getParcelableExtra("extra_data");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, result);
        editor = (CellEditor) ((LinearLayout) edit.findViewById(R.id.content_ll)).getChildAt(1);
        view = editor.findViewById(R.id.table_view);
        tap(10, 10);
        assertTrue(table.selectionActive);
    }

    private void event(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets the view lay out and draw itself as the screen would after each gesture. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    private void tap(float x, float y) {
        time += 1000;
        event(MotionEvent.ACTION_DOWN, x, y);
        time += 50;
        event(MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Presses at (x, y) and moves slowly through the given points before lifting. */
    private void drag(float x, float y, float... points) {
        time += 1000;
        event(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < points.length; i += 2) {
            time += 500;
            event(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        event(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        settle();
    }

    private CellBean cell(int column, int row) {
        return table.columns.get(column).cellList.get(row);
    }

    private float x(int column) {
        CellBean c = cell(column, 0);
        return table.visibleStartColumn + (c.left + c.right) / 2;
    }

    private float y(int row) {
        CellBean c = cell(0, row);
        return table.selectedSequence + table.visibleColumnCount + (c.top + c.bottom) / 2;
    }

    private float headerY() {
        return (table.selectedSequence - table.visibleStartRow) / 2f;
    }

    private float headerX() {
        return (table.visibleStartColumn - table.visibleStartRow) / 2f;
    }

    private float handleX(boolean topLeft) {
        return table.visibleStartColumn + (topLeft ? table.selectBorder.left : table.selectBorder.right);
    }

    private float handleY(boolean topLeft) {
        return table.selectedSequence + table.visibleColumnCount + (topLeft ? table.selectBorder.top : table.selectBorder.bottom);
    }

    /** Picks the first (true) or second item of the popup the table showed. */
    private void choose(boolean first) {
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        click(menu.findViewById(first ? R.id.operation_one_tv : R.id.operation_two_tv));
        settle();
    }

    @Test
    public void editsCellsRangesRowsAndColumns() {
        openTable();
        tap(x(1), y(1));
        EditText input = editor.findViewById(R.id.table_input_et);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("销量");
        assertEquals("销量", cell(1, 1).value);

        // Drag the selection's bottom-right handle one cell right and down, then merge the range.
        drag(handleX(false), handleY(false), x(2), y(2));
        assertEquals(4, table.selectedCells.size());
        choose(true);
        assertEquals(2, cell(1, 1).row);
        assertEquals(2, cell(1, 1).column);
        assertEquals(-1, cell(2, 2).row);
        // A tap on a covered cell selects the merged area; its handle offers to split it.
        tap(x(2), y(2));
        assertEquals(4, table.selectedCells.size());
        tap(handleX(true), handleY(true));
        choose(true);
        assertEquals(1, cell(2, 2).row);
        assertEquals(1, cell(1, 1).column);

        // Column header: insert a column before it; row header: delete that row.
        tap(x(0), headerY());
        choose(true);
        assertEquals(4, table.columnCount);
        assertEquals("销量", cell(2, 1).value);
        tap(headerX(), y(1));
        choose(false);
        assertEquals(5, table.rowCount);
        assertEquals(null, cell(2, 1).value);

        // The "+" past the last column and below the last row append one.
        CellBean last = cell(table.columnCount - 1, 0);
        tap(table.visibleStartColumn + last.right + table.visibleStartRow + 2, headerY());
        assertEquals(5, table.columnCount);
        tap(headerX(), table.selectedSequence + table.visibleColumnCount + cell(0, table.rowCount - 1).bottom + table.visibleStartRow + 2);
        assertEquals(6, table.rowCount);

        // With column 0 selected, dragging the right half of its header widens it.
        tap(x(0), headerY());
        int width = table.columns.get(0).width;
        float edge = table.visibleStartColumn + cell(0, 0).right - 2;
        drag(edge, headerY(), edge + 20, headerY(), edge + 40, headerY());
        assertEquals(width + 40, table.columns.get(0).width);
        assertEquals(cell(0, 0).right, cell(1, 0).left, 0f);
    }

    @Test
    public void handleDraggedPastTheRangeFollowsTheFinger() {
        openTable();
        tap(x(2), y(1));
        // One quick move takes the finger two columns left, so the range grows by one column;
        // the finger then wavers right and goes on left, still outside the range.
        drag(handleX(false), handleY(false), x(0), y(1), x(0) + 10, y(1), x(0), y(1));
        assertEquals(3, table.selectedCells.size());
        assertTrue(table.selectedCells.contains(cell(0, 1)));
        assertTrue(table.selectedCells.contains(cell(2, 1)));
    }

    @Test
    public void insertedColumnTakesTheResizedRowHeights() {
        openTable();
        tap(headerX(), y(1));
        float edge = table.selectedSequence + table.visibleColumnCount + cell(0, 1).bottom - 2;
        drag(headerX(), edge, headerX(), edge + 20, headerX(), edge + 40);
        int height = cell(0, 1).height;
        assertEquals(table.rowHeight + 40, height);
        tap(x(1), headerY());
        choose(true);
        assertEquals(height, cell(1, 1).height);
        assertEquals(cell(0, 2).top, cell(1, 2).top, 0f);
    }
}
