/*
 * Copyable style span; the style int is passed on unchanged, so the italic look depends on the
 * caller passing an italic style.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.StyleSpan;

/**
 * 斜体样式。是 StyleSpan 的子类，按 StyleSpan 查找时会一并查到，加粗判断时需排除
 */
public class ItalicStyleSpan extends StyleSpan implements Cloneable {

    public ItalicStyleSpan(int style) {
        super(style);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
