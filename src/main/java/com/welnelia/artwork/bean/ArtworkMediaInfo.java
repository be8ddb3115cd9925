/*
 * Stores a width and height pair, set at construction, with no accessors.
 */
package com.welnelia.artwork.bean;

public class ArtworkMediaInfo {
    private int width;
    private int height;

    public ArtworkMediaInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
