/*
 * View contract for video editing: it supplies the activity and the paster draft list, and
 * receives the cut-panel, thumbnail, preview-progress and edit-completion callbacks.
 */
package com.welnelia.mediaeditor.paster;

import android.app.Activity;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.welnelia.database.bean.VideoDraftPaster;
import com.fenriza.commoncore.base.BaseView;

import java.util.List;

public interface VideoEditView extends BaseView {
    Activity getActivity();
    void showCutPannel();
    void addThumbnailBitmap(int timelineWidth, int timelineHeight);

    List<VideoDraftPaster> getPasterDraftList();

    void onPreviewProgress(int progress);
    void onEditCompleted(UGCKitResult result);
}
