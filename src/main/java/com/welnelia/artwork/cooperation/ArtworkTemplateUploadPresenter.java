/*
 * Publishes a local artwork as a new server template. The steps are uploading its resource files,
 * creating the template record with its drawing actions as JSON, and then registering each
 * resource against that template. loadResources reads the artwork's resources from the local
 * database into the resources field and starts TemplateResourceUploader, which reports back
 * through the UploadListener methods. createTemplate generates templateId and stores the
 * cooperation, and uploadResourceFile needs both. The resources field must already be filled by
 * loadResources, or no resource records are posted. uploadedCount counts successful registrations,
 * and the progress view is hidden when that count reaches the number of resources.
 */
package com.welnelia.artwork.cooperation;

import android.text.TextUtils;

import app.database.ArtworkDetailRepository;

import com.welnelia.artwork.R;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.cooperation.ActionoperationSetp;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.artwork.e.ArtworkConverter;
import com.welnelia.artwork.e.TemplateKit;
import com.welnelia.artwork.e.TemplateResourceUploader;
import com.welnelia.artwork.contract.view.ArtworkUploadView;
import com.welnelia.database.bean.artwork.detail.ArtworkActionBean;
import com.welnelia.database.bean.artwork.detail.ArtworkResourceBean;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.base.RequestObserver;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.IdUtils;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.NetworkUtils;
import com.fenriza.commoncore.util.PathUtils;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtworkTemplateUploadPresenter extends BasePresenter<ArtworkUploadView> implements TemplateResourceUploader.UploadListener {
    private static final String TAG = "ArtWorkTemplatePresente";
    /**
     * Built from the view's activity in the constructor, so the view must return an activity at
     * that point.
     */
    private final ArtworkDetailRepository database;
    /**
     * Created anew on each loadResources call, with this presenter as its listener.
     */
    private TemplateResourceUploader uploader;
    /**
     * New id generated on each createTemplate call and written into the template request, every
     * action and every resource record.
     */
    private String templateId;
    private ArtworkCooperation cooperation;
    private int uploadedCount = 0;
    /**
     * Local resource rows from the last loadResources call. Their filePath values are what
     * uploadResourceFile registers after the template is created.
     */
    private List<ArtworkResourceBean> resources;

    public ArtworkTemplateUploadPresenter(ArtworkUploadView baseView) {
        this.mView = baseView;
        database = new ArtworkDetailRepository(this.mView.getActivity());
    }

    /**
     * Reads the artwork's distinct actions from the local database and returns them as the JSON of
     * an ArtworkDetail that holds only the action list. The result is an empty string when the
     * database is null, and a detail with an empty action list when no actions are found.
     */
    private String buildActionsJson(String archiveId) {
        String resultJson = "";
        if (database != null) {
            List<ArtworkActionBean> actions = database.getDistinctActionsByArchive(archiveId);
            List<ArtworkDetail.Action> list = new ArrayList<>();
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    ArtworkDetail.Action action = ArtworkConverter.toDetailAction(actions.get(i));
                    ActionoperationSetp step = JsonUtils.fromJson(action.getOperationStep(), ActionoperationSetp.class);
                    // The rewrite applies only when the step parses and both type and pointerEvent
                    // are non-empty. For example, type "rect" with "none" becomes "all", while
                    // "line" or "spline" with "none" stays unchanged.
                    if (step != null && !TextUtils.isEmpty(step.getType()) && !TextUtils.isEmpty(step.getPointerEvent())) {
                        //除弧线和直线外，pointerEvent为none的改为all
                        if (!step.getType().equals("spline") && !step.getType().equals("line") && step.getPointerEvent().equals("none")) {
                            step.setPointerEvent("all");
                            action.setOperationStep(JsonUtils.toJson(step));
                        }
                    }
                    // Reads templateId, so createTemplate must set it before calling this method,
                    // as it does.
                    action.setArchiveId(templateId);//把archiveId设置为模板的id
                    list.add(action);
                }
            }
            ArtworkDetail artworkDetail = new ArtworkDetail();
            artworkDetail.setActions(list);
            resultJson = JsonUtils.toJson(artworkDetail);
        }
        return resultJson;
    }

    /**
     * Converts each local resource row to the detail form and hands the whole list to a new
     * uploader. The uploader's progress, per-file results and completion arrive through the
     * listener methods below. When the database returns null, nothing is uploaded and resources is
     * left null.
     */
    public void loadResources(String archiveId) {
        ArtworkDetailRepository database = new ArtworkDetailRepository(mView.getActivity());
        resources = database.getResourcesByArchive(archiveId);
        if (resources != null) {
            List<ArtworkDetail.ResourceBean> list = new ArrayList<>();
            for (int i = 0; i < resources.size(); i++) {
                list.add(ArtworkConverter.toDetailResource(resources.get(i)));
            }
            uploader = new TemplateResourceUploader(this);
            uploader.uploadResources(list);
        }
    }

    /**
     * With a network connection, categories are requested through TemplateKit and errors are
     * ignored. Without one, the categories TemplateKit has stored locally are shown instead.
     */
    public void loadTemplateClassify() {
        TemplateKit kit = new TemplateKit(mView.getActivity());
        if (NetworkUtils.isNetworkAvailable(mView.getActivity())) {
            kit.requestClassifyInfo(0, new TemplateKit.ClassifyCallback() {
                @Override
                public void onError(Throwable error) {

                }

                @Override
                public void onClassifyInfoLoaded(List<ArtworkTemplateClassifyInfo> result) {
                    if (mView != null) {
                        mView.showTemplateClasses(result);
                    }
                }
            });
        } else {
            List<ArtworkTemplateClassifyInfo> local = kit.getLocalClassifyInfo();
            if (mView != null) {
                mView.showTemplateClasses(local);
            }
        }
    }

    /**
     * An empty usePrice is sent as "0". The cooperation is kept for uploadResourceFile and
     * onFileUploaded.
     */
    public void createTemplate(ArtworkCooperation other, String typeId, String name, String description, String usePrice) {
        if (TextUtils.isEmpty(usePrice)) usePrice = "0"; //不输入默认为0
        cooperation = other;
        // Generated before buildActionsJson is called below, because that method stamps this id
        // onto every action.
        templateId = IdUtils.generateId();//生成新的主键id
        HashMap<String, String> paramMap = new HashMap<>(10);
        paramMap.put("id", templateId);
        paramMap.put("typeId", typeId);
        paramMap.put("name", name);
        paramMap.put("image", other.getThumbImg());
        paramMap.put("price", usePrice);
        paramMap.put("status", String.valueOf(9));
        paramMap.put("createTime", String.valueOf(other.getCreateTime()));
        // An update time of zero or less falls back to the create time: createTime 1000 with
        // updateTime 0 sends 1000 for both.
        paramMap.put("updateTime", String.valueOf(other.getUpdateTime() <= 0 ? other.getCreateTime() : other.getUpdateTime()));
        paramMap.put("ownerId", CommonCore.getInstance().getUserInfo().id);
        paramMap.put("content", buildActionsJson(other.getId()));
        if (!TextUtils.isEmpty(description)) paramMap.put("description", description);

        String signParamMap = JsonUtils.toJson(paramMap);
        Map<String, String> signedParamMap = ApiHelper.getParamMap(signParamMap);

        ArtworkApiFactory.getApiService().addTemplate(signedParamMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<HttpResult<String>>() {
                    @Override
                    public void onRequestResponse(HttpResult<String> result) {
                        if (result.isSuccess()) {
                            if (mView != null) {
                                // The loop only subscribes one request per resource, so
                                // hideProgress runs right after the subscriptions start. The
                                // per-resource observer also hides progress once all registrations
                                // have succeeded.
                                if (resources != null && resources.size() > 0) {
                                    for (int i = 0; i < resources.size(); i++) {
                                        ArtworkResourceBean onResource = resources.get(i);
                                        uploadResourceFile(onResource.filePath);
                                    }
                                }
                                mView.hideProgress();
                            }
                        } else {
                            // A server-side refusal reports a fixed failure text to the view,
                            // while a transport failure passes the error message on instead.
                            if (mView != null) {
                                mView.onFileUploaded("模板创建失败");
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(int errCode, String message) {
                        if (mView != null) {
                            mView.onFileUploaded(message);
                        }
                    }
                });
    }

    /**
     * 创建模板详情时，调用上传每个资源文件
     *
     * @param filePath
     */
    private void uploadResourceFile(String filePath) {
        // Nothing is sent without a template id or file path. The stored file is found under the
        // cooperation's id, and its name comes from that resolved path.
        if (!TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(filePath)) {
            HashMap<String, String> paramMap = new HashMap<>(5);
            String newFileName = FileUtils2.getResourcePath(cooperation.getId(), filePath);
            String filename = FileUtils2.getFileName(newFileName);
            PathUtils.getFileHash(newFileName);
            // Each resource record gets its own generated id and is linked to the template by
            // templateId.
            paramMap.put("id", IdUtils.generateId());
            paramMap.put("templateId", templateId);
            paramMap.put("filePath", filePath);
            paramMap.put("fileName", filename);
            paramMap.put("uploadTime", String.valueOf(TimeUtils.now()));
            paramMap.put("status", String.valueOf(9));
            String signParamMap = JsonUtils.toJson(paramMap);
            Map<String, String> signedParamMap = ApiHelper.getParamMap(signParamMap);

            ArtworkApiFactory.getApiService().addTemplateResource(signedParamMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<String>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(HttpResult<String> result) {
                            if (result.isSuccess()) {
                                // With 3 resources, hideProgress runs when the third successful
                                // registration brings the count to 3. A failure does not add to
                                // the count, so progress stays until the view handles the failure
                                // message.
                                uploadedCount++;
                                if (resources != null && resources.size() == uploadedCount) {
                                    if (mView != null) {
                                        mView.hideProgress();
                                    }
                                }
                            } else {
                                if (mView != null) {
                                    mView.onFileUploaded("资源关联失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.onFileUploaded(e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onFileUploaded(String path) {
        if (cooperation != null && cooperation.getThumbImg() != null) {
            if (cooperation.getThumbImg().equals(path)) {

            }
        }
    }

    /**
     * Upload errors reach the view through the same onFileUploaded call that createTemplate uses
     * for failure text. The status code is not passed on.
     */
    @Override
    public void onUploadError(String message, int status) {
        if (mView != null) {
            mView.onFileUploaded(message);
        }
    }

    /**
     * Logs the file size, count and total progress, then passes them to the view unchanged.
     */
    @Override
    public void onFileProgress(FileUploadInfo fileInfo, int max, long progress) {
        LogUtils.log(TAG, "onUploadProgress_fileSize:" + fileInfo.fileSize + " count:" + max + " totalProgress:" + progress);
        if (mView != null) {
            mView.showUploadProgress(fileInfo, max, progress);
        }
    }

    /**
     * Passes the uploader's total count and current index to the view, for example 5 and 2.
     */
    @Override
    public void onFileIndexChanged(int totalCount, int currentIndex) {
        LogUtils.log(TAG, "onUploadFileCount_max:" + totalCount + " count:" + currentIndex);
        if (mView != null) {
            mView.onFileIndexChanged(totalCount, currentIndex);
        }
    }

    /**
     * The toast is shown even when the view is gone. The view is told only if it is still present.
     */
    @Override
    public void onAllUploaded() {
        ToastUtils.show(R.string.template_yet_upload);
        if (mView != null) {
            mView.onAllUploaded();
        }
    }
}
