/*
 * Four callbacks, three carrying the BaseEffectInfo involved, for advancing, removing or creating
 * from history entries and restoring history to the UI.
 */
package com.tencent.qcloud.ugckit.module.history;

import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;

/**
 * Module:   IHistoryOperationListener
 * <p>
 * Function: 历史记录相关的回调
 *
 */

public interface IHistoryOperationListener {
    void onAdvanceHistory(BaseEffectInfo info);

    void onRecoverHistory2Ui();

    void onRemoveHistory(BaseEffectInfo info);

    void onCreateByHistory(BaseEffectInfo info);
}
