package com.welnelia.database.bean.artwork.detail;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.Objects;

@Entity
public class ArtworkActionBean implements Comparable<ArtworkActionBean>{
    @Id
    public Long id;

    public long actCustId;

    public String archiveId;

    public String operationId;

    public String operationName;

    public long operationTime;

    public String operationStep;

    public String operatorName;

    public int status;

    public String componentId;

    @Generated(hash = 623297807)
    public ArtworkActionBean(Long id, long actCustId, String archiveId,
            String operationId, String operationName, long operationTime,
            String operationStep, String operatorName, int status,
            String componentId) {
        this.id = id;
        this.actCustId = actCustId;
        this.archiveId = archiveId;
        this.operationId = operationId;
        this.operationName = operationName;
        this.operationTime = operationTime;
        this.operationStep = operationStep;
        this.operatorName = operatorName;
        this.status = status;
        this.componentId = componentId;
    }

    @Generated(hash = 478738116)
    public ArtworkActionBean() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ArtworkActionBean.class != obj.getClass()) return false;
        ArtworkActionBean bean = (ArtworkActionBean) obj;
        return Objects.equals(this.archiveId, bean.archiveId) &&
                Objects.equals(this.componentId, bean.componentId);
    }

    public long getActCustId() {
        return actCustId;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public String getComponentId() {
        return componentId;
    }

    public Long getId() {
        return id;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getOperationStep() {
        return operationStep;
    }

    public long getOperationTime() {
        return operationTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(archiveId, componentId);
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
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

    @Override
    public int compareTo(ArtworkActionBean o) {
        return Long.compare(o.getOperationTime(), operationTime);
    }
}
