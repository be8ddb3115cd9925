/*
 * A greenDAO entity with one row per locally stored template, holding its string template id and a
 * long update time.
 */
package com.welnelia.database.bean.artwork;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 本地存储的作品模板，按模板id（templateId）查找
 */
@Entity
public class ArtworkTemplateBean {
    /**
     * A null id lets greenDAO assign the key on insert; templateId is a separate string key used
     * for lookups.
     */
    @Id
    public Long id;
    // 模板id
    private String templateId;
    // 更新时间
    private long updateTime;

    @Keep
    public ArtworkTemplateBean(Long id, String templateId, long updateTime) {
        this.id = id;
        this.templateId = templateId;
        this.updateTime = updateTime;
    }

    public ArtworkTemplateBean() {
    }

    public Long getId() {
        return id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
