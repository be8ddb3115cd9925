// Stand-in for the TUIKit demo's DemoApplication: in this app the Application is the app's own (KCApplication), and instance() hands that out.
package com.tencent.qcloud.tim.demo;

import android.app.Application;

import com.fenriza.commoncore.CommonCore;

public class DemoApplication {

    public static Application instance() {
        return CommonCore.getInstance().getApplication();
    }
}
