/*
 * An image span that carries a selected flag; the flag is only stored and returned here and does
 * not change how the image is drawn.
 */
package com.fenriza.ymkc.artwork.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 可选中的图片
 */
public class SelectableImageSpan extends ImageSpan {

    /**
     * Starts false.
     */
    private boolean selected;

    public SelectableImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    public SelectableImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
