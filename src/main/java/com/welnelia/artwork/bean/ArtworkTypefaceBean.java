/*
 * Links a title resource id to a typeface path string, both set at construction.
 */
package com.welnelia.artwork.bean;

public class ArtworkTypefaceBean {
    public int titleResId;
    public String path;

    public ArtworkTypefaceBean(int titleResId, String path) {
        this.titleResId = titleResId;
        this.path = path;
    }
}
