/*
 * View contract that receives each updated download file record and exposes its hosting Activity.
 */
package com.fenriza.ymkc.filelist.view;

import android.app.Activity;

import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.fenriza.commoncore.base.BaseView;

public interface DownloadView extends BaseView {
    void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo);

    Activity getActivity();
}
