// Stand-in for iText 5 (com.itextpdf, AGPL, not used here): an image file decoded to a Bitmap,
// with the size it is drawn at on the page.
package com.itextpdf.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class Image {

    private final Bitmap bitmap;
    private float scaledWidth;
    private float scaledHeight;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
        scaledWidth = bitmap.getWidth();
        scaledHeight = bitmap.getHeight();
    }

    public static Image getInstance(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return new Image(bitmap);
    }

    // 按比例缩放到能放进 rect
    public void scaleToFit(Rectangle rect) {
        float scale = Math.min(rect.getWidth() / bitmap.getWidth(), rect.getHeight() / bitmap.getHeight());
        scaledWidth = bitmap.getWidth() * scale;
        scaledHeight = bitmap.getHeight() * scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    public float getScaledHeight() {
        return scaledHeight;
    }
}
