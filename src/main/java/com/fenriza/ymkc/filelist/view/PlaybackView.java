/*
 * View contract that its caller can pause and resume, on top of BaseView.
 */
package com.fenriza.ymkc.filelist.view;

import com.fenriza.commoncore.base.BaseView;

public interface PlaybackView extends BaseView{
    void pause();

    void resume();
}
