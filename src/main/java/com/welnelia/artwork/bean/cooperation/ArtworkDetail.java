/*
 * Holds an artwork's detail as editArtwork returns it: owner, timestamps, status and type codes, a
 * PDF flag, and two nested lists of Action history records and uploaded ResourceBean files. Both
 * nested types override equals and hashCode over a few chosen fields, so collections treat records
 * as duplicates by those fields alone rather than by every field. All three classes are
 * Serializable, so the whole tree, lists included, can be written out together as long as the list
 * implementations are serializable too.
 */
package com.welnelia.artwork.bean.cooperation;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ArtworkDetail implements Serializable {
    private String id;
    private String name;
    private long owner;
    private String ownerName;
    private long createTime;
    private long updateTime;
    private int status;
    private int type;
    private boolean isGeneratePdf;
    /**
     * Null until set; getActions and getResources hand back these same list objects, so a caller
     * changing a returned list changes this detail.
     */
    private List<Action> actions;
    private List<ResourceBean> resources;

    public List<Action> getActions() {
        return actions;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public List<ResourceBean> getResources() {
        return resources;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isGeneratePdf() {
        return isGeneratePdf;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGeneratePdf(boolean generatePdf) {
        isGeneratePdf = generatePdf;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setResources(List<ResourceBean> resources) {
        this.resources = resources;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * One entry of an artwork's action history, in the form listActions returns.
     */
    public static class Action implements Serializable {
        private String id;
        private String archiveId;
        private long actCustId;
        private String operatorName;
        private long operationTime;
        private int status;
        private String componentId;
        private String operationStep;
        private String operationName;

        /**
         * Equality ignores id, actor, time, names and the step payload: two records with archiveId
         * "a1", componentId "c1" and status 1 are equal even with different ids, so a HashSet
         * keeps only the first and List.remove drops the first matching record; Objects.equals
         * also treats two null ids as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Compares getClass rather than using instanceof, so a subclass instance is never
            // equal to a plain Action.
            if (obj == null || Action.class != obj.getClass()) {
                return false;
            }
            Action action = (Action) obj;
            return status == action.status &&
                    Objects.equals(archiveId, action.archiveId) &&
                    Objects.equals(componentId, action.componentId);//status、componentId和archiveId都相同时才相等
        }

        /** 作品ID*/
        public String getArchiveId() {
            return archiveId;
        }

        /** actCustId*/
        public long getActCustId() {
            return actCustId;
        }

        /** 组件id*/
        public String getComponentId() {
            return componentId;
        }

        public String getId() {
            return id;
        }

        /** 操作名称*/
        public String getOperationName() {
            return operationName;
        }

        /** 该操作涉及的步骤（json数组） */
        public String getOperationStep() {
            return operationStep;
        }

        /** 操作时间戳*/
        public long getOperationTime() {
            return operationTime;
        }

        /** 操作人名称*/
        public String getOperatorName() {
            return operatorName;
        }

        /** status*/
        public int getStatus() {
            return status;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the three fields equals compares, so equal actions share a hash; a
            // null field contributes 0 inside Objects.hash.
            return Objects.hash(archiveId, status, componentId);
        }

        public void setActCustId(long actCustId) {
            this.actCustId = actCustId;
        }

        public void setArchiveId(String archiveId) {
            this.archiveId = archiveId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOperationName(String operationName) {
            this.operationName = operationName;
        }

        public void setOperationStep(String operationStep) {
            this.operationStep = operationStep;
        }

        public void setOperationTime(long operationTime) {
            this.operationTime = operationTime;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One uploaded file of an artwork, in the form listResources returns.
     */
    public static class ResourceBean implements Serializable {
        private String id;
        private String archiveId;
        private long uploadCustId;
        private String uploadUserName;
        private long uploadTime;
        private int status;
        private String fileName;
        private String filePath;

        /**
         * Two resources match when status, archiveId, id and filePath agree; fileName, uploader
         * and upload time are ignored, so changing only fileName keeps a resource equal to its old
         * copy, while a new status makes it differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ResourceBean.class != obj.getClass()) {
                return false;
            }
            ResourceBean resourceBean = (ResourceBean) obj;
            return status == resourceBean.status &&
                    Objects.equals(archiveId, resourceBean.archiveId) &&
                    Objects.equals(id, resourceBean.id) &&
                    Objects.equals(filePath, resourceBean.filePath);
        }

        public String getArchiveId() {
            return archiveId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public long getUploadCustId() {
            return uploadCustId;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public String getUploadUserName() {
            return uploadUserName;
        }

        @Override
        public int hashCode() {
            // Covers the same four fields as equals; the different order does not affect
            // consistency with equals.
            return Objects.hash(archiveId, id, filePath, status);
        }

        public void setArchiveId(String archiveId) {
            this.archiveId = archiveId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUploadCustId(long uploadCustId) {
            this.uploadCustId = uploadCustId;
        }

        public void setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
        }

        public void setUploadUserName(String uploadUserName) {
            this.uploadUserName = uploadUserName;
        }
    }
}
