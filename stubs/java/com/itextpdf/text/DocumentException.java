// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): the exception its document calls throw.
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(String message) {
        super(message);
    }
}
