// Stand-in for UGCKit's TCBubbleManager: the bubble styles are the pictures in assets/bubble/ (each
// is its own icon), read with the AssetManager.
package com.tencent.qcloud.ugckit.module.effect.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TCBubbleManager {

    private static final String BUBBLE_DIR = "bubble";
    private static TCBubbleManager instance;
    private final Context context;

    private TCBubbleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TCBubbleManager getInstance(Context context) {
        if (instance == null) {
            instance = new TCBubbleManager(context);
        }
        return instance;
    }

    public List<TCBubbleInfo> loadBubbles() {
        List<TCBubbleInfo> list = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(BUBBLE_DIR);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(".png")) {
                        TCBubbleInfo info = new TCBubbleInfo();
                        info.setIconPath(BUBBLE_DIR + "/" + name);
                        info.setBubblePath(BUBBLE_DIR + "/" + name);
                        list.add(info);
                    }
                }
            }
        } catch (IOException e) {
            // no bubbles shipped
        }
        return list;
    }

    /**
     * null when the asset is missing.
     */
    public Bitmap getBitmapFromAssets(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
