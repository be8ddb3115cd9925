/*
 * View contract for cloud-disk file items. It receives the selection and removal of a file bean,
 * and it supplies a Context and the currently selected index.
 */
package com.fenriza.ymkc.filelist.view;

import android.content.Context;

import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.fenriza.commoncore.base.BaseView;

public interface CloudDiskFileView extends BaseView {
    void onCloudFileSelected(CloudDiskFileInfoBean bean);

    void onCloudFileRemoved(CloudDiskFileInfoBean bean);

    Context getContext();

    int getSelectedIndex();
}
