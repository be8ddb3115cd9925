// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): draws rectangles on the current page
// of a Document (page space: origin at the bottom left). Under-content is drawn behind what the
// page already holds.
package com.itextpdf.text.pdf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;

public class PdfContentByte {

    private final Document document;
    private final Paint fillPaint = new Paint();
    private RectF path;

    PdfContentByte(Document document, boolean under) {
        this.document = document;
        if (under) {
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        }
    }

    public void setColorFill(BaseColor color) {
        fillPaint.setColor(color.getRGB());
    }

    public void rectangle(float x, float y, float w, float h) {
        float pageHeight = document.getPageSize().getHeight();
        // Keeps one rectangle: a second call before fill replaces it, while iText appends each one
        // to the path.
        path = new RectF(x, pageHeight - y - h, x + w, pageHeight - y);
    }

    public void fill() {
        if (path != null) {
            document.currentCanvas().drawRect(path, fillPaint);
            path = null;
        }
    }

    // 按矩形的边框设置描边
    public void rectangle(Rectangle rect) {
        // Any non-zero border strokes all four sides, where iText draws only the sides that are
        // set.
        if (rect.getBorder() == 0 || rect.getBorderWidth() <= 0) {
            return;
        }
        Paint stroke = new Paint();
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(rect.getBorderWidth());
        stroke.setColor(rect.getBorderColor() == null ? 0xFF000000 : rect.getBorderColor().getRGB());
        float pageHeight = document.getPageSize().getHeight();
        Canvas canvas = document.currentCanvas();
        canvas.drawRect(rect.getLeft(), pageHeight - rect.getBottom() - rect.getHeight(),
                rect.getLeft() + rect.getWidth(), pageHeight - rect.getBottom(), stroke);
    }
}
