/*
 * Holds a start and end pair; nothing checks that start is not after end.
 */
package com.welnelia.artwork.bean;

public class ArtworkSelectionBean {
    public int start;
    public int end;

    public ArtworkSelectionBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

}
