/*
 * Routes the chat UI's bridge hooks to this app's own screens and message drawing. Each override
 * runs the base implementation first and then adds the app-specific step: drawing artwork cards,
 * logging out and returning to login, or opening the contact-add screen. getInstance lazily fills
 * the inherited static sInstance field, which all callers share.
 */
package com.fenriza.ymkc.bridge;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.demo.BridgeManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.TimUtils;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.ActivityStack;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.bridge.message.ArtworkMessageHelper;
import com.fenriza.ymkc.im.ui.activity.TimContactAddsActivity;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.util.IntentHelper;

public class AppBridgeManager extends BridgeManager {

    /**
     * Double-checked locking on the class object creates the instance only once; if sInstance
     * already holds any BridgeManager, that object is returned unchanged.
     */
    public static BridgeManager getInstance() {
        if (sInstance == null) {
            synchronized (AppBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new AppBridgeManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void customArtworkMessageDraw(ICustomMessageViewGroup parent, TIMCustomElem customElem) {
        // The base drawing runs before the helper attaches its own card view to the same holder.
        super.customArtworkMessageDraw(parent, customElem);
        ArtworkMessageHelper.drawArtworkMessage(parent, customElem);
    }

    @Override
    public void customArtworkShareMessageDraw(ICustomMessageViewGroup parent, TIMCustomElem customElem) {
        super.customArtworkShareMessageDraw(parent, customElem);
        ArtworkMessageHelper.drawArtworkShareMessage(parent, customElem);
    }

    @Override
    public void startLoginActivity(Context context) {
        // A null context ends the call before the base method or any logout step runs.
        if (context == null) {
            return;
        }
        super.startLoginActivity(context);
        ToastUtils.show("startLoginActivity");
        // The steps run in a fixed order: clear the stored user, quit the IM session, empty the
        // activity stack, and only then start the login screen, so the new screen is not closed by
        // the stack exit.
        UserManager.getInstance().saveUserInfo((UserInfoBean) null);
        // 登出im
        TimUtils.quit(context);
        // 清空activity
        ActivityStack.getInstance().exit(context);
        // 启动新的登录页面
        IntentHelper.startActivityNewTask(context, LoginActivity.class);
    }

    @Override
    public void startTimContactAdds(Activity activity, boolean showContact, int lauchMode) {
        super.startTimContactAdds(activity, showContact, lauchMode);
        TimContactAddsActivity.start(activity,showContact,lauchMode);
    }
}
