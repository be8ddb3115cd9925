/*
 * Draws text that may not fit a width, breaking it into lines at each newline and again wherever a
 * segment is too wide. The lines are then drawn downward, with startY as the first baseline. A
 * single-line string that fits is drawn at once, and the method returns without building a list.
 */
package com.fenriza.ymkc.table.draw2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class WrappedText {

    public static void drawWrapped(Canvas canvas, Paint paint, String text, float startX, float startY, float maxWidth){
        List<String> rows = null;
        if(text.indexOf("\n") == -1){
            float textWidth = paint.measureText(text);
            if (textWidth <= maxWidth) {
                canvas.drawText(text, startX, startY, paint);
            } else {
                rows = new ArrayList();
                splitLines(text, paint, maxWidth, textWidth, rows);	// 如果整个宽度超过了范围
            }
        }else{
            // split drops trailing empty segments, while empty segments between newlines have
            // width 0 and become blank lines.
            String [] contents = text.split("\n");
            int len = contents.length;
            rows = new ArrayList<>();
            for(int i=0; i<len; i++){
                text = contents[i];
                float textWidth = paint.measureText(text);
                if (textWidth <= maxWidth) {
                    rows.add(text);
                } else {
                    splitLines(text, paint, maxWidth, textWidth, rows);	// 如果整个宽度超过了范围
                }
            }
        }

        if(rows == null || rows.size() == 0){
            return;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = -fm.ascent + fm.descent;
        float y = startY;

        for(int j = 0; j < rows.size(); j++){
            String lineText = rows.get(j);
            canvas.drawText(lineText, startX, y, paint);
            // 原始的baseline坐标基础上，加上字体增长的高度变化
            y += fm.leading + lineHeight;
        }

    }

    private static void splitLines(String text, Paint paint, float maxWidth, float textWidth, List<String> rows) {
        int length = text.length();
        int start = 0; // 一行字的第一个字索引，相对于整个text
        int end = 1;// 当前截取的结束索引
        // Grows end one character at a time and cuts a row whenever the width from start to end
        // passes maxWidth; the rest of the text becomes the last row once end reaches the length.
        while (start < length) {
            if(paint.measureText(text, start, end) > maxWidth){
                rows.add((String)text.subSequence(start, end));
                start = end;
            }

            if (end == length) { // 最后一行
                rows.add((String)text.subSequence(start, end));
                break;
            }

            end += 1;
        }
    }
}
