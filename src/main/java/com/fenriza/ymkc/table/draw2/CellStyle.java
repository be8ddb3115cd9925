/*
 * Maps a cell's stored style fields to drawing values: alignment codes to Paint.Align, x
 * positions, baselines and Gravity flags, and color strings to ints through ColorCache. Horizontal
 * and vertical codes use 0, 1 and 2 for start, center and end throughout. getBackgroundColor holds
 * most of the logic, choosing one color from selection state, the cell's own color, title and tail
 * rows, title columns and a striping rule.
 */
package com.fenriza.ymkc.table.draw2;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;

import com.fenriza.ymkc.table.bean.CellBean;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.bean.TableTitleBean;

public class CellStyle {
    public static Paint.Align getAlign(int hAlign){
        Paint.Align align = Paint.Align.LEFT;
        switch (hAlign) {
            case 1:
                align = Paint.Align.CENTER;
                break;
            case 2:
                align = Paint.Align.RIGHT;
                break;
            default:
                align = Paint.Align.LEFT;
                break;
        }
        return align;
    }

    public static int getFontColor(TableBean table, CellBean bean){
        int color;
        // A cell without its own color uses the table's fontName field, which holds a color string
        // (TableDefaults sets it to #000000).
        if(TextUtils.isEmpty(bean.fontColor)) {
            color = ColorCache.getColor(table.fontName);
        } else {
            color = ColorCache.getColor(bean.fontColor);
        }
        return color;
    }

    /**
     * Returns a baseline y for the band from top to bottom; ascent is negative, so subtracting it
     * moves the baseline below the top edge. For middle, with top 0, bottom 40, ascent -28 and
     * descent 7, the result is (0+40-7+28)/2 = 30.5. Codes outside 0 to 2 return 0.
     */
    public static float getTextY(int vAlign, int top, int bottom,  Paint paint){
        float textY = 0;
        switch(vAlign) {
            case 0://top
                textY = top + (paint.getFontMetrics().bottom / 2) - paint.ascent();
                break;
            case 1://middle
                textY = (top + bottom - paint.descent() - paint.ascent())/2;
                break;
            case 2://bottom
                textY = bottom - paint.descent();
                break;
            default:
                break;
        }
        return textY;
    }

    public static int getBackgroundColor(TableBean table, CellBean bean){
        // Starts at the table fill color, or 0 (fully transparent) when none is set; this base
        // survives only when no branch below picks a color.
        int color = 0;
        if(!TextUtils.isEmpty(table.fillColor)) {
            color = ColorCache.getColor(table.fillColor);
        }
        // Selection wins over every other color, but only while the table is in selecting mode;
        // selectedCells must not be null here.
        if(table.selectedCells.contains(bean) && table.selecting){
            color = ColorCache.getColor(table.selectColor);
        }else if(!TextUtils.isEmpty(bean.backgroundColor)) {
            //cellbean自身背景
            color = ColorCache.getColor(bean.backgroundColor);
        }else{
            TableTitleBean titleBean = table.titleBean;
            int r = bean.startRow;
            int c = bean.startColumn;
            String bzf = null;
            if(null != titleBean){
                // The checks run in this order so a later match overrides an earlier one: tail row
                // beats title row, which beats title column.
                if(titleBean.titleColumn > 0 && c < titleBean.titleColumn ) {
                    //首列
                    bzf = titleBean.columnBackgroundColor;
                }
                if(titleBean.titleRow > 0 && r < titleBean.titleRow ) {
                    //首行
                    bzf = titleBean.rowBackgroundColor;
                }
                // Tail rows are the last tailRow rows; with rowCount 20 and tailRow 2, startRow 18
                // and 19 match.
                if(titleBean.tailRow > 0 && r >= table.rowCount - titleBean.tailRow ) {
                    //末行
                    bzf = titleBean.tailRowBackgroundColor;
                }
            }
            if(TextUtils.isEmpty(bzf)){
                //非首列或首行或末行
                if(bean.row == 1 && table.scrollable && r % 2 ==1){
                    if(TextUtils.isEmpty(table.titleText)){
                        //颜色必填，未填默认值
                        color = ColorCache.getColor("#f7f7f7");
                    }
                    else{
                        color = ColorCache.getColor(table.titleText);
                    }
                }
            }else{
                color = ColorCache.getColor(bzf);
            }
        }
        return color;
    }

    public static float getAlignX(int hAlign, int left, int right){
        float x = left;
        switch(hAlign) {
            case 0://left
                x = left;
                break;
            case 1:
                x = (left + right)/2f;
                break;
            case 2:
                x = right;
                break;
            default:
                x = left;
                break;
        }
        return x;
    }

    public static int getHorizontalGravity(int hAlign){
        int gravity = Gravity.LEFT;
        switch(hAlign) {
            case 0:
                gravity = Gravity.LEFT;
                break;
            case 1:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                gravity = Gravity.RIGHT;
                break;
            default:
                gravity = Gravity.LEFT;
                break;
        }
        return gravity;
    }

    public static int getVerticalGravity(int vAlign){
        int gravity = Gravity.TOP;
        switch(vAlign) {
            case 0:
                gravity = Gravity.TOP;
                break;
            case 1:
                gravity = Gravity.CENTER_VERTICAL;
                break;
            case 2:
                gravity = Gravity.BOTTOM;
                break;
            default:
                gravity = Gravity.TOP;
                break;
        }
        return gravity;
    }
}
