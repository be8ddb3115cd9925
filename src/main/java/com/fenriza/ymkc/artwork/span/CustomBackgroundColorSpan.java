/*
 * Background color span that can be copied; clone returns a shallow copy holding the same color
 * int.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.BackgroundColorSpan;

/**
 * 高亮（背景色）样式
 */
public class CustomBackgroundColorSpan extends BackgroundColorSpan implements Cloneable {

    public CustomBackgroundColorSpan(int color) {
        super(color);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
