/*
 * Two touch hooks: one returns whether to intercept an event, the other handles it.
 */
package com.fenriza.ymkc.table.filter;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {
    boolean onInterceptTouch(MotionEvent event);
    void onTouch(View v, MotionEvent event);
}
