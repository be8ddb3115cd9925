/*
 * Pairs a type string with a content string, both public and never validated.
 */
package com.welnelia.artwork.bean;

public class ArtworkTypeBean {
    public String type;
    public String content;
}
