package com.welnelia.mediaeditor.mvp.view;

import com.fenriza.commoncore.base.BaseView;

/**
 * 视频编辑页面的基础 View
 */
public interface VideoBaseView extends BaseView {
}
