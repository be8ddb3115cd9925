/*
 * Linearly interpolates between two Points for an animator, returning one reused Point that each
 * call overwrites.
 */
package com.fenriza.ymkc.table.editor;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class PointEvaluator implements TypeEvaluator {

    private Point resultPoint;

    public PointEvaluator() {
        resultPoint = new Point();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        Point sPoint = (Point) startValue;
        Point ePoint = (Point) endValue;

        // Start (0,0), end (100,50) and fraction 0.5 give (50,25); the int cast truncates
        // fractions.
        int x = (int) (sPoint.x + (ePoint.x - sPoint.x) * fraction);
        int y = (int) (sPoint.y + (ePoint.y - sPoint.y) * fraction);

        resultPoint.set(x, y);

        return resultPoint;
    }

}
