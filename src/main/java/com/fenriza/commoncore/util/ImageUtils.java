/*
 * Captures, decodes, rotates, compresses and saves Android bitmaps. readExifRotation turns the
 * EXIF orientation tag into 0, 90, 180 or 270 degrees, and loadRotatedBitmap and
 * compressImageToSize apply that angle with a Matrix before doing anything else.
 * compressImageToSize is the main chain: it rotates and saves the image, and if the file is still
 * over the byte limit it passes the bitmap to compressBitmapToSize. That method scales the bitmap,
 * encodes it as JPEG and saves it again through saveBitmapToFile. Caught errors are only logged,
 * so failure shows up as a null result, a zero rotation or a missing output file.
 */
package com.fenriza.commoncore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Builds the view's drawing cache and copies it with Bitmap.createBitmap, so the returned
     * bitmap is independent of the cache that is then switched off. It returns null for a null
     * view or when no cache bitmap is produced.
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = v.getDrawingCache();
        if (b != null) {
            b = Bitmap.createBitmap(b);
            v.setDrawingCacheEnabled(false);
            return b;
        }
        return null;
    }

    /**
     * Read the photo exif information and return the rotation angle
     *
     * @param photo_path picture file path
     * @return degree
     */
    public static int readExifRotation(String photo_path) {
        // Stays 0 for ORIENTATION_NORMAL, for a missing tag, for mirrored orientations (these fall
        // into default) and when the file cannot be read.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(photo_path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, creating missing parent directories first, and
     * returns the absolute path, or null after an IOException. FileOutputStream truncates an
     * existing file, so the old content is replaced.
     */
    public static String saveBitmapToFile(File file, Bitmap bitmap) {
        try {
            if (!file.exists()) {
                File pf = file.getParentFile();
                pf.mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-encodes as JPEG at quality 80. The stream is flushed only when compress succeeds, but it
     * is closed either way. A file that does not decode writes nothing.
     */
    public static void compressImageFile(String filePath, String compressPath) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        if (bm == null) {
            return;
        }
        BufferedOutputStream stream;
        try {
            // FileOutputStream creates or truncates compressPath, and its parent directory must
            // already exist; otherwise the IOException is logged and nothing is written.
            stream = new BufferedOutputStream(new FileOutputStream(compressPath));
            try {
                if (bm.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                    stream.flush();
                }
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a downsampled RGB_565 bitmap and then applies the EXIF rotation. When the file is
     * missing or decoding yields null, the getWidth call inside the try throws, so null is
     * returned.
     */
    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap bitmap = null;
        Bitmap finalBitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the
                // decoded image.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[1024 * 2048];
                // The sample size comes from the file length using integer division: 5 MB or more
                // gives 16, 1 MB up to under 5 MB gives 8, 512 KB gives 4, 256 KB gives 2, and
                // smaller files give 1. For example, 4.9 MB divides to 4, which is not above 4, so
                // the image decodes at 1/8 per side.
                long l = file.length();
                // 根据文件大小选择采样率
                if (l / (1024 * 1024) > 4) {
                    options.inSampleSize = 16;
                } else if (l / (1024 * 1024) >= 1) {
                    options.inSampleSize = 8;
                } else if (l / (1024 * 512) >= 1) {
                    options.inSampleSize = 4;
                } else if (l / (1024 * 256) >= 1) {
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 1;
                }
                LogUtils.log("ImageUtils", "file.length() = " + l + " inSampleSize " + options.inSampleSize);

                bitmap = BitmapFactory.decodeFile(path, options);

                final Bitmap finalBitmap1 = bitmap;
                LogUtils.log("ImageUtils", "图片旋转度数：" + readExifRotation(path));
                int rotation = readExifRotation(path);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else {
                    // An unrotated image is still copied at its own size, so both branches produce
                    // a new bitmap.
                    finalBitmap = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth(), finalBitmap1.getHeight(), true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception is thrown after a successful decode, the plain decoded bitmap is
        // returned instead.
        if (finalBitmap != null) {
            return finalBitmap;
        }
        return bitmap;
    }

    /**
     * 压缩Bitmap 到指定大小
     *
     * @param bgimage   Bitmap
     * @param file      保存文件
     * @param size      压缩比例
     * @param maxLength 指定大小Byte
     */
    public static void compressBitmapToSize(Bitmap bgimage, File file, float size, long maxLength) {
        try {
            //计算压缩后的尺寸
            int width = (int) (bgimage.getWidth() / size);
            // Both sides are divided by size; for example, 4000x3000 with size 2 yields 2000x1500,
            // and a size below 1 enlarges the image.
            int height = (int) (bgimage.getHeight() / size);
            Bitmap zoomImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(zoomImage);
            Rect rect = new Rect(0, 0, width, height);
            // A null source rect draws the whole source bitmap scaled into the target rect.
            canvas.drawBitmap(bgimage, null, rect, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到os中
            int quality = 100;
            // The first file write is always at quality 100, and it is replaced only if the file
            // turns out larger than maxLength.
            zoomImage.compress(Bitmap.CompressFormat.JPEG, quality, os);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(os.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //循环判断如果压缩后图片是否大于指定大小,大于继续压缩
            if (file.length() > maxLength) {
                os = new ByteArrayOutputStream();
                zoomImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
                // The loop encodes at 100 again, then 90, 80 and so on, and stops once the output
                // is at most half of maxLength or after quality 0 has been tried. The quality
                // variable ends one step below the level last used.
                while (os.toByteArray().length > maxLength / 2 && quality >= 0) {
                    os.reset();
                    zoomImage.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    quality = quality - 10;
                }
                // The last encoding is decoded and saved again through saveBitmapToFile, which
                // encodes it once more at quality 100 rather than writing these bytes.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, null);
                FileUtils2.deleteFile(file.getAbsolutePath());
                saveBitmapToFile(file, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input file itself when it needs no rotation and is no larger than maxLength.
     * Otherwise the result goes to outPutFile, or stays in place when outPutFile equals the input
     * path. Returns null for a missing input, or when compression leaves no file behind.
     */
    public static File compressImageToSize(File file, float size, long maxLength, String outPutFile) {
        if (file == null || !file.exists()) {
            return null;
        }
        String path = file.getAbsolutePath();
        Bitmap bitmap = null;
        int rotation = readExifRotation(path);
        if (rotation != 0) {
            //按照图片的旋转角度先矫正图片，再保存到文件
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap finalBitmap = BitmapFactory.decodeFile(path);
            bitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
            //保存
            if (TextUtils.equals(path, outPutFile)) {
                // Writing in place deletes the source first; its pixels are already decoded into
                // memory above.
                FileUtils2.deleteFile(path);
            } else {
                path = outPutFile;
            }
            file = new File(path);
            saveBitmapToFile(file, bitmap);
        }
        //压缩图片
        if (file.length() > maxLength) {
            //使用上面的旋转后的图片进行压缩
            if (bitmap == null) {
                // Without a rotation the bitmap is decoded from the original file; after a
                // rotation the rotated bitmap is reused.
                bitmap = BitmapFactory.decodeFile(path);
            }
            // After a rotation, path already equals outPutFile, so this deletes the rotated copy
            // just written before compressBitmapToSize writes it again.
            if (TextUtils.equals(path, outPutFile)) {
                FileUtils2.deleteFile(path);
            } else {
                path = outPutFile;
            }
            file = new File(path);
            //压缩Bitmap到指定大小
            compressBitmapToSize(bitmap, file, size, maxLength);
            // compressBitmapToSize swallows its errors, so a missing file is the only failure
            // signal here.
            if (!file.exists()) {
                return null;
            }
        }
        return file;
    }

    /**
     * 图片旋转
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Bitmap resultBitmap = null;
        if (bitmap == null) {
            return null;
        }
        // For degree 0 the input instance itself is returned; any other angle gives a new rotated
        // bitmap.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            resultBitmap = bitmap;
        }
        return resultBitmap;
    }
}
