/*
 * Takes the shared item list once, then redraws after each change.
 */
package com.fenriza.commoncore.e;

import java.util.List;

/**
 * 分页相关回调
 */
public interface PageDataView<T> {

    void setDatas(List<T> list);

    /**
     * 数据变化
     */
    void notifyDataChanged();
}
