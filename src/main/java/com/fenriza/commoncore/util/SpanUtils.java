/*
 * Holds one reflection-based helper that duplicates text span objects.
 */
package com.fenriza.commoncore.util;

import android.os.Parcel;
import android.text.ParcelableSpan;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 文本样式（Span）辅助
 */
public class SpanUtils {

    /**
     * 复制一个样式对象，得到同类、同值的新实例：
     * 可克隆的样式用其公开的 clone()，系统样式按 Parcel 写出再读回，
     * 其余用无参构造。都不行时返回 null。
     */
    public static Object copySpan(Object span) {
        if (span == null) {
            return null;
        }
        Class<?> clazz = span.getClass();
        try {
            if (span instanceof Cloneable) {
                // getMethod finds only a public clone. If the class inherits the protected
                // Object.clone, this throws, the error is logged, and the Parcel path is tried
                // next.
                Method clone = clazz.getMethod("clone");
                return clone.invoke(span);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (span instanceof ParcelableSpan) {
            Parcel parcel = Parcel.obtain();
            try {
                Constructor<?> constructor = clazz.getConstructor(Parcel.class);
                ((ParcelableSpan) span).writeToParcel(parcel, 0);
                // Rewinding to position 0 is required so the constructor reads the span's fields
                // from the start of what was just written.
                parcel.setDataPosition(0);
                return constructor.newInstance(parcel);
            } catch (Exception e) {
                LogUtils.logException(e);
            } finally {
                // The Parcel goes back to the pool on every outcome, including after a successful
                // return.
                parcel.recycle();
            }
        }
        try {
            // A copy made this way carries the class's default values, not the source span's.
            return clazz.getConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }
}
