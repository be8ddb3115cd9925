/*
 * Stores templates keyed by templateId on top of the DAO session inherited from BaseRepository.
 * The lookup by templateId returns the first match or null. The delete and save methods both build
 * on that lookup, so they only ever touch that first row. Listing all templates returns them
 * sorted by update time.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.welnelia.database.bean.artwork.ArtworkTemplateBean;
import com.welnelia.database.dao.ArtworkTemplateBeanDao;

import java.util.List;

/**
 * 模板
 */
public class ArtworkTemplateRepository extends BaseRepository {
    public ArtworkTemplateRepository(Context context) {
        super(context);
    }

    /**
     * 插入模板
     */
    public void insertTemplate(ArtworkTemplateBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkTemplateBeanDao().insert(bean);
    }

    /**
     * 查找模板
     */
    public ArtworkTemplateBean findTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        // Queries on the TemplateId property, not the row id. If several rows share the
        // templateId, the first is returned.
        List<ArtworkTemplateBean> list = daoSession.getArtworkTemplateBeanDao().queryBuilder()
                .where(ArtworkTemplateBeanDao.Properties.TemplateId.eq(templateId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 更新模板
     */
    public void updateTemplate(ArtworkTemplateBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkTemplateBeanDao().update(bean);
    }

    /**
     * 删除模板
     */
    public void deleteTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId))
            return;
        // An empty id or a templateId with no stored row leaves the table unchanged.
        ArtworkTemplateBean bean = findTemplate(templateId);
        if (bean == null)
            return;
        daoSession.getArtworkTemplateBeanDao().delete(bean);
    }

    /**
     * 查询所有模板
     */
    public List<ArtworkTemplateBean> getAllTemplates() {
        // Most recently updated templates come first. An empty table gives an empty list.
        return daoSession.getArtworkTemplateBeanDao().queryBuilder().orderDesc(ArtworkTemplateBeanDao.Properties.UpdateTime).list();
    }

    /**
     * 保存模板
     */
    public void saveTemplate(ArtworkTemplateBean bean) {
        if (bean == null)
            return;
        // Keyed by templateId. The stored id is copied so update rewrites that row.
        ArtworkTemplateBean mArtworkTemplateBean = findTemplate(bean.getTemplateId());
        if (mArtworkTemplateBean == null) {
            insertTemplate(bean);
        } else {
            bean.setId(mArtworkTemplateBean.getId());
            updateTemplate(bean);
        }
    }
}
