package com.fenriza.commoncore.f;

/**
 * 在结果返回后进行相关操作
 */
public interface ObjectCallback {

    /**
     * 处理结果返回
     */
    void onResult(Object result);

}
