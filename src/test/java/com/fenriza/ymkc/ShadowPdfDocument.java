/*
 * Stands in for PdfDocument under Robolectric. startPage hands out a Page whose Canvas draws into
 * a white bitmap, and finishPage keeps that bitmap. writeTo turns the kept bitmaps into a minimal
 * PDF 1.4 file. For each page, startPage must come before finishPage, and pages are written in the
 * order they were finished. close keeps the pages, so writing after close still works.
 */
package com.fenriza.ymkc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of android.graphics.pdf.PdfDocument, whose native PDF writer Robolectric lacks:
 * each page is drawn into a bitmap and written out as a PDF page holding that picture as a JPEG.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /**
     * Finished pages in order; the list is never cleared, so every writeTo emits all pages
     * finished so far.
     */
    private final List<Bitmap> pages = new ArrayList<>();
    /**
     * Bitmap of the page between startPage and finishPage, and null otherwise.
     */
    private Bitmap current;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // Sized in pixels straight from the PageInfo; the same numbers become the PDF page size in
        // points.
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(current);
        // Filled white first, so any area the app leaves undrawn comes out white in the JPEG.
        canvas.drawColor(Color.WHITE);
        // The page is built by reflection from this canvas and info.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The page argument is ignored; the bitmap from the last startPage is the one kept.
        pages.add(current);
        current = null;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int count = pages.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Objects 1 and 2 are the catalog and the page tree; after them each page takes three
            // numbers: page 3+3i, image 4+3i, contents 5+3i. With two pages the kids read 3 0 R 6
            // 0 R.
            kids.append(3 + i * 3).append(" 0 R ");
        }
        write(pdf, "%PDF-1.4\n");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>");
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = pages.get(i);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (4 + i * 3) + " 0 R >> >> /Contents " + (5 + i * 3) + " 0 R >>");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // Written by hand because the stream holds binary JPEG data; its offset is still
            // recorded first, so it becomes object 4+3i.
            offsets.add(pdf.size());
            write(pdf, (4 + i * 3) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n");
            jpeg.writeTo(pdf);
            write(pdf, "\nendstream\nendobj\n");
            // Scales the unit-square image to w by h points, so it fills the MediaBox.
            String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
            // ISO-8859-1 makes the char count equal the byte count, so draw.length() is the
            // stream's byte length.
            object(pdf, offsets, "<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream");
        }
        int xref = pdf.size();
        // Entry 0 is the free list head; each offset line is exactly 20 bytes as the xref format
        // needs, and Size counts the objects plus that entry.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(pdf, table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        // The object number is the offset list's size after adding, so numbers follow write order;
        // the hard-coded references in writeTo match only while objects are written in exactly
        // that sequence.
        write(pdf, (offsets.size()) + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
