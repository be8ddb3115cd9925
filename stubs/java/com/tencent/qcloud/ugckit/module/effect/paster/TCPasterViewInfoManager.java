// Stand-in for UGCKit's TCPasterViewInfoManager: the saved pasters, in order, also as draft rows.
package com.tencent.qcloud.ugckit.module.effect.paster;

import com.tencent.qcloud.ugckit.module.effect.paster.view.PasterView;
import com.welnelia.database.bean.VideoDraftPaster;

import java.util.ArrayList;
import java.util.List;

public class TCPasterViewInfoManager {

    private static TCPasterViewInfoManager instance;
    private final List<TCPasterViewInfo> infos = new ArrayList<>();

    public static synchronized TCPasterViewInfoManager getInstance() {
        if (instance == null) {
            instance = new TCPasterViewInfoManager();
        }
        return instance;
    }

    public void clear() {
        infos.clear();
    }

    public void add(TCPasterViewInfo info) {
        infos.add(info);
    }

    public void add(PasterView view) {
        TCPasterViewInfo info = new TCPasterViewInfo();
        info.setViewCenterX(view.getCenterX());
        info.setViewCenterY(view.getCenterY());
        info.setRotation(view.getImageRotate());
        info.setImageScale(view.getImageScale());
        info.setPasterPath(view.getPasterPath());
        info.setIconPath(view.getIconPath());
        info.setName(view.getPasterName());
        info.setViewType(view.getChildType());
        info.setStartTime(view.getStartTime());
        info.setEndTime(view.getEndTime());
        info.setTimestamp(view.getTimestamp());
        infos.add(info);
    }

    public TCPasterViewInfo get(int index) {
        return infos.get(index);
    }

    public TCPasterViewInfo get(long timestamp) {
        for (TCPasterViewInfo info : infos) {
            if (info.getTimestamp() == timestamp) {
                return info;
            }
        }
        return null;
    }

    public int getSize() {
        return infos.size();
    }

    /**
     * The pasters as draft rows; the caller sets each row's draft.
     */
    public List<VideoDraftPaster> getPasterInfo2Draft() {
        List<VideoDraftPaster> list = new ArrayList<>();
        for (TCPasterViewInfo info : infos) {
            list.add(new VideoDraftPaster(null, null, info.getType(), info.getStartTime(), info.getEndTime(), info.getTimestamp(),
                    info.getViewType(), info.getViewCenterX(), info.getViewCenterY(), info.getRotation(), info.getImageScale(),
                    info.getPasterPath(), info.getIconPath(), info.getName()));
        }
        return list;
    }
}
