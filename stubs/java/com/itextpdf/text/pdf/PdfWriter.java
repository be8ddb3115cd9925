// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): binds a Document to the stream its PDF
// is written to.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    private final Document document;
    private final OutputStream out;

    private PdfWriter(Document document, OutputStream out) {
        this.document = document;
        this.out = out;
    }

    public static PdfWriter getInstance(Document document, OutputStream out) throws DocumentException {
        if (document == null || out == null) {
            throw new DocumentException("document and stream are required");
        }
        PdfWriter writer = new PdfWriter(document, out);
        document.setWriter(writer);
        return writer;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * Gives a new object on each call, so a path is not shared between calls; iText returns one
     * shared object for the open document.
     */
    public PdfContentByte getDirectContent() {
        return new PdfContentByte(document, false);
    }

    public PdfContentByte getDirectContentUnder() {
        return new PdfContentByte(document, true);
    }
}
