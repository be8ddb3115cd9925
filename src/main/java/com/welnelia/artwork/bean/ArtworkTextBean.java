/*
 * Holds a text string next to a list of span entries, each with a type, a range and attributes.
 */
package com.welnelia.artwork.bean;

import java.util.List;

public class ArtworkTextBean {
    public String content;
    public List<ArtworkTextSpanBean> spanList;
}
