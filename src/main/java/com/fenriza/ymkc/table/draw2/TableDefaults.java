/*
 * Fills a TableBean with a fixed starting configuration and builds the default selection border.
 * applyDefaults sets names, flags, colors and sizes, converting text size and border width from sp
 * and dp to pixels; resetSelection separately clears selection state and scale. As their readers
 * show, several fields hold values unlike their names: fontName is the text color, titleText the
 * stripe color and frozenRows the default font size in pixels.
 */
package com.fenriza.ymkc.table.draw2;

import android.content.Context;

import com.fenriza.ymkc.table.bean.SelectCellBorderBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.bean.TableTitleBean;

import java.util.ArrayList;

public class TableDefaults {

    public static void applyDefaults(Context context, TableBean table){
        if(context == null || table == null){
            return;
        }

        table.name = "默认表";

        table.titleEnabled = true;

        table.titleBean = new TableTitleBean();
        // Counts of 0 turn off title and tail row and column coloring, since CellStyle applies
        // them only when the count is above 0.
        table.titleBean.titleRow = 0;
        table.titleBean.rowBackgroundColor = "#60db37";
        table.titleBean.rowIntervalColor = "#ff4000";
        table.titleBean.titleColumn = 0;
        table.titleBean.columnBackgroundColor = "#bbbdba";
        table.titleBean.columnIntervalColor = "#ff4000";
        table.titleBean.tailRow = 0;
        table.titleBean.tailRowIntervalColor = "#ff4000";

        table.editable = true;
        table.scrollable = true;
        table.enabled = true;
        table.gridVisible = true;

        table.titleText = "#f7f7f7";
        table.footerText = "#2d81d7";
        table.frozenRows = DisplayUtils.spToPx(context, 12.f);
        table.fontName = "#000000";
        table.fillColor = "#00ffffff";
        table.borderColor = "#707070";
        table.borderWidth = DisplayUtils.dpToPx(context, 0.5f);
        table.lineStyle = 1;

        table.selectBorder = createDefaultBorder();
    }

    public static SelectCellBorderBean createDefaultBorder(){
        SelectCellBorderBean border = new SelectCellBorderBean();
        border.lineColor = "#1082ff";
        border.lineWidth = 3;
        border.outerCircleRadius = 6;
        border.outerCircleColor = "#ffffff";
        border.innerCircleRadius = 4;
        border.innerCircleColor = "#1082ff";
        return border;
    }

    public static void resetSelection(TableBean table){
        if(table == null){
            return;
        }
        // selectedCells and selectColor are read by CellStyle.getBackgroundColor and are set here,
        // not in applyDefaults.
        table.scale = 1.0f;
        table.selectedColumn = -1;
        table.selectedRow = -1;
        table.selectColor = "#adcdfe";
        table.selectedCells = new ArrayList<>();
        table.selectBorder = TableDefaults.createDefaultBorder();
    }

}
