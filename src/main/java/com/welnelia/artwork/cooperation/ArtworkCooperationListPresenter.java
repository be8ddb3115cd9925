/*
 * Fetches pages of cooperation entries from the server and downloads any of their thumbnails that
 * are not already on disk. loadCooperationPage puts the page request into a signed parameter map,
 * runs it on the io scheduler, and hands the result to the PageController's observer on the main
 * thread. downloadThumbnails builds a list of missing thumbnails for the shared
 * TemplateResourceDownloader and registers this presenter as its callback. Of all the callbacks,
 * only onAllDownloaded does anything: it asks the view to refresh.
 */
package com.welnelia.artwork.cooperation;

import android.text.TextUtils;

import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.template.TemplateResource;
import com.welnelia.artwork.e.TemplateResourceDownloader;
import com.welnelia.artwork.contract.view.ArtworkRefreshView;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtworkCooperationListPresenter extends BasePresenter<ArtworkRefreshView> implements TemplateResourceDownloader.DownloadCallback {
    /**
     * Created once per presenter and reused by every downloadThumbnails call; each call sets this
     * presenter as its listener again.
     */
    private final TemplateResourceDownloader downloader;

    public ArtworkCooperationListPresenter(ArtworkRefreshView baseView) {
        super(baseView);
        downloader = new TemplateResourceDownloader();
    }

    /**
     * The page number comes from the controller and the page size is fixed at 10, so page 3 asks
     * for entries 21 to 30 if the server counts pages from 1. The map is turned into JSON and then
     * through ApiHelper.getParamMap into the map that is sent.
     */
    public void loadCooperationPage(PageController<ArtworkCooperation> controller) {
        HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("page", String.valueOf(controller.getPageNumber()));
        paramMap.put("pageSize", String.valueOf(10));
        String signParamMap = JsonUtils.toJson(paramMap);
        Map<String, String> signedParamMap = ApiHelper.getParamMap(signParamMap);

        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the controller's observer, tagged with the endpoint path, delivers it to the view.
        ArtworkApiFactory.getApiService().listCooperations(signedParamMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(controller.createObserver("/api/archiveCooperate/list", mView));
    }

    /**
     * A null or empty list does nothing. Otherwise the download is started even if every thumbnail
     * already exists, in which case startDownload receives an empty list.
     */
    public void downloadThumbnails(List<ArtworkCooperation> cooperations) {
        if (cooperations != null && cooperations.size() > 0) {
            List<TemplateResource> list = new ArrayList<>();
            for (int i = 0; i < cooperations.size(); i++) {
                ArtworkCooperation cooperation = cooperations.get(i);
                TemplateResource resource = new TemplateResource();
                String fileName = cooperation.getThumbImg();
                // Entries without a thumbnail name are skipped. For thumbImg "abc" on entry id
                // "7", nothing is queued if the file found for ("7", "abc") exists; if not, it is
                // queued with file name "abc.jpg", path "abc" and status 9.
                if (!TextUtils.isEmpty(fileName)) {
                    if (!FileUtils2.isFileExists(FileUtils2.findDownloadedFile(cooperation.getId(), fileName))) {
                        resource.setFileName(fileName + ".jpg");
                        resource.setFilePath(fileName);
                        resource.setStatus(9);
                        resource.setTemplateId(cooperation.getId());
                        list.add(resource);
                    }
                }
            }
            downloader.setListener(this);
            downloader.startDownload(false, list);
        }
    }

    @Override
    public void onCountChanged(int count, int total) {

    }

    @Override
    public void onProgress(long progress, int index, long max) {

    }

    /**
     * Refreshes the view whether or not every file succeeded; the results list is not read.
     */
    @Override
    public void onAllDownloaded(boolean successful, List<TemplateResource> results) {
        if (mView != null) {
            mView.refresh();
        }
    }

    @Override
    public void onDownloadFailed(String type, TemplateResource source) {

    }

    @Override
    public void onDownloadSaved(String type, String path, String source) {
    }
}
