/*
 * Immutable holder of one int type, set only through the constructor.
 */
package com.welnelia.artwork.bean.template;

public class ArtworkTemplateAdapterModel {
    private int type;

    public ArtworkTemplateAdapterModel(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
