/*
 * A mutable holder for one downloadable template resource: file name, file hash, a status code and
 * the owning template id that names the target folder.
 */
package com.welnelia.artwork.bean.template;

/**
 * 模板资源（/api/archiveTplRes/list 的列表项）：filePath 为网盘文件 hash，文件下载到模板 id 目录下
 */
public class TemplateResource {
    private String fileName;
    private String filePath;
    /**
     * status is an int code whose values are not defined here.
     */
    private int status;
    private String templateId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
