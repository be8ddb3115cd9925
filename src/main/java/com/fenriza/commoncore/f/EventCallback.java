/*
 * Receives an integer event code with any number of extra values.
 */
package com.fenriza.commoncore.f;

/**
 * 在发生触发事件的时候会进行相关操作
 */
public interface EventCallback {

    void onEvent(int event, Object... objects);

}
