/*
 * Reports a loading flag together with an integer error code.
 */
package com.fenriza.commoncore.f;

public interface StateListener {

    void onStateChanged(boolean loading, int errorCode);

}
