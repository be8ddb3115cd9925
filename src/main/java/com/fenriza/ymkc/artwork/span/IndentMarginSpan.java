/*
 * The one-argument Standard constructor uses the same value for first and later lines; clone
 * yields a shallow copy.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.LeadingMarginSpan;

/**
 * 左缩进：段落每一行都缩进 indent 像素
 */
public class IndentMarginSpan extends LeadingMarginSpan.Standard implements Cloneable {

    public IndentMarginSpan(int indent) {
        super(indent);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
