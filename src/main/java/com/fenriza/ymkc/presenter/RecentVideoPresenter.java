/*
 * Builds the recent-video list for a HolderView from locally stored video edit drafts. It reads
 * all drafts through VideoDraftDao on the calling thread and copies each draft's path, id, title,
 * times and duration into a ResRecentVideo, keeping the order the DAO returns.
 */
package com.fenriza.ymkc.presenter;

import app.database.draft.dao.VideoDraftDao;
import com.welnelia.database.bean.VideoEditDraftBean;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.ymkc.bean.info.ResRecentVideo;
import com.fenriza.ymkc.filelist.view.HolderView;

import java.util.ArrayList;
import java.util.List;

public class RecentVideoPresenter extends BasePresenter<HolderView> {

    public RecentVideoPresenter(HolderView mView) {
        this.mView = mView;
    }

    public List<ResRecentVideo> loadRecentVideos() {
        // mView must be set before this call, because its activity is used as the DAO's context.
        VideoDraftDao videoEditDraftDao = new VideoDraftDao(mView.getActivity());
        List<VideoEditDraftBean> allVideoDraftList = videoEditDraftDao.getAllDrafts();
        List<ResRecentVideo> pageList = new ArrayList<>();
        // A null or empty draft list yields an empty list, never null.
        if (allVideoDraftList != null && allVideoDraftList.size() > 0) {
            for (int i = 0; i < allVideoDraftList.size(); i++) {
                VideoEditDraftBean draftBean = allVideoDraftList.get(i);
                ResRecentVideo video = new ResRecentVideo();
                video.setFilePath(draftBean.videoPath);
                // Each entry keeps its draft's id as sqlId, so the result links back to the stored
                // draft.
                video.setSqlId(draftBean.id);
                video.setTitle(draftBean.title);
                video.setCreateTime(draftBean.createTime);
                video.setModifyTime(draftBean.modifyTime);
                video.setDuration(draftBean.duration);
                pageList.add(video);
            }
        }
        return pageList;
    }
}
