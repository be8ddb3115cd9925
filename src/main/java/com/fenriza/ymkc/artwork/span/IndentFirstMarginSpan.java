/*
 * Passing zero as the rest margin keeps wrapped lines flush left; clone yields a shallow copy with
 * the same indent.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.LeadingMarginSpan;

/**
 * 首行缩进：只有段落首行缩进 indent 像素
 */
public class IndentFirstMarginSpan extends LeadingMarginSpan.Standard implements Cloneable {

    public IndentFirstMarginSpan(int indent) {
        super(indent, 0);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
