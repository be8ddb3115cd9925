// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): a PDF document written through
// android.graphics.pdf.PdfDocument. Images are placed one below the other from the top margin;
// newPage starts a new page only when the current one has content.
package com.itextpdf.text;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

public class Document {

    private final Rectangle pageSize;
    private final float marginLeft, marginTop, marginBottom;
    private PdfWriter writer;
    private PdfDocument pdf;
    private PdfDocument.Page page;
    private int pageNumber;
    private float cursorY;
    private boolean open;

    /**
     * marginRight is not stored, so nothing here limits image width; in iText it bounds the
     * content column.
     */
    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        this.pageSize = new Rectangle(pageSize);
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public void setWriter(PdfWriter writer) {
        this.writer = writer;
    }

    public void open() {
        pdf = new PdfDocument();
        open = true;
    }

    public Rectangle getPageSize() {
        return new Rectangle(pageSize);
    }

    public boolean newPage() {
        if (page == null || cursorY == marginTop) {
            return false;
        }
        finishPage();
        return true;
    }

    public boolean add(Image image) throws DocumentException {
        if (!open) {
            throw new DocumentException("The document is not open.");
        }
        float bottom = pageSize.getHeight() - marginBottom;
        if (page != null && cursorY + image.getScaledHeight() > bottom && cursorY > marginTop) {
            finishPage();
        }
        Canvas canvas = currentCanvas();
        canvas.drawBitmap(image.getBitmap(), null,
                new RectF(marginLeft, cursorY, marginLeft + image.getScaledWidth(), cursorY + image.getScaledHeight()), null);
        cursorY += image.getScaledHeight();
        return true;
    }

    // 当前页画布（左上角为原点，单位为点），没有时新开一页
    public Canvas currentCanvas() {
        if (page == null) {
            pageNumber++;
            page = pdf.startPage(new PdfDocument.PageInfo.Builder((int) pageSize.getWidth(), (int) pageSize.getHeight(), pageNumber).create());
            cursorY = marginTop;
        }
        return page.getCanvas();
    }

    private void finishPage() {
        pdf.finishPage(page);
        page = null;
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        try {
            // An empty document gets one blank page here; real iText 5 fails on close with a
            // "document has no pages" error instead.
            if (page == null && pageNumber == 0) {
                currentCanvas();
            }
            if (page != null) {
                finishPage();
            }
            if (writer != null) {
                pdf.writeTo(writer.getOutputStream());
                writer.getOutputStream().close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            pdf.close();
        }
    }
}
