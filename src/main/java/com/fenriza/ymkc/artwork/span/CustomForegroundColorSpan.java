/*
 * Text color span that can be copied; clone returns a shallow copy holding the same color int.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.ForegroundColorSpan;

/**
 * 文字颜色样式
 */
public class CustomForegroundColorSpan extends ForegroundColorSpan implements Cloneable {

    public CustomForegroundColorSpan(int color) {
        super(color);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
