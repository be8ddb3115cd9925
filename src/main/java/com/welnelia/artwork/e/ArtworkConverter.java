/*
 * Copies artwork data field by field between the network and view models (ArtworkDetail,
 * ArtworkCooperation, TemplateResource) and the database beans (ArtworkDetailBean,
 * ArtworkActionBean, ArtworkResourceBean, ArpInfoBean, ArtworkCooperate). Most methods are plain
 * one-way copies. loadArtworkDetail and toArtworkCooperation also read repositories to rebuild
 * child lists, and loadArtworkDetail reuses toDetailAction and toDetailResource for each row.
 * Collaborators travel apart from the main record: toArpInfoWithCooperates attaches them to the
 * bean, and toArtworkCooperation queries them back by artwork id.
 */
package com.welnelia.artwork.e;

import android.text.TextUtils;

import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.bean.template.TemplateResource;
import com.welnelia.database.bean.artwork.ArpInfoBean;
import com.welnelia.database.bean.artwork.ArtworkCooperate;
import com.welnelia.database.bean.artwork.detail.ArtworkActionBean;
import com.welnelia.database.bean.artwork.detail.ArtworkDetailBean;
import com.welnelia.database.bean.artwork.detail.ArtworkResourceBean;
import app.database.ArtworkCooperateRepository;
import app.database.ArtworkDetailRepository;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.IdUtils;
import com.fenriza.commoncore.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers with no fields, so calls share no state and can be made in any order.
 */
public class ArtworkConverter {

    /**
     * Builds a new resource record for an artwork from a template file. It gets a fresh id from
     * IdUtils and the current time as upload time, and takes the uploader id and login name from
     * the signed-in user in UserManager. File name, path and status come from the template.
     */
    public static ArtworkDetail.ResourceBean newResourceFromTemplate(String artworkId, TemplateResource templateResource){
        ArtworkDetail.ResourceBean resourceBean = new ArtworkDetail.ResourceBean();
        long nowTime = TimeUtils.getTime();
        resourceBean.setArchiveId(artworkId);
        resourceBean.setId(IdUtils.generateId());
        resourceBean.setUploadTime(nowTime);
        resourceBean.setFileName(templateResource.getFileName());
        resourceBean.setFilePath(templateResource.getFilePath());
        resourceBean.setStatus(templateResource.getStatus());
        resourceBean.setUploadCustId(UserManager.getInstance().getUserIdAsInt());
        resourceBean.setUploadUserName(UserManager.getInstance().getLoginName());
        return resourceBean;
    }

    /**
     * Copies only the top-level cooperation fields, and the cooperate flag is taken as it stands.
     * The collaborator list is not carried over; toArpInfoWithCooperates does that.
     */
    public static ArpInfoBean toArpInfo(ArtworkCooperation artworkCooperation){
        ArpInfoBean arpInfo = new ArpInfoBean();
        arpInfo.setCreateTime(artworkCooperation.getCreateTime());
        arpInfo.setArtworkId(artworkCooperation.getId());
        arpInfo.setName(artworkCooperation.getName());
        arpInfo.setOwner(artworkCooperation.getOwner());
        arpInfo.setOwnerName(artworkCooperation.getOwnerName());
        arpInfo.setStatus(artworkCooperation.getStatus());
        arpInfo.setThumbImg(artworkCooperation.getThumbImg());
        arpInfo.setType(artworkCooperation.getType());
        arpInfo.setCooperate(artworkCooperation.isCooperate());
        arpInfo.setUpdateTime(artworkCooperation.getUpdateTime());
        return arpInfo;
    }

    /**
     * The detail id is stored as cooperationId, the key loadArtworkDetail later looks rows up by.
     * Actions and resources are not converted here; toActionBean and toResourceBean handle them
     * one by one.
     */
    public static ArtworkDetailBean toArtworkDetailBean(ArtworkDetail detail){
        ArtworkDetailBean detailBean = new ArtworkDetailBean();
        detailBean.setCooperationId(detail.getId());
        detailBean.setCooperationId(detail.getId());
        detailBean.setCreateTime(detail.getCreateTime());
        detailBean.setName(detail.getName());
        detailBean.setOwner(detail.getOwner());
        detailBean.setOwnerName(detail.getOwnerName());
        detailBean.setStatus(detail.getStatus());
        detailBean.setType(detail.getType());
        detailBean.setUpdateTime(detail.getUpdateTime());
        return detailBean;
    }

    /**
     * Rebuilds a detail from the database. It returns null when the id is empty or no detail row
     * matches. allActions chooses between every stored action and the repository's distinct
     * actions. Action and resource lists are set only when rows exist, otherwise they are left
     * unset on the new detail.
     */
    public static ArtworkDetail loadArtworkDetail(String artworkId, boolean allActions){
        if (TextUtils.isEmpty(artworkId)) return null;
        // A new repository is built on every call from the application held by CommonCore, so this
        // works without a caller-supplied context.
        ArtworkDetailRepository database = new ArtworkDetailRepository(CommonCore.getInstance().getApplication());
        ArtworkDetailBean detailBean = database.findDetailByCooperationId(artworkId);
        ArtworkDetail detail = null;
        if (detailBean != null) {
            detail = new ArtworkDetail();
            detail.setId(detailBean.cooperationId);
            detail.setCreateTime(detailBean.createTime);
            detail.setName(detailBean.name);
            detail.setOwner(detailBean.owner);
            detail.setOwnerName(detailBean.ownerName);
            detail.setStatus(detailBean.status);
            detail.setType(detailBean.type);
            detail.setUpdateTime(detailBean.updateTime);
            List<ArtworkActionBean> actionBeans;
            if (allActions) {
                actionBeans = database.getActionsByArchive(artworkId);
            }else{
                actionBeans = database.getDistinctActionsByArchive(artworkId);
            }
            // Resources are loaded the same way whatever allActions is; that flag only affects
            // actions.
            List<ArtworkResourceBean> resourceBeans = database.getResourcesByArchive(artworkId);
            if (actionBeans != null && actionBeans.size() > 0) {
                ArrayList<ArtworkDetail.Action> actions = new ArrayList<>();
                for (int x = 0; x < actionBeans.size(); x++) {
                    actions.add(toDetailAction(actionBeans.get(x)));
                }
                detail.setActions(actions);
            }

            if (resourceBeans != null && resourceBeans.size() > 0) {
                ArrayList<ArtworkDetail.ResourceBean> resourceBeanList = new ArrayList<>();
                for (int x = 0; x < resourceBeans.size(); x++) {
                    resourceBeanList.add(toDetailResource(resourceBeans.get(x)));
                }
                detail.setResources(resourceBeanList);
            }
        }
        return detail;
    }

    /**
     * 将从网络获取的协作信息转为数据库存储用的实体
     * 协作信息中包含了每个协作人员信息，一并转换
     */
    public static ArpInfoBean toArpInfoWithCooperates(ArtworkCooperation artworkCooperation) {
        // The header fields are copied exactly as in toArpInfo.
        ArpInfoBean arpInfoBean = new ArpInfoBean();
        arpInfoBean.setCreateTime(artworkCooperation.getCreateTime());
        arpInfoBean.setArtworkId(artworkCooperation.getId());
        arpInfoBean.setName(artworkCooperation.getName());
        arpInfoBean.setOwner(artworkCooperation.getOwner());
        arpInfoBean.setOwnerName(artworkCooperation.getOwnerName());
        arpInfoBean.setStatus(artworkCooperation.getStatus());
        arpInfoBean.setThumbImg(artworkCooperation.getThumbImg());
        arpInfoBean.setType(artworkCooperation.getType());
        arpInfoBean.setCooperate(artworkCooperation.isCooperate());
        arpInfoBean.setUpdateTime(artworkCooperation.getUpdateTime());

        // Each network collaborator becomes an ArtworkCooperate: archiveId goes to artworkId and
        // the network id goes to uuid. When at least one collaborator exists, the cooperate flag
        // is forced to true. For example, two collaborators give a list of two and a true flag,
        // while none keeps the source flag and leaves the list unset.
        if (artworkCooperation != null && artworkCooperation.getCooperates() != null && artworkCooperation.getCooperates().size() > 0) {
            List<ArtworkCooperate>cooperates = new ArrayList<>();
            List<ArtworkCooperation.CooperatesBean>networkCooperates = artworkCooperation.getCooperates();
            for (int i = 0; i < networkCooperates.size(); i++) {
                ArtworkCooperation.CooperatesBean cb = networkCooperates.get(i);
                ArtworkCooperate cooperate = new ArtworkCooperate();
                cooperate.setArtworkId(cb.getArchiveId());
                cooperate.setCollaborator(cb.getCollaborator());
                cooperate.setInviteMsg(cb.getInviteMsg());
                cooperate.setName(cb.getName());
                cooperate.setStatus(cb.getStatus());
                cooperate.setUuid(cb.getId());
                cooperates.add(cooperate);
            }
            arpInfoBean.setCooperates(cooperates);
            arpInfoBean.setCooperate(true);
        }
        return arpInfoBean;
    }

    /**
     * 将数据库中获取到的协作信息转换为ArtworkCooperation对象，加载其中的协作人员信息
     */
    public static ArtworkCooperation toArtworkCooperation(ArpInfoBean arpInfoBean, ArtworkCooperateRepository database) {
        // Converts a stored bean back for display; the cooperate flag is restored from the bean.
        ArtworkCooperation ac = new ArtworkCooperation();
        ac.setCreateTime(arpInfoBean.getCreateTime());
        ac.setId(arpInfoBean.getArtworkId());
        ac.setName(arpInfoBean.getName());
        ac.setOwner(arpInfoBean.getOwner());
        ac.setOwnerName(arpInfoBean.getOwnerName());
        ac.setStatus(arpInfoBean.getStatus());
        ac.setThumbImg(arpInfoBean.getThumbImg());
        ac.setType(arpInfoBean.getType());
        ac.setUpdateTime(arpInfoBean.getUpdateTime());
        ac.setCooperate(arpInfoBean.getCooperate());

        // Collaborators are not read from arpInfoBean; they are queried from the repository by
        // artwork id, because toSaveBean in RecentProjectKit stores them as separate rows. uuid
        // maps back to the collaborator id.
        List<ArtworkCooperate> cooperates = database.getCooperatesByArtworkId(arpInfoBean.getArtworkId());
        ArrayList<ArtworkCooperation.CooperatesBean>cbs = new ArrayList<>();
        if (cooperates != null && cooperates.size() > 0) {
            for (int i = 0; i < cooperates.size(); i++) {
                ArtworkCooperate cooperate = cooperates.get(i);
                ArtworkCooperation.CooperatesBean cb = new ArtworkCooperation.CooperatesBean();
                cb.setArchiveId(cooperate.getArtworkId());
                cb.setCollaborator(cooperate.getCollaborator());
                cb.setInviteMsg(cooperate.getInviteMsg());
                cb.setName(cooperate.getName());
                cb.setStatus(cooperate.getStatus());
                cb.setId(cooperate.getUuid());
                cbs.add(cb);
            }
        }
        // The collaborator list is always set, and it is empty rather than null when no rows are
        // found.
        ac.setCooperates(cbs);
        return ac;
    }

    /**
     * Reverse of toDetailAction: the action id is stored as operationId, and the other fields are
     * copied one to one.
     */
    public static ArtworkActionBean toActionBean(ArtworkDetail.Action action){
        ArtworkActionBean actionBean = new ArtworkActionBean();
        actionBean.setActCustId(action.getActCustId());
        actionBean.setArchiveId(action.getArchiveId());
        actionBean.setOperationId(action.getId());
        actionBean.setOperationName(action.getOperationName());
        actionBean.setOperationTime(action.getOperationTime());
        actionBean.setOperationStep(action.getOperationStep());
        actionBean.setOperatorName(action.getOperatorName());
        actionBean.setStatus(action.getStatus());
        actionBean.setComponentId(action.getComponentId());
        return actionBean;
    }

    /**
     * Reads the bean's fields directly except the id, which comes from getOperationId.
     */
    public static ArtworkDetail.Action toDetailAction(ArtworkActionBean action){
        ArtworkDetail.Action detailAction = new ArtworkDetail.Action();
        detailAction.setActCustId(action.actCustId);
        detailAction.setArchiveId(action.archiveId);
        detailAction.setId(action.getOperationId());
        detailAction.setOperationName(action.operationName);
        detailAction.setOperationTime(action.operationTime);
        detailAction.setOperationStep(action.operationStep);
        detailAction.setOperatorName(action.operatorName);
        detailAction.setStatus(action.status);
        detailAction.setComponentId(action.componentId);
        return detailAction;
    }

    /**
     * resourceId becomes the detail id. The bean's local path has no counterpart here and is
     * dropped.
     */
    public static ArtworkDetail.ResourceBean toDetailResource(ArtworkResourceBean resourceBean) {
        ArtworkDetail.ResourceBean rb = new ArtworkDetail.ResourceBean();
        rb.setArchiveId(resourceBean.archiveId);
        rb.setId(resourceBean.resourceId);
        rb.setFileName(resourceBean.fileName);
        rb.setFilePath(resourceBean.filePath);
        rb.setStatus(resourceBean.status);
        rb.setUploadCustId(resourceBean.uploadCustId);
        rb.setUploadTime(resourceBean.uploadTime);
        rb.setUploadUserName(resourceBean.uploadUserName);
        return rb;
    }

    public static ArtworkResourceBean toResourceBean(ArtworkDetail.ResourceBean resourceBean) {
        ArtworkResourceBean resource = new ArtworkResourceBean();
        resource.setArchiveId(resourceBean.getArchiveId());
        resource.setResourceId(resourceBean.getId());
        resource.setFileName(resourceBean.getFileName());
        resource.setFilePath(resourceBean.getFilePath());
        // The local path is derived rather than copied: DOCUMENT_DIR, then the archive id, then
        // the file name. For example, archive a1 with file x.png gives DOCUMENT_DIR/a1/x.png with
        // the Android separator.
        resource.setLocalPath(StorageConstants.DOCUMENT_DIR + File.separator +
                resourceBean.getArchiveId() + File.separator + resourceBean.getFileName());
        resource.setStatus(resourceBean.getStatus());
        resource.setUploadCustId(resourceBean.getUploadCustId());
        resource.setUploadTime(resourceBean.getUploadTime());
        resource.setUploadUserName(resourceBean.getUploadUserName());
        return resource;
    }

}
