/*
 * Minimal presenter that only binds the given VideoBaseView as its view and adds no behaviour of
 * its own.
 */
package com.welnelia.mediaeditor.mvp.presenter;

import com.welnelia.mediaeditor.mvp.view.VideoBaseView;
import com.fenriza.commoncore.base.BasePresenter;

public class VideoBasePresenter extends BasePresenter<VideoBaseView> {

    public VideoBasePresenter(VideoBaseView viewImpl) {
        mView = viewImpl;
    }

}
