/*
 * Extends HttpResultBase with one archiveId string, read and written through a plain getter and
 * setter.
 */
package com.welnelia.artwork.bean;

import com.fenriza.commoncore.bean.http.HttpResultBase;

public class ArtworkShareInfo extends HttpResultBase {

    private String archiveId;

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }
}
