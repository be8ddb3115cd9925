/*
 * Stores artwork records, which callers read one at a time by the artwork's string id or all
 * together. saveArtwork and deleteArtwork both go through findArtwork, so both act only on the
 * first row carrying that id. Listing all artworks returns them sorted by update time.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import com.welnelia.database.bean.ArtworkBean;
import com.welnelia.database.dao.ArtworkBeanDao;

import java.util.List;

/**
 * Artworks are looked up by their own string id; the table's key is the row id, so saveArtwork
 * copies the stored row id across before updating.
 */
public class ArtworkRepository extends BaseRepository {
    public ArtworkRepository(Context context) {
        super(context);
    }

    /**
     * 插入作品
     */
    public void insertArtwork(ArtworkBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkBeanDao().insert(bean);
    }

    /**
     * 查找作品
     */
    public ArtworkBean findArtwork(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Id here is the artwork's own string id, not the row key. The first matching row is
        // returned.
        List<ArtworkBean> list = daoSession.getArtworkBeanDao().queryBuilder()
                .where(ArtworkBeanDao.Properties.Id.eq(id)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 更新作品
     */
    public void updateArtwork(ArtworkBean bean) {
        if (bean == null)
            return;
        daoSession.getArtworkBeanDao().update(bean);
    }

    /**
     * 删除作品
     */
    public void deleteArtwork(String artworkId) {
        if (TextUtils.isEmpty(artworkId))
            return;
        ArtworkBean bean = findArtwork(artworkId);
        if (bean == null)
            return;
        daoSession.getArtworkBeanDao().delete(bean);
    }

    /**
     * 查询所有作品
     */
    public List<ArtworkBean> getAllArtworks() {
        // Returns every artwork with the most recent UpdateTime first, or an empty list when the
        // table has none.
        return daoSession.getArtworkBeanDao().queryBuilder().orderDesc(ArtworkBeanDao.Properties.UpdateTime).list();
    }

    /**
     * 保存作品
     */
    public void saveArtwork(ArtworkBean bean) {
        if (bean == null)
            return;
        ArtworkBean mArtworkBean = findArtwork(bean.getId());
        if (mArtworkBean == null) {
            insertArtwork(bean);
        } else {
            // For example, if a stored artwork "w1" has row id 12, the incoming bean takes row id
            // 12 and update overwrites that row instead of adding a second "w1".
            bean.setRowId(mArtworkBean.getRowId());
            updateArtwork(bean);
        }
    }
}
