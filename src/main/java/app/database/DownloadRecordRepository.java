/*
 * Tracks file download records, each identified by the pair of a hash code and a parent path.
 * Lookups by that pair return the first match or null. Delete and save build on that lookup, so
 * saving a record for an existing pair updates it in place. Pending downloads are the records
 * whose Status is 0 or 1, and the count method measures that same set.
 */
package app.database;

import android.content.Context;

import com.welnelia.database.bean.file.DownloadRecordBean;
import com.welnelia.database.dao.DownloadRecordBeanDao;

import java.util.List;

/**
 * 文件下载记录
 */
public class DownloadRecordRepository extends BaseRepository {
    public DownloadRecordRepository(Context context) {
        super(context);
    }

    /**
     * 插入数据
     *
     * @param record
     */
    public void insertDownloadRecord(DownloadRecordBean record) {
        if (record == null)
            return;
        daoSession.getDownloadRecordBeanDao().insert(record);
    }

    /**
     * 查找数据
     *
     * @param hashCode
     * @return
     */
    public DownloadRecordBean findDownloadRecord(String hashCode, String parentPath) {
        // Both conditions must match, so the same hash code under two parent paths gives two
        // separate records. Neither argument is checked for null or emptiness before querying.
        List<DownloadRecordBean> list = daoSession.getDownloadRecordBeanDao().queryBuilder()
                .where(DownloadRecordBeanDao.Properties.HashCode.eq(hashCode))
                .where(DownloadRecordBeanDao.Properties.ParentPath.eq(parentPath)).list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 查询数据
     *
     * @return
     */
    public List<DownloadRecordBean> getAllDownloadRecords() {
        return daoSession.getDownloadRecordBeanDao().queryBuilder().list();
    }

    /**
     * 更新数据
     */
    public void updateDownloadRecord(DownloadRecordBean record) {
        if (record == null)
            return;
        daoSession.getDownloadRecordBeanDao().update(record);
    }

    /**
     * 删除数据
     *
     * @param hashCode
     */
    public void deleteDownloadRecord(String hashCode, String parentPath) {
        // Deletes only the first record for the hash code and parent path pair. Nothing happens
        // when no record matches.
        DownloadRecordBean downloadRecordBean = findDownloadRecord(hashCode, parentPath);
        if (downloadRecordBean == null)
            return;
        daoSession.getDownloadRecordBeanDao().delete(downloadRecordBean);
    }

    /**
     * 保存数据
     *
     * @param recordBean
     */
    public void saveDownloadRecord(DownloadRecordBean recordBean) {
        if (recordBean == null)
            return;
        // For example, if a stored record for hash "h" under path "/d" has id 3, the incoming
        // record takes id 3 and overwrites it. A new pair is inserted instead.
        DownloadRecordBean bean = findDownloadRecord(recordBean.getHashCode(), recordBean.getParentPath());
        if (bean != null) {
            recordBean.setId(bean.getId());
            updateDownloadRecord(recordBean);
        } else {
            insertDownloadRecord(recordBean);
        }
    }

    /**
     * 获取待下载列表(状态为0或1)
     *
     * @return
     */
    public List<DownloadRecordBean> getPendingDownloads() {
        // whereOr combines the two conditions, so a record is pending when its Status is either 0
        // or 1. Any other status is excluded.
        return daoSession.getDownloadRecordBeanDao().queryBuilder()
                .whereOr(DownloadRecordBeanDao.Properties.Status.eq(0),
                        DownloadRecordBeanDao.Properties.Status.eq(1))
                .list();
    }

    public int getDownloadCount() {
        // Counts by loading the full pending list and taking its size. No rows gives 0.
        List<DownloadRecordBean> list = getPendingDownloads();
        return list == null ? 0 : list.size();
    }

}
