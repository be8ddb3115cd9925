/*
 * Alignment span whose clone returns a field-by-field copy via Object.clone, which works because
 * the class implements Cloneable.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * 段落对齐样式
 */
public class CustomAlignmentSpan extends AlignmentSpan.Standard implements Cloneable {

    public CustomAlignmentSpan(Layout.Alignment alignment) {
        super(alignment);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
