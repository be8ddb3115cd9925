/*
 * Wraps a GestureDetector so that each touch event first passes a DOWN check and then goes into
 * the detector, whose callbacks are forwarded to one GestureListener. The DOWN check asks the
 * listener's two hit hooks and stores whether either matched. That flag lasts until the next DOWN
 * and is read only when a fling arrives.
 */
package com.fenriza.ymkc.table.editor;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势分发：在系统 GestureDetector 之上，按下时先询问两个命中钩子
 * （调整行高列宽的拖动区、选择框的拖动点）。按下命中任一钩子时，
 * 这次手势是拖动而不是滑动，抬起时不再产生 fling。
 */
public class GestureDispatcher {

    private final GestureDetector detector;
    private final GestureListener listener;
    /** 本次手势按下时命中了拖动区 */
    private boolean downHit;

    public GestureDispatcher(Context context, GestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return GestureDispatcher.this.listener.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // For a gesture whose DOWN hit a hook, the fling is reported as consumed and the
                // listener never sees it.
                if (downHit) {
                    return true;
                }
                return GestureDispatcher.this.listener.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GestureDispatcher.this.listener.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls are forwarded whether or not the DOWN hit a hook, so a drag reaches the
                // listener as onScroll calls and the listener must tell drag from pan itself.
                return GestureDispatcher.this.listener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return GestureDispatcher.this.listener.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // SimpleOnGestureListener also implements the double-tap interface, so
                // GestureDetector delivers double taps here without a separate listener.
                return GestureDispatcher.this.listener.onDoubleTap(e);
            }
        });
    }

    public void setLongPressEnabled(boolean enabled) {
        // When disabled, holding a finger down never triggers onLongPress.
        detector.setIsLongpressEnabled(enabled);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 两个钩子都要执行：各自在按下时重置自己的状态
            boolean cellHit = listener.onDownCellHit(ev);
            boolean selectionHit = listener.onDownSelectionStart(ev);
            // The hooks run before the detector sees the DOWN, so the flag is set before any fling
            // of this gesture is checked.
            downHit = cellHit || selectionHit;
        }
        return detector.onTouchEvent(ev);
    }

    /**
     * 手势回调，默认实现都不处理
     */
    public static class GestureListener {

        /** 按下时是否命中行高列宽的调整区 */
        public boolean onDownCellHit(MotionEvent e) {
            return false;
        }

        /** 按下时是否命中选择框的拖动点 */
        public boolean onDownSelectionStart(MotionEvent e) {
            return false;
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }
}
