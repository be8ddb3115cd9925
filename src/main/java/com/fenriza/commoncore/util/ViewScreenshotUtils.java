/*
 * Takes a snapshot of a View from its drawing cache, crops off top and bottom bands whose heights
 * scale with the snapshot's width, and saves the result as a JPEG at quality 70. saveViewSnapshot
 * does the crop and hands the bitmap to saveBitmapAsJpeg, logging and printing any IOException
 * instead of throwing it.
 */
package com.fenriza.commoncore.util;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：View截图工具类
 */
public class ViewScreenshotUtils {

    private final static String TAG = "ViewUtils";


    /**
     * 保存View截图，按宽度比例裁掉顶部和底部
     */
    public static void saveViewSnapshot(View btn_save, String path) {
        btn_save.setDrawingCacheEnabled(true);
        Bitmap viewSnapshot = btn_save.getDrawingCache();
        double snapshotWidth = viewSnapshot.getWidth();

        // For a width of 1000, U is 117 and D is 130 + 117 = 247, so the crop starts at y 117 with
        // height h - 247, removing 117 pixels above and 130 below.
        int viewSnapshot_U = (int) (0.1173 * snapshotWidth);//截取顶部
        int viewSnapshot_D = (int) (snapshotWidth * 0.1307) + viewSnapshot_U;// 顶部与底部共裁掉的高度
        LogUtils.log(TAG, "viewSnapshot_Y" + viewSnapshot_U);
        LogUtils.log(TAG, "viewSnapshot_bottomY" + viewSnapshot_D);

        //获取图片
        Bitmap bitmap_H = Bitmap.createBitmap(viewSnapshot, 0, viewSnapshot_U, viewSnapshot.getWidth(), viewSnapshot.getHeight() - viewSnapshot_D);
        // The cache is switched off only after the cropped bitmap has been made from it.
        btn_save.setDrawingCacheEnabled(false);
        if (null != bitmap_H) {
            LogUtils.log(TAG, "截图成功");
            // 图片保存
            try {
                saveBitmapAsJpeg(bitmap_H, path);
                LogUtils.log(TAG, "截图保存成功");
            } catch (IOException e) {
                e.printStackTrace();

            }
        } else {
            LogUtils.log(TAG, "截图失败");
        }
    }


    private static Bitmap cropCenterSquare(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Half the shorter side; for 600 by 900 the crop starts at x 200, y 0, and is 300 wide and
        // 250 high.
        int size = (w < h ? w : h) / 2;
        // 调整左右的切割宽度大小
        return Bitmap.createBitmap(src, w / 3, 0, size, (int) (size / 1.2), null, false);
    }

    /**
     * 保存jpg格式的图片
     *
     * @param bitmap
     * @param fileName 目标文件路径
     * @throws IOException
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, String fileName) throws IOException {
        final int quality = 70;
        final Bitmap.CompressFormat CompressFormat_JPG = Bitmap.CompressFormat.JPEG;
        // Compressing into memory first lets the encoded size be logged before writing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat_JPG, quality, baos);
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            byte[] buf = baos.toByteArray();
            fos.write(buf);
            LogUtils.log(TAG, "compressAndGenImage--->文件大小：" + baos.size() + "，压缩比例：" + quality);
            fos.flush();
        } finally {
            // Runs even when the write fails, so the file handle is always released.
            fos.close();
        }
    }
}
