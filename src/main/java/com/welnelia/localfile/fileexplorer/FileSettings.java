/*
 * A process-wide singleton that reads file-browser settings from the shared preference cache on
 * every call, so a change takes effect the next time the setting is read.
 */
package com.welnelia.localfile.fileexplorer;

import com.fenriza.commoncore.util.PreferenceCache;

/**
 * 文件浏览设置，保存在偏好设置中
 */
public class FileSettings {

    //是否显示隐藏文件
    private static final String KEY_SHOW_HIDDEN = "file_show_hidden";

    private static final FileSettings INSTANCE = new FileSettings();

    public static FileSettings getInstance() {
        return INSTANCE;
    }

    public boolean isShowHidden() {
        // Defaults to false when the key has never been set. The cast assumes the key was stored
        // as a Boolean.
        return (Boolean) PreferenceCache.getInstance().get(KEY_SHOW_HIDDEN, false);
    }
}
