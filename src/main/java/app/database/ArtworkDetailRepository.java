/*
 * Persists four kinds of artwork data: details, upload extension records, resources and actions.
 * Each kind is keyed by its own business identifier rather than the row id. Each find method
 * queries by that identifier and returns the first match or null. The save methods call find first
 * and then either insert the bean or copy the stored row id onto it and update, so repeated saves
 * of one identifier rewrite a single row. Details are keyed by cooperation id, extension records
 * by artwork id, resources by archive id plus resource id, and actions by operation id.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.welnelia.database.bean.artwork.ArpInfoBean;
import com.welnelia.database.bean.artwork.detail.ArtworkActionBean;
import com.welnelia.database.bean.artwork.detail.ArtworkDetailBean;
import com.welnelia.database.bean.artwork.detail.ArtworkResourceBean;
import com.welnelia.database.dao.ArpInfoBeanDao;
import com.welnelia.database.dao.ArtworkActionBeanDao;
import com.welnelia.database.dao.ArtworkDetailBeanDao;
import com.welnelia.database.dao.ArtworkResourceBeanDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 作品详情
 */
public class ArtworkDetailRepository extends BaseRepository {
    public ArtworkDetailRepository(Context context) {
        super(context);
    }

    /**
     * 插入作品详情
     */
    public void insertDetail(ArtworkDetailBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkDetailBeanDao().insert(bean);
    }

    /**
     * 查询指定作品详情
     */
    public ArtworkDetailBean findDetailByCooperationId(String cooperationId) {
        if (TextUtils.isEmpty(cooperationId)) {
            return null;
        }
        // If several rows share the cooperation id, only the first one returned is used, here and
        // in the delete and save methods built on this lookup.
        List<ArtworkDetailBean> list = daoSession.getArtworkDetailBeanDao().queryBuilder()
                .where(ArtworkDetailBeanDao.Properties.CooperationId.eq(cooperationId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 更新作品详情
     */
    public void updateDetail(ArtworkDetailBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkDetailBeanDao().update(bean);
    }

    /**
     * 删除指定作品详情
     */
    public void deleteDetailByCooperationId(String cooperationId) {
        if (TextUtils.isEmpty(cooperationId))
            return;
        // Only that first matching row is deleted. Other rows with the same cooperation id remain.
        ArtworkDetailBean bean = findDetailByCooperationId(cooperationId);
        if (bean == null)
            return;
        daoSession.getArtworkDetailBeanDao().delete(bean);
    }

    /**
     * 查询所有作品详情
     */
    public List<ArtworkDetailBean> getAllDetails() {
        if (daoSession == null)
            return null;
        return daoSession.getArtworkDetailBeanDao().queryBuilder().list();
    }

    /**
     * 保存作品详情
     */
    public void saveDetail(ArtworkDetailBean bean) {
        if (bean == null)
            return;
        // For example, if a bean with cooperationId "c9" arrives and the stored row for "c9" has
        // id 4, bean.id becomes 4 and update overwrites row 4. With no stored row, the bean is
        // inserted.
        ArtworkDetailBean detail = findDetailByCooperationId(bean.cooperationId);
        if (detail == null) {
            insertDetail(bean);
        } else {
            bean.id = detail.id;
            updateDetail(bean);
        }
    }


    /**
     * 插入作品定附加信息
     */
    public void insertArpInfo(ArpInfoBean bean) {
        // Inserts without checking for an existing row with the same artwork id. saveArpInfo does
        // that check before deciding.
        if (bean == null)
            return;
        daoSession.getArpInfoBeanDao().insert(bean);
    }

    /**
     * 根据文件id查询作品资源
     */
    @Deprecated
    private ArtworkResourceBean findResourceByResourceId(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return null;
        }

        List<ArtworkResourceBean> list = daoSession.getArtworkResourceBeanDao().queryBuilder()
                .where(ArtworkResourceBeanDao.Properties.ResourceId.eq(resourceId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 根据作品id查询上传拓展信息
     */
    public ArpInfoBean findArpInfoByArtworkId(String artworkId) {
        if (TextUtils.isEmpty(artworkId)) {
            return null;
        }

        // Returns the first extension row for the artwork id, or null when none exists or the id
        // is empty.
        List<ArpInfoBean> list = daoSession.getArpInfoBeanDao().queryBuilder()
                .where(ArpInfoBeanDao.Properties.ArtworkId.eq(artworkId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 更新上传拓展信息
     */
    public void updateArpInfo(ArpInfoBean bean) {
        if (bean == null)
            return;
        daoSession.getArpInfoBeanDao().update(bean);
    }

    /**
     * 保存上传拓展信息
     */
    public void saveArpInfo(ArpInfoBean bean) {
        if (bean == null)
            return;
        // Keyed by artwork id, so a second save for the same artwork updates the row found here
        // instead of adding another.
        ArpInfoBean mArpInfoBean = findArpInfoByArtworkId(bean.getArtworkId());
        if (mArpInfoBean == null) {
            insertArpInfo(bean);
        } else {
            bean.id = mArpInfoBean.id;
            updateArpInfo(bean);
        }
    }

    /**
     * 根据作品档案查询所有作品资源
     */
    public List<ArtworkResourceBean> getResourcesByArchive(String archiveId) {
        if (TextUtils.isEmpty(archiveId)) {
            return null;
        }

        // Returns every resource row of the archive, which may be an empty list. Null is returned
        // only for an empty or null archive id.
        return daoSession.getArtworkResourceBeanDao().queryBuilder()
                .where(ArtworkResourceBeanDao.Properties.ArchiveId.eq(archiveId)).list();
    }

    /**
     * 查询指定文件id的作品资源
     */
    public ArtworkResourceBean findResourceByArchiveAndResourceId(String archiveId, String resourceId) {
        // Only resourceId is guarded. archiveId goes into the query as given, and a row must match
        // both ids.
        if (TextUtils.isEmpty(resourceId)) {
            return null;
        }

        List<ArtworkResourceBean> list = daoSession.getArtworkResourceBeanDao().queryBuilder()
                .where(ArtworkResourceBeanDao.Properties.ArchiveId.eq(archiveId))
                .where(ArtworkResourceBeanDao.Properties.ResourceId.eq(resourceId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 插入作品资源
     */
    public void insertResource(ArtworkResourceBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkResourceBeanDao().insert(bean);
    }

    /**
     * 更新作品资源
     */
    public void updateResource(ArtworkResourceBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkResourceBeanDao().update(bean);
    }

    /**
     * 删除指定作品文件
     */
    public void deleteResource(String archiveId, String resourceId) {
        // Deletes only the first row matching both archive id and resource id. Nothing happens
        // when no row matches.
        ArtworkResourceBean resourceBean = findResourceByArchiveAndResourceId(archiveId, resourceId);
        if (daoSession == null || resourceBean == null)
            return;
        daoSession.getArtworkResourceBeanDao().delete(resourceBean);
    }

    /**
     * 保存其他拓展信息
     */
    public void saveResource(ArtworkResourceBean bean) {
        if (bean == null)
            return;
        // Matches on the pair of archive id and resource id. The same resource id under a
        // different archive counts as new and is inserted.
        ArtworkResourceBean artworkResource = findResourceByArchiveAndResourceId(bean.getArchiveId(), bean.getResourceId());
        if (artworkResource == null) {
            insertResource(bean);
        } else {
            bean.id = artworkResource.id;
            updateResource(bean);
        }
    }

    // ----------------------------------------- 作品操作信息 -----------------------------------------

    /**
     * 根据作品档案查询所有作品操作
     */
    @Deprecated
    public List<ArtworkActionBean> getActionsByArchiveNumeric(int archiveNumericId) {
        // A value of 0 is treated as no archive and returns null. Any other value is compared
        // directly against the ArchiveId property.
        if (archiveNumericId == 0) {
            return null;
        }

        return daoSession.getArtworkActionBeanDao().queryBuilder()
                .where(ArtworkActionBeanDao.Properties.ArchiveId.eq(archiveNumericId)).list();
    }

    /**
     * 根据作品档案查询所有作品操作
     */
    public List<ArtworkActionBean> getActionsByArchive(String archiveId) {
        if (TextUtils.isEmpty(archiveId)) {
            return null;
        }

        // No ordering or duplicate removal is applied, unlike getDistinctActionsByArchive.
        return daoSession.getArtworkActionBeanDao().queryBuilder()
                .where(ArtworkActionBeanDao.Properties.ArchiveId.eq(archiveId)).list();
    }

    /**
     * 根据作品档案查询所有作品操作
     */
    public List<ArtworkActionBean> getDistinctActionsByArchive(String archiveId) {
        if (TextUtils.isEmpty(archiveId)) {
            return null;
        }
        // Rows are sorted by OperationTime descending before the set is built. When the set meets
        // a bean equal to one it already holds, it keeps the earlier entry, so the copy with the
        // later operation time survives.
        List<ArtworkActionBean> actionBeans = daoSession.getArtworkActionBeanDao().queryBuilder().where(ArtworkActionBeanDao.Properties.ArchiveId.eq(archiveId))
                .orderDesc(ArtworkActionBeanDao.Properties.OperationTime).list();
        // The LinkedHashSet removes duplicates using ArtworkActionBean's equals and hashCode. It
        // keeps the OperationTime ordering from the query, so the returned list stays newest
        // first.
        HashSet<ArtworkActionBean> hashSet = new LinkedHashSet<>(actionBeans);
        // Copies the set into an ArrayList so callers get a List back. A query with no rows yields
        // an empty list, not null.
        ArrayList<ArtworkActionBean> rslist  = new ArrayList<>(hashSet);
        return rslist;
    }

    /**
     * 根据作品操作id查找作品操作
     */
    public ArtworkActionBean findActionByOperationId(String operationId) {
        if (TextUtils.isEmpty(operationId)) {
            return null;
        }
        // Operation id is the action's business key. When several rows share it, the first is used
        // by both saveAction and this lookup.
        List<ArtworkActionBean> list = daoSession.getArtworkActionBeanDao().queryBuilder()
                .where(ArtworkActionBeanDao.Properties.OperationId.eq(operationId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 插入作品操作
     */
    public void insertAction(ArtworkActionBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkActionBeanDao().insert(bean);
    }

    /**
     * 更新作品操作
     */
    public void updateAction(ArtworkActionBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkActionBeanDao().update(bean);
    }

    //删除所有作品业务分类信息
    public void deleteAllAtcInfos(){
        // Empties the whole AtcInfo table, which is the same operation
        // AtcInfoRepository.deleteAllAtcInfos performs.
        if (daoSession == null)
            return;
        daoSession.getAtcInfoBeanDao().deleteAll();
    }

    /**
     * 删除作品操作
     */
    public void deleteAction(ArtworkActionBean bean) {
        if (daoSession == null || bean == null)
            return;
        daoSession.getArtworkActionBeanDao().delete(bean);
    }

    public void deleteActions(List<ArtworkActionBean> list){
        // A null or empty list returns early. Otherwise every bean in the list is deleted in a
        // single transactional batch.
        if (daoSession == null || list == null || list.size() <= 0)
            return;
        daoSession.getArtworkActionBeanDao().deleteInTx(list);
    }

    /**
     * 保存作品操作
     */
    public void saveAction(ArtworkActionBean bean) {
        if (bean == null)
            return;
        // Keyed by operation id, so repeated saves of one operation overwrite a single row rather
        // than adding duplicates.
        ArtworkActionBean action = findActionByOperationId(bean.getOperationId());
        if (action == null) {
            insertAction(bean);
        } else {
            bean.id = action.id;
            updateAction(bean);
        }
    }
}
