// Stand-in for the Tencent UGC SDK's TXVideoEditConstants: the value types the editor code fills in.
package com.tencent.ugc;

import android.graphics.Bitmap;

public class TXVideoEditConstants {

    public static final int VIDEO_COMPRESSED_720P = 3;

    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;

    /**
     * The SDK's TXVideoInfo also reports frame size, frame rate and a cover image; this stub keeps
     * only the duration.
     */
    public static class TXVideoInfo {
        public long duration;
    }

    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public static class TXRepeat {
        public long startTime;
        public long endTime;
        public int repeatTimes;
    }

    public static class TXSubtitle {
        public Bitmap titleImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }

    public static class TXPaster {
        public Bitmap pasterImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }

    public static class TXAnimatedPaster {
        public String animatedPasterPathFolder;
        public TXRect frame;
        public long startTime;
        public long endTime;
        public float rotation;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
