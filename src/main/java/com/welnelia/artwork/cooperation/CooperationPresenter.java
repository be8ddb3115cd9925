/*
 * Turns user actions on artwork cooperation items into dialogs, server requests and view updates:
 * delete, rename, upload, invite, share and thumbnail download. Each network action builds a JSON
 * body and wraps it through ApiHelper into a parameter map. The call runs on the io scheduler and
 * its result is delivered on the Android main thread, where the view is updated. Items whose
 * isCooperate() is false are deleted or renamed locally, while cooperating items go through the
 * server first. The presenter is the callback of its lazily created uploader and the listener of
 * its downloader, relaying progress to the view and marking local records as cooperating. The
 * cooperation field is filled by startCooperation or sendInvite and read later by inviteContacts
 * and shareWithContacts, so one of those must run first.
 */
package com.welnelia.artwork.cooperation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.ArtworkDownloadBean;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.bean.cooperation.CooperationReqBean;
import com.welnelia.artwork.api.ArtworkApiFactory;
import com.welnelia.artwork.dialog.action.ArtworkDeleteHelper;
import com.welnelia.artwork.e.ArtworkConverter;
import com.welnelia.artwork.e.ArtworkEvents;
import com.welnelia.artwork.e.ArtworkResourceDownloader;
import com.welnelia.artwork.e.ArtworkUploader;
import com.welnelia.artwork.contract.view.ArtworkCooperateView;
import com.welnelia.database.bean.artwork.ArpInfoBean;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.welnelia.localfile.fileexplorer.ui.dialog.EditDialog;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BasePresenter;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.dialog.WarningDialog;

import app.database.ArtworkCooperateRepository;
import app.database.ArtworkRepository;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the view passed to the constructor; several uploader callbacks check mView for null, while
 * the request observers call it directly.
 */
public class CooperationPresenter extends BasePresenter<ArtworkCooperateView>
        implements ArtworkUploader.UploadCallback, ArtworkResourceDownloader.DownloadListener {

    /**
     * Item stored by startCooperation (only for its owner) or by sendInvite; while it is null,
     * inviteContacts returns without doing anything.
     */
    private ArtworkCooperation cooperation;
    /**
     * Created on first use by ensureUploader, so it is only read after that call.
     */
    private ArtworkUploader uploader;
    /**
     * Assigned once in the constructor and never reassigned in this class.
     */
    private ArtworkResourceDownloader downloader;

    /**
     * Registers this presenter with the downloader at once; the uploader is not created until
     * upload runs.
     */
    public CooperationPresenter(ArtworkCooperateView mView) {
        this.mView = mView;
        this.downloader = new ArtworkResourceDownloader();
        this.downloader.setListener(this);
    }

    public void onAttach(Activity activity, ArtworkCooperation cooperation) {
    }

    public void onCancelUpload(final Context ctx, ArtworkCooperation cooperation) {
    }

    /**
     * Asks the server to remove a cooperating archive and deletes the local copy afterwards. It
     * returns silently for a null context, a null item or a non-cooperating item, which
     * confirmDelete deletes locally instead.
     */
    private void removeCloudArchive(final Context context, final ArtworkCooperation cooperation) {
        if (context == null || cooperation == null || !cooperation.isCooperate()) {
            return;
        }

        // The id is sent as a string alongside the function code, so id 42 becomes "42" in the
        // JSON body.
        Map<String, Object> bodyMap = new HashMap<>(2);
        bodyMap.put("funCode", "/api/archiveBase/remove");
        bodyMap.put("id", String.valueOf(cooperation.getId()));

        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(bodyMap));

        ArtworkApiFactory.getApiService().removeArtwork(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResultBase httpResultBase) {
                        // Local deletion runs only when the call succeeds with an empty message. A
                        // success that carries a message is shown as a toast and the local copy is
                        // kept, and a non-successful result does nothing.
                        if (httpResultBase != null && httpResultBase.isSuccess()) {
                            if (TextUtils.isEmpty(httpResultBase.getMessage())) {
                                // After local deletion the view receives an accept result with
                                // code 0 and no message, the same call the local-only path in
                                // confirmDelete makes.
                                ArtworkDeleteHelper.deleteCooperation(context, cooperation,
                                        (where, extra) -> mView.showAcceptResult(cooperation, 0, null));
                            } else {
                                ToastUtils.show(httpResultBase.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing error the local archive is left in place and
                        // only a failure toast is shown.
                        LogUtils.logError(e);

                        ToastUtils.show(R.string.artwork_delete_failure);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows a confirmation dialog. Only the confirm button deletes, and the path chosen depends on
     * whether the item is cooperating.
     */
    public void confirmDelete(Context ctx, ArtworkCooperation cooperation) {
        if (ctx == null || cooperation == null) {
            return;
        }
        new WarningDialog(ctx,
                ctx.getString(R.string.operation_delete),
                ctx.getString(R.string.operation_delete_confirm_message),
                (which, text) -> {
                    // Any other button closes the dialog without deleting.
                    if (which == R.id.confirm_tv) {
                        if (cooperation.isCooperate()) {
                            removeCloudArchive(ctx, cooperation);
                        } else {
                            ArtworkDeleteHelper.deleteCooperation(ctx, cooperation,
                                    (where, extra) -> mView.showAcceptResult(cooperation, 0, null));
                        }
                    }
                }
        ).show();
    }

    /**
     * Opens an edit dialog prefilled with the current name. Non-cooperating items are renamed in
     * memory at once, while cooperating ones are renamed on the server first.
     */
    public void rename(final Context ctx, final ArtworkCooperation cooperation) {
        new EditDialog(ctx,
                ctx.getString(R.string.rename),
                ctx.getString(R.string.please_input_artwork_name),
                cooperation.getName(),
                (which, text) -> {
                    // A null text and an empty string both show the same prompt and leave the name
                    // unchanged.
                    if (text == null) {
                        ToastUtils.show(R.string.please_input_artwork_name);
                        return;
                    }

                    String name = (String) text;
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show(R.string.please_input_artwork_name);
                    } else if (!cooperation.isCooperate()) {
                        //非云端协作的重命名直接在此处理
                        cooperation.setName(name);

                        // The rename result goes through showRejectResult with code 0, the same
                        // call renameCloud makes on success.
                        mView.showRejectResult(cooperation, 0, null);
                    } else {
                        renameCloud(ctx, cooperation, name);
                    }
                }
        ).showDialog();
    }

    /**
     * Sends an update request whose name field holds the new name and whose content field holds
     * the old one. The local name changes only after the server answers with code 0.
     */
    private void renameCloud(final Context ctx, final ArtworkCooperation cooperation, String name) {
        if (cooperation == null) {
            return;
        }
        mView.showLoading("/api/archiveBase/update");
        CooperationReqBean postBean = new CooperationReqBean();
        postBean.id = String.valueOf(cooperation.getId());
        postBean.name = name;
        postBean.type = "1";
        // The old name is read here, before the success handler overwrites it with setName.
        postBean.content = cooperation.getName();
        postBean.optName = "rename";
        Map<String, String> requestBody = ApiHelper.getParamMap(JsonUtils.toJson(postBean));

        ArtworkApiFactory.getApiService().updateArtwork(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultBase httpResultBase) {
                        // Success here means code 0, not isSuccess() as in removeCloudArchive.
                        // Otherwise the view receives code -1 together with the server message.
                        if (httpResultBase != null && httpResultBase.getCode() == 0) {
                            cooperation.setName(name);
                            new ArtworkRepository(ctx);
                            mView.showRejectResult(cooperation, 0, null);
                        } else {
                            mView.showRejectResult(cooperation, -1, httpResultBase.getMessage());
                        }
                        // Loading is hidden on both result paths, and onError hides it as well.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        ToastUtils.show(R.string.artwork_rename_failure);
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts an upload unless one is already running. The stored detail for the item is loaded and
     * given the list name, then either submitted (cooperating) or created (not yet on the server).
     */
    public void upload(final Context ctx, ArtworkCooperation cooperation) {
        if (ctx == null || cooperation == null) {
            return;
        }

        // Makes sure the uploader exists before isUploading is read.
        ensureUploader();

        // Only one upload runs at a time; a second request only shows a toast.
        if (uploader.isUploading()) {
            ToastUtils.show(R.string.artwork_uploading);
            return;
        }

        if (uploader.isUploading()) {
            new WarningDialog(ctx,
                    ctx.getString(R.string.artwork_uploading_is_cancel),
                    ctx.getString(R.string.artwork_uploading_is_cancel_last),
                    (where, extra) -> {
                        if (where == R.id.confirm_tv) {
                            uploader.reset();
                        }
                    }).show();
        } else {
            // Refreshing is switched off again by onArtworkError or onActionCompleted.
            mView.setRefreshing(true);

            // The detail may be null; the name is then not applied, and the uploader still
            // receives null.
            ArtworkDetail artworkDetail = ArtworkConverter.loadArtworkDetail(cooperation.getId(), true);
            // 重命名只改了列表中的名称，上传时以它为准
            if (artworkDetail != null) artworkDetail.setName(cooperation.getName());

            // Cooperating items already exist on the server and are submitted; the others are
            // created there.
            if (cooperation.isCooperate()) {
                uploader.submitArtwork(cooperation, artworkDetail);
            } else {
                uploader.createArtwork(cooperation, artworkDetail);
            }

        }
    }

    /**
     * When the uploader reports an artwork saved, the local record with the same id is marked as
     * cooperating, using the view's activity to open the repository.
     */
    @Override
    public void onArtworkSaved(ArtworkDetail artworkDetail) {
        if (artworkDetail != null) {
            ArtworkCooperateRepository pojoDao = new ArtworkCooperateRepository(mView.getActivity());
            ArpInfoBean pojo = pojoDao.findArpInfo(artworkDetail.getId());
            pojo.setCooperate(true);
            pojoDao.saveArpInfo(pojo);
        }
    }

    /**
     * The upload toast is shown only while both the view and its activity are still available.
     */
    @Override
    public void onArtworkCompleted(ArtworkDetail artworkDetail) {
        if (mView == null) {
            return;
        }

        if (mView.getActivity() == null) {
            return;
        }

        ToastUtils.show(mView.getActivity().getString(R.string.artwork_yet_upload));
    }

    /**
     * Stops the refresh indicator that upload turned on; the error code is not used.
     */
    @Override
    public void onArtworkError(ArtworkDetail artworkDetail, int i) {
        if (mView != null) {
            mView.setRefreshing(false);
        }
    }

    /**
     * Clears the view's list when the uploader reports that all work is finished.
     */
    @Override
    public void onAllFinished() {
        if (mView != null) {
            mView.clearList();
        }
    }

    @Override
    public void onActionsLoaded(List<ArtworkDetail.Action> list) {
    }

    /**
     * Stops refreshing, stores the cooperating flag and the uploaded name on the local record,
     * then posts a name flag event for that id.
     */
    @Override
    public void onActionCompleted(ArtworkDetail artworkDetail, ArtworkDetail.Action action) {
        if (mView != null) {
            mView.setRefreshing(false);
        }

        // Unlike onArtworkSaved, this uses the application context and updateArpInfo rather than
        // the view's activity and saveArpInfo.
        ArtworkCooperateRepository pojoDao = new ArtworkCooperateRepository(
                CommonCore.getInstance().getApplication());
        ArpInfoBean pojo = pojoDao.findArpInfo(artworkDetail.getId());
        pojo.setCooperate(true);
        pojo.setName(artworkDetail.getName());
        pojoDao.updateArpInfo(pojo);

        ArtworkEvents.NameFlagEvent.post(artworkDetail.getId(), true);
    }

    @Override
    public void onActionError(ArtworkDetail.Action action, int i) {
    }

    @Override
    public void onFileSaved(String s, String s1, String s2) {
    }

    @Override
    public void onResourcesLoaded(List<ArtworkDetail.ResourceBean> list) {
    }

    @Override
    public void onResourceError(String s, int i) {
    }

    /**
     * Per-file upload progress is passed unchanged to the view's upload state.
     */
    @Override
    public void onFileProgress(FileUploadInfo fileUploadInfo, int i, long l) {
        if (mView != null) {
            mView.showUploadState(fileUploadInfo, i, l);
        }
    }

    /**
     * The two counts are passed to showCount in the order received.
     */
    @Override
    public void onFileProgress(int i, int i1) {
        if (mView != null) {
            mView.showCount(i, i1);
        }
    }

    @Override
    public void onFileIndexChanged(int i, int i1) {
    }

    @Override
    public void onItemFailed(ArtworkDownloadBean bean) {
    }

    @Override
    public void onProgress(long l, int i, long l1) {
    }

    @Override
    public void onFileSaved(String s) {
    }

    /**
     * Creates the uploader once and registers this presenter as its callback. Later calls keep the
     * same instance, which lets isUploading see an upload already in progress.
     */
    public void ensureUploader() {
        if (uploader == null) {
            uploader = new ArtworkUploader();
            uploader.setCallback(this);
        }
    }

    /**
     * Invites the chosen contacts to the stored cooperation. Nothing happens when no cooperation
     * is stored or the list is null or empty.
     */
    public void inviteContacts(final List<ContactItemBean> contactItemBeans) {
        if (cooperation == null || contactItemBeans == null || contactItemBeans.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list of ids and skips null entries; contacts 7, null and 9 give
        // "7,9".
        for (ContactItemBean contact : contactItemBeans) {
            if (contact == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(contact.getId());
        }

        mView.showLoading("/api/archiveCooperate/invite");
        Map<String, Object> bodyMap = new HashMap<>(3);
        // Both values are sent as strings: the artwork id and the joined contact ids.
        bodyMap.put("aid", String.valueOf(cooperation.getId()));
        bodyMap.put("cids", builder.toString());
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(bodyMap));
        ArtworkApiFactory.getApiService().inviteCooperation(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResultBase httpResultBase) {
                        // On code 0 an event carries the cooperation, the contacts and code 222,
                        // the code that startCooperation also posts.
                        if (httpResultBase != null && httpResultBase.getCode() == 0) {
                            ArtworkEvents.CooperationContactsEvent.post(cooperation, contactItemBeans, 222);
                        } else {
                            ToastUtils.show(httpResultBase.getMessage());
                        }
                        // Loading is hidden after either branch; the error path hides it too.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        ToastUtils.show(R.string.aw_artwork_cooperation_invite_failure);
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts the stored cooperation and contacts with code 333 without calling the server. The
     * cooperation is whichever one startCooperation or sendInvite stored last.
     */
    public void shareWithContacts(List<ContactItemBean> contactItemBeans) {
        ArtworkEvents.CooperationContactsEvent.post(cooperation, contactItemBeans, 333);
    }

    /**
     * Items not yet on the server only get a toast. If the current user owns the item, it is
     * stored and status code 222 is posted; otherwise a not-owner toast is shown.
     */
    public void startCooperation(ArtworkCooperation cooperation) {
        if (cooperation != null && !cooperation.isCooperate()) {
            ToastUtils.show(R.string.please_send_cloud_after_cooperation);
            return;
        }

        if (UserManager.getInstance().isCurrentUser(cooperation.getOwner())) {
            this.cooperation = cooperation;
            ArtworkEvents.StatusCodeEvent.post(222);
        } else {
            ToastUtils.show(R.string.artwork_not_create_self);
        }
    }

    /**
     * 发送协作邀请
     */
    public void sendInvite(ArtworkCooperation cooperation) {
        // The item must already be on the server; it is then stored so that shareWithContacts can
        // use it.
        if (cooperation != null && !cooperation.isCooperate()) {
            ToastUtils.show(R.string.please_send_cloud_after_share);
            return;
        }
        this.cooperation = cooperation;

        mView.showLoading("/api/archiveCooperate/invite");
        Map<String, Object> bodyMap = new HashMap<>(3);
        // Unlike inviteContacts, the id is put in as it is and not turned into a string. The
        // request goes to shareArtwork even though the loading key names the invite path.
        bodyMap.put("id", cooperation.getId());
        Map<String, String> paramMap = ApiHelper.getParamMap(JsonUtils.toJson(bodyMap));
        ArtworkApiFactory.getApiService().shareArtwork(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultBase>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResultBase httpResultBase) {
                        // Code 0 posts status 333, the code that shareWithContacts also uses.
                        if (httpResultBase != null && httpResultBase.getCode() == 0) {
                            ArtworkEvents.StatusCodeEvent.post(333);
                        } else {
                            ToastUtils.show(httpResultBase.getMessage());
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        ToastUtils.show(R.string.aw_artwork_cooperation_invite_failure);
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onSelect(ArtworkCooperation cooperation) {
    }

    /**
     * Queues one download per cooperation that has a thumbnail, skipping null items and empty
     * thumbnail values. The file name is the thumbnail value plus ".jpg", so "abc" gives name
     * "abc.jpg" with path "abc". Each bean also carries the item's status and its id as parent id.
     */
    public void downloadThumbnails(List<ArtworkCooperation> cooperations) {
        if ((downloader != null) && (cooperations != null && cooperations.size() > 0)) {
            List<ArtworkDownloadBean> list = new ArrayList<>();
            for (int i = 0; i < cooperations.size(); i++) {
                ArtworkCooperation cooperation = cooperations.get(i);
                if (cooperation != null) {
                    if (!TextUtils.isEmpty(cooperation.getThumbImg())) {
                        ArtworkDownloadBean bean = new ArtworkDownloadBean();
                        bean.setFileName(cooperation.getThumbImg() + ".jpg");
                        bean.setFilePath(cooperation.getThumbImg());
                        bean.setStatus(cooperation.getStatus());
                        bean.setParentId(cooperation.getId());
                        list.add(bean);
                    }
                }
            }
            // The list is handed to enqueue even when no item had a thumbnail and it is empty.
            downloader.enqueue(list);
        }
    }

}
