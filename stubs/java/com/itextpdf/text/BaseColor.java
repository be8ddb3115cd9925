// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): an ARGB colour.
package com.itextpdf.text;

public class BaseColor {

    public static final BaseColor WHITE = new BaseColor(0xFFFFFFFF);

    private final int argb;

    public BaseColor(int argb) {
        this.argb = argb;
    }

    public int getRGB() {
        return argb;
    }
}
