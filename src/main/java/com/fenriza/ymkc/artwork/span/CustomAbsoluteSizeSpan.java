/*
 * Font size span built with dip set to true, so the size is scaled by screen density; clone makes
 * a shallow field copy.
 */
package com.fenriza.ymkc.artwork.span;

import android.text.style.AbsoluteSizeSpan;

/**
 * 字号样式，字号以 dp 保存
 */
public class CustomAbsoluteSizeSpan extends AbsoluteSizeSpan implements Cloneable {

    public CustomAbsoluteSizeSpan(int size) {
        super(size, true);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
