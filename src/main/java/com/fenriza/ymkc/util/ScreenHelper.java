/*
 * Reads screen size and density and converts between dp, sp and px, including from code that has
 * no Activity. The static helpers take their metrics from the KCApplication context, and the
 * instance methods read them from the Context passed to each call. Each conversion rounds to the
 * nearest int by adding 0.5 before truncating. calcItemWidth and adjustImageHeight turn the screen
 * width into a grid cell width and into a fixed-ratio image size.
 */
package com.fenriza.ymkc.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenriza.ymkc.R;
import com.fenriza.ymkc.app.KCApplication;

/**
 * description：在非Activity中获取屏幕信息的辅助类
 */
public class ScreenHelper {

    private Context context;
    private static ScreenHelper instance;

    /**
     * 单例
     *
     * @param context 上下文对象
     * @return ScreenHelper instance
     */
    public static ScreenHelper getInstance(Context context) {
        // Created on the first call; later calls ignore their context argument and return that
        // first instance.
        if (instance == null) {
            instance = new ScreenHelper(context);
        }
        return instance;
    }

    private ScreenHelper(Context context) {
        // Storing the application context means the process-wide singleton does not keep the
        // passed Activity alive; a null context throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取屏幕宽度（像素）
     *
     * @param context 上下文对象
     * @return 宽度
     */
    public int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度（像素）
     *
     * @param context 上下文对象
     * @return 高度
     */
    public int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度
     *
     * @param context 上下文对象
     * @return 密度
     */
    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 将某个dp值 转换为px值
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(float dpValue) {
        float scale = KCApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest int. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将某个sp值 转换为px值
     *
     * @param context 上下文对象
     * @param spValue sp值
     * @return px值
     */
    public int spToPx(Context context, float spValue) {
        // scaledDensity is density multiplied by the user's font-scale setting, so sp results
        // follow the system font size.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param pxValue px
     * @return dp
     */
    public int pxToDp(float pxValue) {
        float scale = KCApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Rounds in the same way as dpToPx; for example, 45px at density 2 gives 22.5 + 0.5 =
        // 23dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return KCApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return KCApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point screenSize = new Point();
        // Display.getSize only exists from API 13 (HONEYCOMB_MR2), so older versions fall back to
        // the deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        } else {
            display.getSize(screenSize);
        }
        return screenSize;
    }

    /**
     * @param context   上下文对象
     * @param divideNum 宫格数
     * @return 每格宽度
     */
    public static int calcItemWidth(Context context, int divideNum) {
        // Subtracts the margin_24 and margin_50 dimensions and divideNum + 1 gaps of margin_5,
        // then divides by divideNum, and integer division drops any remainder. If those dimensions
        // resolved to 72, 150 and 15px on a 1080px screen with 3 columns, the result would be
        // (1080 - 72 - 150 - 60) / 3 = 266. A divideNum of zero throws ArithmeticException.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int paddingWidth = context.getResources().getDimensionPixelOffset(R.dimen.margin_5);
        int totalWidth = screenWidth;
        totalWidth -= context.getResources().getDimensionPixelOffset(R.dimen.margin_24);
        totalWidth -= context.getResources().getDimensionPixelOffset(R.dimen.margin_50);
        totalWidth -= paddingWidth * (divideNum + 1);
        return totalWidth / divideNum;
    }

    /**
     * 根据屏宽动态设置图片宽高（宽高比 23:10）
     */
    public static void adjustImageHeight(ImageView imageView) {
        // The width is the screen width minus 30dp. The height keeps a 23:10 ratio using integer
        // math with the multiplication done first, so a 1050px width gives 10500 / 23 = 456.
        int imgWidth = getScreenWidth() - dpToPx(30);
        int imgHeight = imgWidth * 10 / 23;
        // getLayoutParams returns null until the view has layout params, so the ImageView must
        // already be in a layout or have params set.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
