/*
 * Stores collaboration records for artworks and upload extension records (ArpInfoBean) through the
 * DAO session inherited from BaseRepository. Each lookup returns the first matching row or null.
 * The save methods call a lookup first and then either insert the bean or copy the stored id onto
 * it and update, so saving the same key again rewrites one row. Collaboration rows are matched on
 * uuid plus collaborator, and extension rows on artwork id.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.welnelia.database.bean.artwork.ArpInfoBean;
import com.welnelia.database.bean.artwork.ArtworkCooperate;
import com.welnelia.database.dao.ArpInfoBeanDao;
import com.welnelia.database.dao.ArtworkCooperateDao;
import com.fenriza.commoncore.CommonCore;

import java.util.List;

/**
 * 作品合作关系
 */
public class ArtworkCooperateRepository extends BaseRepository {
    public ArtworkCooperateRepository(Context context) {
        super(context);
    }

    /**
     * 插入作品合作信息
     */
    public void insertCooperate(ArtworkCooperate cooperate) {
        if (cooperate == null)
            return;
        daoSession.getArtworkCooperateDao().insert(cooperate);
    }

    /**
     * 查询作品合作信息
     */
    public ArtworkCooperate findCooperate(ArtworkCooperate cooperate) {
        // A null uuid returns null without querying. The collaborator is not checked here, so it
        // goes into the query as given.
        if (cooperate == null || cooperate.getUuid() == null) {
            return null;
        }

        // Both where conditions must hold, so a row matches only when its uuid and its
        // collaborator both equal the given bean's values. If several rows match, the first is
        // returned.
        List<ArtworkCooperate> list = daoSession.getArtworkCooperateDao().queryBuilder()
                .where(ArtworkCooperateDao.Properties.Uuid.eq(cooperate.getUuid()))
                .where(ArtworkCooperateDao.Properties.Collaborator.eq(cooperate.getCollaborator()))
                .list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 查询作品合作信息
     */
    public List<ArtworkCooperate> getCooperatesByArtworkId(String artworkId) {
        // Returns null rather than an empty list when there is no session, so callers must handle
        // both null and empty results.
        if (daoSession == null)
            return null;

        return daoSession.getArtworkCooperateDao().queryBuilder()
                .where(ArtworkCooperateDao.Properties.ArtworkId.eq(artworkId)).list();
    }

    /**
     * 更新作品合作信息
     */
    public void updateCooperate(ArtworkCooperate cooperate) {
        if (cooperate == null)
            return;
        daoSession.getArtworkCooperateDao().update(cooperate);
    }

    /**
     * 查询所有的作品合作信息
     */
    public List<ArtworkCooperate> getAllCooperates() {
        if (daoSession == null)
            return null;

        return daoSession.getArtworkCooperateDao().queryBuilder().list();
    }

    /**
     * 插入作品上传拓展信息
     */
    public void insertArpInfo(ArpInfoBean bean) {
        if (bean == null)
            return;
        daoSession.getArpInfoBeanDao().insert(bean);
    }

    /**
     * 根据作品id查找上传拓展信息
     */
    public ArpInfoBean findArpInfo(String artworkId) {
        if (TextUtils.isEmpty(artworkId)) {
            return null;
        }

        List<ArpInfoBean> list = daoSession.getArpInfoBeanDao().queryBuilder()
                .where(ArpInfoBeanDao.Properties.ArtworkId.eq(artworkId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 更新作品上传拓展信息
     */
    public void updateArpInfo(ArpInfoBean bean) {
        if (bean == null)
            return;
        daoSession.getArpInfoBeanDao().update(bean);
    }

    /**
     * 根据合作状态查询拓展信息
     * true="是合作";false="非合作"
     */
    public List<ArpInfoBean> getArpInfosByCooperate(boolean cooperate) {
        // Besides the missing-session case, this also returns null when CommonCore reports no
        // logged-in user. Otherwise it lists every row whose Cooperate flag equals the argument.
        if (daoSession == null || !CommonCore.getInstance().isLogin())
            return null;
        return daoSession.getArpInfoBeanDao().queryBuilder().where(ArpInfoBeanDao.Properties.Cooperate.eq(cooperate)).list();
    }

    /**
     * 删除上传拓展信息
     */
    public void deleteArpInfo(String artworkId) {
        if (TextUtils.isEmpty(artworkId))
            return;
        // Only the first row found for the artwork id is deleted. Any other rows with the same
        // artwork id stay.
        ArpInfoBean arpInfo = findArpInfo(artworkId);
        if (arpInfo == null)
            return;
        daoSession.getArpInfoBeanDao().delete(arpInfo);
    }

    /**
     * 保存上传拓展信息
     */
    public void saveArpInfo(ArpInfoBean bean) {
        if (bean == null)
            return;
        // Chooses insert or update by artwork id. For example, if a stored row with artwork id
        // "a1" has id 7, the bean gets id 7 and update overwrites row 7; with no stored row, the
        // bean is inserted as a new row.
        ArpInfoBean mArpInfoBean = findArpInfo(bean.getArtworkId());
        if (mArpInfoBean == null) {
            insertArpInfo(bean);
        } else {
            bean.setId(mArpInfoBean.getId());
            updateArpInfo(bean);
        }
    }

    /**
     * 保存作品合作信息
     */
    public void saveCooperate(ArtworkCooperate cooperate) {
        if (cooperate == null)
            return;
        // Goes through findCooperate, so a stored row with the same uuid and collaborator lends
        // its id before the update. A bean with a null uuid never finds a match and is always
        // inserted.
        ArtworkCooperate artworkCooperate = findCooperate(cooperate);
        if (artworkCooperate == null) {
            insertCooperate(cooperate);
        } else {
            cooperate.setId(artworkCooperate.getId());
            updateCooperate(cooperate);
        }
    }

    //删除所有作品上传拓展信息
    public void deleteAllArpInfos(){
        if (daoSession == null)
            return;
        // Removes every extension row, whatever its artwork id or cooperation flag.
        daoSession.getArpInfoBeanDao().deleteAll();
    }
}
