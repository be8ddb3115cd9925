/*
 * Draws a numbered label such as "3." or "(3)" in a paragraph's leading margin and reserves room
 * for it. drawLeadingMargin records the text size used for the label in textSize, and
 * getLeadingMargin measures the label at that size, caching the width. Type, number and indent go
 * through Parcel in writeFields order; toAttributes and fromAttributes keep only type and number.
 */
package com.fenriza.ymkc.artwork.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelia.artwork.dialog.action.SpanEditor;
import com.fenriza.commoncore.util.ArithUtils;
import com.fenriza.commoncore.util.TextWidthUtils;
import com.fenriza.ymkc.util.ScreenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以保存序号的
 */
public class SymbolSeqnoBulletSpan implements LeadingMarginSpan, ParcelableSpan, Cloneable, SeqnoAttributesProvider {

    /**
     * TYPE_PAREN gives "(3)"; buildLabel draws TYPE_DOT and any other value as "3.".
     */
    public static final int TYPE_DOT = 1;
    public static final int TYPE_PAREN = 2;

    /**
     * Indent in dp for the two-argument constructor, which fromAttributes also uses.
     */
    public static final int DEFAULT_INDENT_DP = 5;

    private int type;
    private int seqno;
    private int indent;

    /**
     * Pixel size of the last drawn label; zero until the first draw, as it is not parcelled.
     */
    private float textSize;
    private float cachedTextSize;
    private float cachedWidth;

    public SymbolSeqnoBulletSpan(int type, int seqno) {
        this(type, seqno, ScreenHelper.dpToPx(DEFAULT_INDENT_DP));
    }

    public SymbolSeqnoBulletSpan(int type, int seqno, int indent) {
        this.type = type;
        this.seqno = seqno;
        this.indent = indent;
    }

    private String buildLabel() {
        return type == TYPE_PAREN ? "(" + seqno + ")" : seqno + ".";
    }

    /**
     * Order must match the reads in the Parcel constructor.
     */
    public void writeFields(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(seqno);
        dest.writeInt(indent);
    }

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getType() {
        return type;
    }

    @Override
    public void drawLeadingMargin(@NonNull Canvas canvas, @NonNull Paint paint, int x, int dir, int top, int baseline,
                                  int bottom, @NonNull CharSequence text, int start, int end, boolean first, @Nullable Layout layout) {
        // 因为有前面添加的带颜色和字体大小的，影响部分
        int spanStart = ((Spanned) text).getSpanStart(this);
        // Runs for every line of the paragraph; only the line holding the span's start draws the
        // label.
        if (spanStart >= start && spanStart <= end) {
            float newTextSize = 0F;
            Integer newTextColor = null;

            // A size found through SpanEditor.findUniformSpan is treated as dp and converted to
            // pixels; a color is used as an int.
            if (text != null && text instanceof SpannableStringBuilder) {
                SpannableStringBuilder spannable = (SpannableStringBuilder) text;

                Object tmp = SpanEditor.findUniformSpan(spannable, start, end, CustomAbsoluteSizeSpan.class);
                if (tmp != null && tmp instanceof Integer) {
                    newTextSize = ScreenHelper.dpToPx((int) tmp);
                    textSize = newTextSize;
                }

                tmp = SpanEditor.findUniformSpan(spannable, start, end, CustomForegroundColorSpan.class);
                if (tmp != null && tmp instanceof Integer) {
                    newTextColor = (Integer) tmp;
                }
            }

            // 字体大小
            float tmpDefaultTextSize = 0F;
            // Without a size span the paint's own size is drawn and recorded for getLeadingMargin.
            if (newTextSize > 0) {
                tmpDefaultTextSize = paint.getTextSize();
                paint.setTextSize(newTextSize);
            } else {
                textSize = paint.getTextSize();
            }
            // 字体颜色
            int defaultTextColor = -1;
            if (newTextColor != null) {
                defaultTextColor = paint.getColor();
                paint.setColor(newTextColor);
            }

            // Style, alignment, size and color are restored afterwards because the same Paint then
            // draws the line's text.
            Style originStyle = paint.getStyle();
            paint.setStyle(Style.FILL);

            FontMetrics fm = paint.getFontMetrics();
            // Vertically centers the glyphs: top 0, bottom 60, ascent -40 and font bottom 10 give
            // (0 + 60 + 40 - 10) / 2 = 45.
            float centerY = (top + bottom - fm.ascent - fm.bottom) / 2;

            Paint.Align align = paint.getTextAlign();

            // A negative dir means right-to-left, so the label is right-aligned at x.
            paint.setTextAlign(dir < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(buildLabel(), x, centerY, paint);

            paint.setTextAlign(align);

            // 恢复原来的
            if (tmpDefaultTextSize > 0) {
                paint.setTextSize(tmpDefaultTextSize);
            }
            if (newTextColor != null) {
                paint.setColor(defaultTextColor);
            }

            paint.setStyle(originStyle);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Re-measures when the size is unset or its String form differs from the cached size;
        // otherwise reuses the width.
        if (textSize <= 0 || ArithUtils.compare(String.valueOf(textSize), String.valueOf(cachedTextSize)) != 0) {
            cachedTextSize = textSize;
            cachedWidth = TextWidthUtils.measureWidth(buildLabel(), textSize);
        }
        // Truncated, then indented: width 30.7 and indent 15 give 45.
        return (int) cachedWidth + indent;
    }

    @Override
    public int getSpanTypeId() {
        return getSpanKind();
    }

    public int getSpanKind() {
        return 82;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    /**
     * 框架 ParcelableSpan 的两个隐藏方法（编译所用的 android-all 中可见），与 writeToParcel、getSpanTypeId 相同
     */
    public void writeToParcelInternal(@NonNull Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    public int getSpanTypeIdInternal() {
        return getSpanKind();
    }

    /**
     * Reads in writeFields order; textSize stays zero, so the margin is re-measured on each call
     * until a draw sets it.
     */
    public SymbolSeqnoBulletSpan(@NonNull Parcel parcel) {
        type = parcel.readInt();
        seqno = parcel.readInt();
        indent = parcel.readInt();
    }

    @Override
    public Map<String, String> toAttributes() {
        Map<String, String> result = new HashMap<>(2);
        result.put("type", "" + type);
        result.put("seqno", "" + seqno);
        return result;
    }

    public static SymbolSeqnoBulletSpan fromAttributes(Map<String, String> attrs) {
        // Defaults apply when attrs is null or empty or a key is missing.
        int type = TYPE_DOT, seqno = 1;

        if (attrs != null && attrs.size() > 0) {
            try {
                String tmp = attrs.get("type");
                type = tmp == null ? TYPE_DOT : Integer.parseInt(tmp);

                tmp = attrs.get("seqno");
                seqno = tmp == null ? 1 : Integer.parseInt(tmp);
            } catch (Exception e) {
                e.printStackTrace();
                // 解析失败时类型和序号都用默认值
                type = TYPE_DOT;
            }
        }

        // Example: {type=2, seqno=4} draws "(4)" with the default indent.
        return new SymbolSeqnoBulletSpan(type, seqno);
    }
}
