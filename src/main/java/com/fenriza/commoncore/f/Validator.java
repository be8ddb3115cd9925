package com.fenriza.commoncore.f;

/**
 * 一种判断当前是否有效的接口，当需要在本地判断当前状态是否可用的时候使用
 */
public interface Validator {

    /**
     * 当前状态是否有效
     *
     * @return true-有效 false-无效
     */
    boolean isAvailable();

}
