package com.welnelia.database.bean.artwork.detail;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ArtworkResourceBean {
    @Id
    public Long id;

    public String archiveId;

    public String resourceId;

    public String fileName;

    public String filePath;

    public String localPath;

    public int status;

    public long uploadCustId;

    public long uploadTime;

    public String uploadUserName;

    @Generated(hash = 640834532)
    public ArtworkResourceBean(Long id, String archiveId, String resourceId,
            String fileName, String filePath, String localPath, int status,
            long uploadCustId, long uploadTime, String uploadUserName) {
        this.id = id;
        this.archiveId = archiveId;
        this.resourceId = resourceId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.localPath = localPath;
        this.status = status;
        this.uploadCustId = uploadCustId;
        this.uploadTime = uploadTime;
        this.uploadUserName = uploadUserName;
    }

    @Generated(hash = 1207431990)
    public ArtworkResourceBean() {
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

    public Long getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getResourceId() {
        return resourceId;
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

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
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
