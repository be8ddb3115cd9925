/*
 * Reads and writes video edit drafts and their pasters through the session inherited from
 * BaseRepository. A draft row is loaded or listed first, and its pasters are then fetched by a
 * second query on draftCreateTime and attached to pasterInfos. createTime therefore acts as the
 * join key and must not change once pasters point at it. Draft writes and paster writes are
 * separate calls, and nothing here groups them in one transaction.
 */
package app.database.draft.dao;

import android.content.Context;

import com.welnelia.database.bean.VideoDraftPaster;
import com.welnelia.database.bean.VideoEditDraftBean;
import com.welnelia.database.dao.VideoDraftPasterDao;
import com.welnelia.database.dao.VideoEditDraftBeanDao;

import java.util.List;

import app.database.BaseRepository;

/**
 * 视频编辑草稿及其贴纸。贴纸以 draftCreateTime 关联草稿的 createTime，读草稿时一并读出。
 */
public class VideoDraftDao extends BaseRepository {

    public VideoDraftDao(Context context) {
        super(context);
    }

    /**
     * 按草稿id查找草稿，没有时返回 null
     */
    public VideoEditDraftBean getDraft(long id) {
        VideoEditDraftBean draft = daoSession.getVideoEditDraftBeanDao().load(id);
        if (draft != null) {
            // Only a found draft gets the paster lookup; a missing id returns null with no further
            // query.
            draft.pasterInfos = getPasters(draft.createTime);
        }
        return draft;
    }

    /**
     * 查询所有草稿，最近修改的在前
     */
    public List<VideoEditDraftBean> getAllDrafts() {
        List<VideoEditDraftBean> drafts = daoSession.getVideoEditDraftBeanDao().queryBuilder()
                .orderDesc(VideoEditDraftBeanDao.Properties.ModifyTime).list();
        // One paster query runs per draft, so listing n drafts costs n + 1 queries.
        for (VideoEditDraftBean draft : drafts) {
            draft.pasterInfos = getPasters(draft.createTime);
        }
        return drafts;
    }

    /**
     * 保存草稿：没有id时新增，有id时覆盖该行
     */
    public void saveDraft(VideoEditDraftBean draft) {
        if (draft == null)
            return;
        daoSession.getVideoEditDraftBeanDao().insertOrReplace(draft);
    }

    /**
     * 插入贴纸，调用方先设好 draftCreateTime
     */
    public void insertPaster(VideoDraftPaster paster) {
        if (paster == null)
            return;
        daoSession.getVideoDraftPasterDao().insert(paster);
    }

    /**
     * 删除某个草稿（按创建时间）的所有贴纸
     */
    public void deletePasters(long draftCreateTime) {
        daoSession.getVideoDraftPasterDao().queryBuilder()
                .where(VideoDraftPasterDao.Properties.DraftCreateTime.eq(draftCreateTime))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete bypasses the session's entity cache, so detachAll drops every cached
        // paster, not just this draft's, to keep later loads from returning deleted rows.
        daoSession.getVideoDraftPasterDao().detachAll();
    }

    private List<VideoDraftPaster> getPasters(long draftCreateTime) {
        return daoSession.getVideoDraftPasterDao().queryBuilder()
                .where(VideoDraftPasterDao.Properties.DraftCreateTime.eq(draftCreateTime)).list();
    }
}
