// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): page event hooks.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper {

    public void onEndPage(PdfWriter writer, Document document) {
    }
}
