/*
 * Callbacks for touch down, up and cancel, fling velocities, move distances, and a selected column
 * or row index.
 */
package com.fenriza.ymkc.table.filter;

public interface TableActionListener {

    void onDown();
    void onUp();
    void onCancel();

    void onFling(float velocityX,float velocityY);
    void onMove(float distanceX, float distanceY);

    void onColumnSelected(int column);
    void onRowSelected(int row);
}
