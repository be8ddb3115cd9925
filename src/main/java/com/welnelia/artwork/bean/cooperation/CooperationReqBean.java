/*
 * Public-field request data for a cooperation action, with its own nested file name and path
 * pairs, separate from ArtworkDetail.ResourceBean.
 */
package com.welnelia.artwork.bean.cooperation;

import java.util.List;

public class CooperationReqBean {
    public String componentId;
    public String content;
    public String funCode;
    public String id;
    public String name;
    public String optName;
    public List<ResourceBean> resources;
    public String type;

    public static class ResourceBean {
        public String fileName;
        public String filePath;
    }
}
