/*
 * View contract with one callback that delivers the loaded cloud-disk information bean.
 */
package com.fenriza.ymkc.filelist.view;

import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskInfoBean;
import com.fenriza.commoncore.base.BaseView;

public interface CloudDiskView extends BaseView {
    void onCloudDiskInfoLoaded(CloudDiskInfoBean cloudDiskInfoBean);
}
