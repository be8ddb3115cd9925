/*
 * Orders the spans of one SpannableStringBuilder by their positions in it, for sorting through a
 * raw Comparator.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.SpannableStringBuilder;

import java.util.Comparator;

/**
 * Span排序（小优先）
 */
public class SpanOrderComparator implements Comparator {

    private SpannableStringBuilder text;

    public SpanOrderComparator(SpannableStringBuilder text) {
        this.text = text;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // A missing text or span counts as equal.
        if (text == null || o1 == null || o2 == null) {
            return 0;
        }
        // 后开始的排前面，起点相同时先结束的排前面
        int o1Start = text.getSpanStart(o1);
        int o1End = text.getSpanEnd(o1);
        int o2Start = text.getSpanStart(o2);
        int o2End = text.getSpanEnd(o2);

        // Example: starts 0 and 2 give 1, so the span starting at 2 sorts first; a span not in the
        // text has start -1 and sorts last.
        if (o1Start < o2Start) {
            return 1;
        }
        if (o1Start > o2Start) {
            return -1;
        }

        if (o1End > o2End) {
            return 1;
        }
        if (o1End < o2End) {
            return -1;
        }

        return 0;
    }
}
