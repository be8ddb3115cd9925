/*
 * Static helpers that measure and place text with a Paint: line height from font metrics, widest
 * string, a baseline that centers text on a y, and an x that follows the paint's own alignment.
 * They also draw several lines or one centered string inside a Rect. Results are truncated where
 * the return type is int.
 */
package com.fenriza.ymkc.table.draw2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextMeasure {
    public static int getTextHeight(Paint paint){
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) (fontMetrics.descent - fontMetrics.ascent);
    }

    public static int getMaxTextWidth(Paint paint, String[] texts){
        int maxWidth = 0;
        for(String text : texts){
            int width = (int) paint.measureText(text);
            if (maxWidth < width) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    public static float getBaselineY(int centerY, Paint paint){
        // ascent is negative, so the mean of descent and ascent is the offset from the visual
        // center to the baseline; subtracting it centers the glyphs on centerY.
        return centerY -  (paint.descent() + paint.ascent()) / 2;
    }

    public static float getTextX(int left, int right, Paint paint){
        Paint.Align align = paint.getTextAlign();
        float textX = 0;
        if(align == Paint.Align.RIGHT){
            textX = right;
        }else if(align == Paint.Align.LEFT){
            textX = left;
        }else {
            textX = (left + right) / 2;
        }
        return textX;
    }

    public static int getTotalTextHeight(Paint paint, String[] texts){
        return  getTextHeight(paint)*texts.length;
    }

    public static void drawNinePatch(Canvas canvas, Context context, int resId, Rect rect){
        Bitmap b = BitmapFactory.decodeResource(context.getResources(),resId);
        NinePatch patch = new NinePatch(b,b.getNinePatchChunk(),null);
        patch.draw(canvas,rect);
    }

    public static void drawTextLines(Canvas canvas, Paint paint, Rect rect, String texts[]){
        for(int i = 0; i < texts.length; i++) {
            int rY = (rect.bottom + rect.top) / 2;
            // Each line is centered on its own y, stacked around the rect's middle. The loop
            // starts at the lowest slot and reads the array from the end, so texts[0] ends up on
            // top. With two lines, height 20 and middle 50, texts[1] is centered at 60 and
            // texts[0] at 40.
            int height = (int) (rY + (texts.length / 2f - i - 0.5) * getTextHeight(paint));
            canvas.drawText(texts[texts.length - i - 1], getTextX(rect.left, rect.right, paint), getBaselineY(height, paint), paint);
        }
    }

    public static void drawCenteredText(Canvas canvas, Paint paint, Rect rect, String text){
        canvas.drawText(text, getTextX(rect.left, rect.right, paint), getBaselineY(rect.centerY(), paint), paint);
    }
}
