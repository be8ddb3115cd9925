// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): page sizes in points.
package com.itextpdf.text;

public class PageSize {

    public static final Rectangle A4 = new Rectangle(0, 0, 595, 842);
}
