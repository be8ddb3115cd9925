/*
 * Application entry point that stores itself as a static context and then starts the shared
 * modules once per process, in order: common core, bridge manager, then the chunked-upload client.
 */
package com.fenriza.ymkc.app;

import android.content.Context;

import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.BaseApplication;
import com.fenriza.ymkc.bridge.AppBridgeManager;
import com.welnelia.localfile.fileexplorer.upload.k.ApiClient;

/**
 * 应用入口：初始化公共模块
 */
public class KCApplication extends BaseApplication {

    private static KCApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonCore.getInstance().init(this);
        //IM 界面的自定义消息、登录页、加好友页
        AppBridgeManager.getInstance();
        //分块上传框架：数据库与网络
        ApiClient.getInstance().init(this);
    }
}
