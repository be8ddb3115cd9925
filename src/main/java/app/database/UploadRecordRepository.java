/*
 * Tracks file upload records keyed by a long fileId. The lookup by fileId returns the first match
 * or null, and the delete and save methods build on it. Saving a record for an existing fileId
 * updates that row instead of adding another. Pending uploads are the records whose IsUpload flag
 * is false, and those can be listed or counted.
 */
package app.database;

import android.content.Context;

import com.welnelia.database.bean.file.UploadRecordBean;
import com.welnelia.database.dao.UploadRecordBeanDao;

import java.util.List;

public class UploadRecordRepository extends BaseRepository {
    public UploadRecordRepository(Context context) {
        super(context);
    }

    /**
     * 插入数据
     *
     * @param record
     */
    public void insertUploadRecord(UploadRecordBean record) {
        if (record == null)
            return;
        daoSession.getUploadRecordBeanDao().insert(record);
    }

    /**
     * 查找数据
     *
     * @param fileId
     * @return
     */
    public UploadRecordBean findUploadRecordByFileId(long fileId) {
        // No guard on fileId, so any value, including 0, is queried. The first matching record is
        // returned.
        List<UploadRecordBean> list = daoSession.getUploadRecordBeanDao().queryBuilder()
                .where(UploadRecordBeanDao.Properties.FileId.eq(fileId)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 查询数据
     *
     * @return
     */
    public List<UploadRecordBean> getAllUploadRecords() {
        return daoSession.getUploadRecordBeanDao().queryBuilder().list();
    }

    /**
     * 查询待上传数据
     *
     * @return
     */
    public List<UploadRecordBean> getPendingUploadRecords() {
        // Selects only records with IsUpload false. Records marked as uploaded are left out.
        return daoSession.getUploadRecordBeanDao().queryBuilder()
                .where(UploadRecordBeanDao.Properties.IsUpload.eq(false))
                .list();
    }

    /**
     * 更新数据
     */
    public void updateUploadRecord(UploadRecordBean record) {
        if (record == null)
            return;
        daoSession.getUploadRecordBeanDao().update(record);
    }

    /**
     * 删除数据
     *
     * @param fileId
     */
    public void deleteUploadRecordByFileId(long fileId) {
        // Deletes only the first record for the fileId. Nothing happens when none exists.
        UploadRecordBean record = findUploadRecordByFileId(fileId);
        if (record == null)
            return;
        daoSession.getUploadRecordBeanDao().delete(record);
    }

    /**
     * 获取待上传的记录数
     * @return
     */
    public int getPendingUploadCount() {
        // Runs the same IsUpload false query as getPendingUploadRecords and counts by loading the
        // full list. An empty result gives 0.
        List<UploadRecordBean> list = daoSession.getUploadRecordBeanDao().queryBuilder()
                .where(UploadRecordBeanDao.Properties.IsUpload.eq(false))
                .list();
        return list != null ? list.size() : 0;
    }

    /**
     * 保存数据
     *
     * @param recordBean
     */
    public void saveUploadRecord(UploadRecordBean recordBean) {
        if (recordBean == null)
            return;
        // Keyed by fileId. The stored id is copied so update rewrites the existing row.
        UploadRecordBean existing = findUploadRecordByFileId(recordBean.fileId);
        if (existing == null)
            insertUploadRecord(recordBean);
        else {
            recordBean.id = existing.id;
            updateUploadRecord(recordBean);
        }
    }
}
