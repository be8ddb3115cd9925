/*
 * Leading-margin span that draws a bullet symbol at the start of its paragraph and reserves room
 * for it plus a fixed indent.
 */
package com.fenriza.ymkc.artwork.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.fenriza.commoncore.util.TextWidthUtils;
import com.fenriza.ymkc.util.ScreenHelper;

/**
 * 无序项目符：在段落首行前画一个圆点
 */
public class SymbolBulletSpan implements LeadingMarginSpan, Cloneable {

    private static final String SYMBOL = "•";

    private int type;
    private int indent;
    /** 最近一次绘制时的字号，用于计算缩进宽度 */
    private float textSize;

    public SymbolBulletSpan(int type) {
        this.type = type;
        // The indent is converted from the shared dp constant once, at construction.
        this.indent = ScreenHelper.dpToPx(SymbolSeqnoBulletSpan.DEFAULT_INDENT_DP);
    }

    public int getType() {
        return type;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Width is the symbol measured at the text size recorded on the last draw, plus the
        // indent, so the margin follows the paint's size; first and later lines get the same
        // width.
        return (int) TextWidthUtils.measureWidth(SYMBOL, textSize) + indent;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        int spanStart = ((Spanned) text).getSpanStart(this);
        // 只在项目符所在的第一行绘制
        if (spanStart < start || spanStart > end) {
            return;
        }
        textSize = paint.getTextSize();
        Paint.Style style = paint.getStyle();
        // The paint is shared with text drawing, so its style is forced to FILL for a solid symbol
        // and restored afterwards.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(SYMBOL, x, baseline, paint);
        paint.setStyle(style);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
