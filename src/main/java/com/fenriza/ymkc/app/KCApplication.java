package com.fenriza.ymkc.app;

import android.content.Context;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseApplication;

/**
 * 应用入口：初始化公共模块
 */
public class KCApplication extends BaseApplication {

    private static KCApplication instance;

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonCore.getInstance().init(this);
    }
}
