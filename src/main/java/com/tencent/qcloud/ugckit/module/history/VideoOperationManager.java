/*
 * Process-wide singleton owning a list of OperationHistory records. The list exists only between
 * init and onDestory, so callers must call init first.
 */
package com.tencent.qcloud.ugckit.module.history;

import com.tencent.qcloud.ugckit.module.history.bean.OperationHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑操作
 */
public class VideoOperationManager {
    private static final String TAG = "VideoOperationManager";
    private static VideoOperationManager mInstance;
    /**
     * Public and null before init or after onDestory, so any direct access must check for null.
     */
    public List<OperationHistory> mOperations;

    private VideoOperationManager() {
    }

    /**
     * Creates the instance lazily, taking the class lock only while it is still null.
     */
    public static VideoOperationManager getInstance() {
        if (mInstance == null) {
            synchronized (VideoOperationManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoOperationManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        mOperations = new ArrayList<>();
    }

    public void insert() {
    }

    public void onDestory() {
        if (mOperations != null) {
            mOperations.clear();
            mOperations = null;
        }
    }
}
