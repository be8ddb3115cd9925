/*
 * Stores category rows identified by an int classifyId and linked to a parent through pid.
 * Lookups, deletes and saves all go through findAtcInfoByClassifyId, which returns the first row
 * with that classifyId. The save method inserts when no row exists and otherwise updates the
 * existing one. A value of 0 for classifyId or pid is treated as absent and stops each method
 * early.
 */
package app.database;

import android.content.Context;

import com.welnelia.database.bean.artwork.AtcInfoBean;
import com.welnelia.database.dao.AtcInfoBeanDao;

import java.util.List;

/**
 * 作品所属分类信息
 */
public class AtcInfoRepository extends BaseRepository {
    public AtcInfoRepository(Context context) {
        super(context);
    }

    /**
     * 插入作品分类信息
     */
    public void insertAtcInfo(AtcInfoBean bean) {
        if (bean == null)
            return;
        daoSession.getAtcInfoBeanDao().insert(bean);
    }

    /**
     * 根据业务分类id查询业务分类信息
     */
    public AtcInfoBean findAtcInfoByClassifyId(int classifyId) {
        // 0 counts as no category, so it returns null without querying. Any other value returns
        // the first row with that classifyId, or null.
        if (classifyId == 0) {
            return null;
        }

        List<AtcInfoBean> list = daoSession.getAtcInfoBeanDao().queryBuilder()
                .where(AtcInfoBeanDao.Properties.ClassifyId.eq(classifyId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 根据父分类id查询业务分类信息
     */
    public List<AtcInfoBean> getAtcInfosByPid(int pid) {
        // A pid of 0 returns null instead of querying, so rows whose parent id is 0 cannot be
        // listed through this method.
        if (pid == 0) {
            return null;
        }

        return daoSession.getAtcInfoBeanDao().queryBuilder()
                .where(AtcInfoBeanDao.Properties.Pid.eq(pid)).list();
    }

    /**
     * 删除作品分类所属信息
     */
    public void deleteAtcInfoByClassifyId(int classifyId) {
        if (classifyId == 0)
            return;
        // Only the first row with this classifyId is removed.
        AtcInfoBean artAtcInfo = findAtcInfoByClassifyId(classifyId);
        if (artAtcInfo == null)
            return;
        daoSession.getAtcInfoBeanDao().delete(artAtcInfo);
    }

    //删除所有作品业务分类信息
    public void deleteAllAtcInfos(){
        if (daoSession == null)
            return;
        // Clears every category row, whatever its classifyId or pid.
        daoSession.getAtcInfoBeanDao().deleteAll();
    }

    /**
     * 更新作品业务分类所属信息
     */
    public void updateAtcInfo(AtcInfoBean bean) {
        if (bean == null)
            return;
        daoSession.getAtcInfoBeanDao().update(bean);
    }

    /**
     * 查询所有的作品业务分类信息
     */
    public List<AtcInfoBean> getAllAtcInfos() {
        // Returns null only when there is no session. Otherwise it returns every row, possibly as
        // an empty list.
        if (daoSession == null)
            return null;

        return daoSession.getAtcInfoBeanDao().queryBuilder().list();
    }

    /**
     * 保存分类信息
     */
    public void saveAtcInfo(AtcInfoBean bean) {
        if (bean == null)
            return;
        // Keyed by classifyId. The stored id is copied so update rewrites that row.
        AtcInfoBean mAtcInfoBean = findAtcInfoByClassifyId(bean.getClassifyId());
        if (mAtcInfoBean == null) {
            insertAtcInfo(bean);
        } else {
            bean.setId(mAtcInfoBean.getId());
            updateAtcInfo(bean);
        }
    }
}
