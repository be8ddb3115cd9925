/*
 * Lists templates by category, loads one template's details, downloads its resource files, and
 * then opens the editor on a new artwork made from that template. loadTemplateDetail stores the
 * template and starts resourceDownloader.loadTemplates. The downloader reports back through the
 * DownloadCallback methods, and onAllDownloaded either calls openTemplateEditor or refreshes the
 * view. openTemplateEditor reads the shared templateDetail field, so it relies on
 * loadTemplateDetail having stored a template with status 9. It then copies the downloaded files
 * into a folder named after a freshly generated archive id, before starting ArtworkEditActivity.
 */
package com.welnelia.artwork.cooperation;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.database.ArtworkTemplateRepository;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.bean.template.ArtworkTemplateDetail;
import com.welnelia.artwork.bean.template.TemplateResource;
import com.welnelia.artwork.e.ArtworkConverter;
import com.welnelia.artwork.e.TemplateResourceDownloader;
import com.welnelia.artwork.contract.view.ArtworkDetailView;
import com.welnelia.artwork.mvp.ui.activity.ArtworkEditActivity;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.IdUtils;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtworkTemplatePresenter extends BasePresenter<ArtworkDetailView> implements TemplateResourceDownloader.DownloadCallback {
    private static final String TAG = "ArtWorkTemplatePresente";
    /**
     * A single downloader shared by downloadResources and loadTemplateDetail; each of them makes
     * this presenter its listener before starting work.
     */
    private final TemplateResourceDownloader resourceDownloader;
    private final ArtworkTemplateRepository database;
    /**
     * Set at the start of loadTemplateDetail and replaced by the server's version when that
     * version has status 9; openTemplateEditor uses whatever value is stored here.
     */
    private ArtworkTemplateDetail templateDetail;

    /**
     * The view must already return its activity here, because the repository is created from it at
     * construction time.
     */
    public ArtworkTemplatePresenter(ArtworkDetailView baseView) {
        this.mView = baseView;
        this.database = new ArtworkTemplateRepository(this.mView.getActivity());
        resourceDownloader = new TemplateResourceDownloader();
    }

    public void onTemplateChanged(String templateId) {

    }

    /**
     * Passes the downloader's file count to the view unchanged, for example 2 of 5.
     */
    @Override
    public void onCountChanged(int fileCount, int total) {
        if (mView != null) {
            mView.showProgressCount(fileCount, total);
        }
    }

    /**
     * Queues each template's preview image that is missing on disk, named from its image value
     * plus ".jpg". The loading state is shown and the download started only if at least one file
     * is queued, so an empty list leaves the view as it was.
     */
    public void downloadResources(List<ArtworkTemplateDetail> templates) {
        if (templates != null && templates.size() > 0) {
            List<TemplateResource> list = new ArrayList<>();
            for (int i = 0; i < templates.size(); i++) {
                ArtworkTemplateDetail template = templates.get(i);
                TemplateResource resource = new TemplateResource();
                String fileName = template.getImage();
                if (!TextUtils.isEmpty(fileName)) {
                    if (!FileUtils2.isFileExists(FileUtils2.findDownloadedFile(template.getId(), fileName))) {
                        resource.setFileName(fileName + ".jpg");
                        resource.setFilePath(fileName);
                        resource.setStatus(9);
                        resource.setTemplateId(template.getId());
                        list.add(resource);
                    }
                }
            }
            if (resourceDownloader != null) {
                if (list.size() > 0) {
                    if (mView != null) {
                        mView.setLoading(true);
                    }
                    resourceDownloader.setListener(this);
                    resourceDownloader.startDownload(false, list);
                }
            }
        }
    }

    public void previewTemplates(List<ArtworkTemplateDetail> templates) {
        if (templates != null && templates.size() > 0) {
            new ArrayList<>();
            for (int i = 0; i < templates.size(); i++) {
                ArtworkTemplateDetail template = templates.get(i);
            }
        }
    }

    /**
     * Requests one page of 12 templates in category classifyId, with the page number taken from
     * the controller. The controller's observer delivers the result to the view on the main
     * thread.
     */
    public void loadTemplatesByClassify(int classifyId, PageController<ArtworkTemplateDetail> controller) {
        if (mView == null)
            return;
        mView.showLoading(TAG);
        HashMap<String, String> paramMap = new HashMap<>(4);
        paramMap.put("page", String.valueOf(controller.getPageNumber()));
        paramMap.put("pageSize", String.valueOf(12));
        paramMap.put("typeId", String.valueOf(classifyId));
        String signParamMap = JsonUtils.toJson(paramMap);
        Map<String, String> signedParamMap = ApiHelper.getParamMap(signParamMap);

        ArtworkApiFactory.getApiService().listTemplates(signedParamMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(controller.createObserver("loadTemplatesByClassify", mView));
    }

    //按id加载模板详情，成功后下载模板资源
    public void loadTemplateDetail(ArtworkTemplateDetail template) {
        if (mView == null)
            return;
        // Stored before the request so that the field refers to the chosen template even while the
        // response is pending.
        templateDetail = template;
        mView.showLoading(TAG);
        HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("id", template.getId());
        String signParamMap = JsonUtils.toJson(paramMap);
        Map<String, String> signedParamMap = ApiHelper.getParamMap(signParamMap);
        ArtworkApiFactory.getApiService().editTemplate(signedParamMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HttpResult<ArtworkTemplateDetail>>() {
                    @Override
                    public void onRequestResponse(HttpResult<ArtworkTemplateDetail> result) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                        ArtworkTemplateDetail data = result.data;
                        if (result.isSuccess() && data != null) {
                            // Only a template with status 9 replaces the stored one and starts a
                            // resource download. With any other status, the loading indicator is
                            // hidden and nothing more happens.
                            if (data.getStatus() == 9) {
                                templateDetail = data;
                                long updateTime = templateDetail.getUpdateTime();
                                // The listener is set before loadTemplates so that the completion
                                // callback reaches onAllDownloaded and the editor can open.
                                resourceDownloader.setListener(ArtworkTemplatePresenter.this);
                                resourceDownloader.loadTemplates(templateDetail.getId());
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(int errCode, String message) {
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }

    //模板的所有资源文件已经下载完成
    @Override
    public void onAllDownloaded(boolean successful, List<TemplateResource> resources) {
        // The view calls are posted to the activity's UI thread, so they run there whatever thread
        // the downloader calls back on. The view's enabled state follows the success flag in both
        // branches.
        if (mView != null && mView.getActivity() != null) {
            mView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (successful) {
                        openTemplateEditor(resources);//成功
                    } else {
                        mView.refresh();//资源没有下载全，重新刷新试试
                    }
                    mView.setEnabled(successful);
                }
            });

        }
    }

    @Override
    public void onDownloadSaved(String sourcePath, String destPath, String fileName) {

    }

    /**
     * Each failed file shows the same toast, so a download with three failures shows it three
     * times.
     */
    @Override
    public void onDownloadFailed(String type, TemplateResource source) {
        if (mView == null || mView.getActivity() == null) return;
        ToastUtils.show(mView.getActivity().getString(R.string.template_resource_download_error));
    }

    /**
     * The downloader's progress value, file index and maximum go straight to the view.
     */
    @Override
    public void onProgress(long progress, int index, long max) {
        if (mView != null) {
            mView.showSaveResult(progress, index, max);
        }
    }

    /**
     * Nothing happens unless the stored template has status 9. That is the same check
     * loadTemplateDetail makes before starting the download.
     */
    private void openTemplateEditor(List<TemplateResource> resources) {
        if (templateDetail == null || templateDetail.getStatus() != 9) {
            return;
        }
        // One generated id serves as the new artwork's id, its folder name, and the archive id on
        // every resource and action. The same timestamp is used for the create time, the update
        // time and the formatted display name.
        String archiveId = IdUtils.generateId();
        long time = TimeUtils.now();
        String name = TimeUtils.format(time);
        int owner = UserManager.getInstance().getUserIdAsInt();
        String ownerName = UserManager.getInstance().getLoginName();

        //根据json脚本文件生成new的包含绘画路径的图纸
        ArtworkCooperation other = new ArtworkCooperation();
        other.setCreateTime(time);
        other.setId(archiveId);
        other.setName(name);
        other.setOwner(owner);
        other.setOwnerName(ownerName);
        other.setStatus(9);
        other.setType(1);
        other.setUpdateTime(time);
        other.setCooperate(false);

        // The template's content JSON becomes the starting ArtworkDetail. Its owner, id, name,
        // status and times are then overwritten so that it belongs to the current user and the new
        // id.
        Gson gson = new Gson();
        String content = templateDetail.getContent();
        ArtworkDetail detail = gson.fromJson(content, ArtworkDetail.class);
        detail.setId(archiveId);
        detail.setCreateTime(time);
        detail.setName(name);
        detail.setOwner(owner);
        detail.setOwnerName(ownerName);
        detail.setStatus(9);
        detail.setType(1);
        detail.setUpdateTime(time);

        //存储资源图片
        if (resources != null && resources.size() > 0) {
            List<ArtworkDetail.ResourceBean> list = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                TemplateResource resource = resources.get(i);
                //导入到新的json文件的id文件夹下
                File oldFile = new File(FileUtils2.getResourcePath(resource.getTemplateId(), resource.getFilePath()));
                String newRoot = StorageConstants.DOCUMENT_DIR + File.separator + archiveId + File.separator;
                if (!FileUtils2.copyFile(oldFile, newRoot, resource.getFileName())) {
                    LogUtils.log(TAG, "文件拷贝失败");
                }
                //生成新的resourceBean
                list.add(ArtworkConverter.newResourceFromTemplate(archiveId, resource));
            }
            // Resources are set only when the download returned some. Otherwise the detail keeps
            // whatever resource list the template content contained.
            detail.setResources(list);
        }

        // Every action is pointed at the new artwork id so that its steps belong to the copy and
        // not to the template.
        if (detail != null && detail.getActions() != null) {
            List<ArtworkDetail.Action> actions = detail.getActions();
            for (int i = 0; i < actions.size(); i++) {
                actions.get(i).setArchiveId(detail.getId());
            }
        }

        // Needs mView and its activity; onAllDownloaded checks both before calling this method.
        ArtworkEditActivity.start(mView.getActivity(), other, detail);
    }
}
