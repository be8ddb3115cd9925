/*
 * Overlays an EditText on a TableView so the selected cell can be edited in place. It registers
 * itself as the table's cell listener. When a cell is selected, the field is styled, sized and
 * positioned over it; typing writes straight into that cell's value, and dismissal hides the
 * field. setData must be called first, since selection is ignored while no TableBean is set.
 */
package com.fenriza.ymkc.table.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenriza.ymkc.table.R;
import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.draw2.CellStyle;
import com.fenriza.ymkc.table.filter.CellListener;

public class CellEditor extends FrameLayout implements CellListener, TextWatcher {
    private TableView tableView;
    private EditText  editText;
    private CellBean  currentCell;
    private TableBean tableData;

    public CellEditor(Context context) {
        super(context);
        initViews();
    }

    public CellEditor(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public CellEditor(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initViews();
    }

    private void initViews() {
        FrameLayout.inflate(getContext(), R.layout.table_layout, this);
        tableView = (TableView) findViewById(R.id.table_view);
        editText = (EditText) findViewById(R.id.table_input_et);
        tableView.setCellOnClickListener(this);
    }

    @Override
    public void onCellSelected(CellBean item, int width, int height) {
        if(item == null || tableData == null) {
            return;
        }
        currentCell = item;
        editText.setTextColor(CellStyle.getFontColor(tableData, item));
        if(item.fontSize > 0){
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.fontSize);
        }else{
            // Cells without a font size use the table's frozenRows value, which TableDefaults
            // fills with a 12sp size in pixels.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tableData.frozenRows);
        }
        String typeStr = TextUtils.isEmpty(item.typeface) ? tableData.sheetName : item.typeface;
        if(TextUtils.isEmpty(typeStr)){
            editText.setTypeface(Typeface.DEFAULT);
        }
        int gravity = CellStyle.getHorizontalGravity(item.horizontalAlign) | CellStyle.getVerticalGravity(item.verticalAlign);
        editText.setGravity(gravity);
        // The watcher is removed while the cell's text is loaded, so setText does not trigger
        // afterTextChanged and write back into the cell.
        editText.removeTextChangedListener(this);
        editText.setText(item.value);
        editText.addTextChangedListener(this);

        LayoutParams params = (LayoutParams) editText.getLayoutParams();
        // The margins place the field over the cell: the cell's own top and left plus table
        // offsets, and on the left also the TableView's own left margin inside this layout.
        int topMargin = (int) item.top + tableData.selectedSequence + tableData.visibleColumnCount;
        params.topMargin = topMargin;
        int leftMargin = (int) item.left + tableData.visibleStartColumn + getTableLeftMargin();
        params.leftMargin = leftMargin;
        params.width = width;
        params.height = height;
        // Horizontal padding is half the border width, at least 1 pixel; a 1.5 pixel border gives
        // 0.75, which is raised to 1.
        float x = tableData.borderWidth / 2f;
        if(x < 1f){
            x = 1f;
        }
        int halfSize = (int)x;
        editText.setPadding(halfSize, editText.getPaddingTop(), halfSize, editText.getPaddingBottom());
        editText.setLayoutParams(params);
        editText.setVisibility(View.VISIBLE);
        int currLen = editText.getText().length();
        // The cursor moves to the end of the loaded text; an empty field is left as is.
        if (editText.getText().length() > 0) {
            editText.setSelection(currLen);
        }
    }

    @Override
    public void onDismiss() {
        currentCell = null;
        editText.setVisibility(View.GONE);
    }

    @Override
    public boolean onCellLongPress(CellBean item) {
        // A long press on the cell already being edited is reported as handled.
        if (item == currentCell && editText.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Relies on currentCell being set. onCellSelected sets it before attaching this watcher,
        // and onDismiss and hideEditor clear it together with hiding the field.
        currentCell.value = s.toString();
    }

    public void hideEditor() {
        if(tableData == null) {
            return;
        }
        // Also clears the table's selection, which onDismiss does not.
        tableData.clearSelection();
        editText.setVisibility(View.GONE);
        currentCell = null;
    }

    public int getTableLeftMargin(){
        if(tableView == null){
            return 0;
        }
        LayoutParams layoutParams = (LayoutParams) tableView.getLayoutParams();
        return layoutParams.leftMargin;
    }

    public void setData(TableBean data) {
        this.tableData = data;
        tableView.setData(data);
    }

    public void refresh(boolean sync){
        tableView.onScrollChanged(sync);
    }

    /**
     * Forwarded to the TableView, which stores the listener and calls it only from
     * onScrollChanged.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        tableView.setOnClickListener(l);
    }
}
