/*
 * One page: its width, height, page number and list of typed content entries.
 */
package com.welnelia.artwork.bean;

import java.util.List;

public class ArtworkPageBean {
    public int width;
    public int height;
    public int page;
    public List<ArtworkTypeBean> contentList;
}
