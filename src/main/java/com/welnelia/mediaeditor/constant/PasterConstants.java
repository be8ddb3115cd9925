/*
 * String constants for paster directory and file names, plus the key under which a video draft id
 * is passed.
 */
package com.welnelia.mediaeditor.constant;

public class PasterConstants {

    public static final String PASTER_DIR_NAME = "paster";
    public static final String ANIMATED_PASTER_NAME = "AnimatedPaster";
    public static final String PASTER_LIST_FILE_NAME = "pasterList.json";

    // 草稿id
    public static final String VIDEO_DRAFT_ID_KEY  = "INTENT_KEY_VIDEO_DRAFT_ID";

}
