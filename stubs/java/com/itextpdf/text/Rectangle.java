// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): a page-space rectangle in points,
// origin at the bottom left, with the border settings the code sets.
package com.itextpdf.text;

public class Rectangle {

    public static final int BOX = 15;

    private final float llx, lly, urx, ury;
    private int border;
    private float borderWidth;
    private BaseColor borderColor;
    private boolean useVariableBorders;

    public Rectangle(float llx, float lly, float urx, float ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public Rectangle(Rectangle rect) {
        this(rect.llx, rect.lly, rect.urx, rect.ury);
        border = rect.border;
        borderWidth = rect.borderWidth;
        borderColor = rect.borderColor;
        useVariableBorders = rect.useVariableBorders;
    }

    public float getLeft() {
        return llx;
    }

    public float getBottom() {
        return lly;
    }

    public float getWidth() {
        return urx - llx;
    }

    public float getHeight() {
        return ury - lly;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public int getBorder() {
        return border;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(BaseColor borderColor) {
        this.borderColor = borderColor;
    }

    public BaseColor getBorderColor() {
        return borderColor;
    }

    /**
     * Only stored: nothing in this stub reads it, while iText switches to per-side border widths
     * and colours when it is set.
     */
    public void setUseVariableBorders(boolean useVariableBorders) {
        this.useVariableBorders = useVariableBorders;
    }
}
