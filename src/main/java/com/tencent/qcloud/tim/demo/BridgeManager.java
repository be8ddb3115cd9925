/*
 * Keeps no state besides the static sInstance field, and every method here returns without doing
 * anything, so any behaviour comes from a subclass instance stored in that field.
 */
package com.tencent.qcloud.tim.demo;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

/**
 * IM界面留给应用的扩展点：图稿消息的绘制、跳转登录页、添加联系人页。
 * 基类不做任何事，由应用的实现（AppBridgeManager）设为 sInstance
 */
public class BridgeManager {

    /**
     * Static and non-final: it stays null until assigned, and whichever instance is assigned last
     * is the one read.
     */
    public static BridgeManager sInstance;

    /**
     * 绘制图稿协作邀请消息
     */
    public void customArtworkMessageDraw(ICustomMessageViewGroup parent, TIMCustomElem customElem) {
    }

    /**
     * 绘制图稿分享消息
     */
    public void customArtworkShareMessageDraw(ICustomMessageViewGroup parent, TIMCustomElem customElem) {
    }

    /**
     * IM未登录时回到登录页
     */
    public void startLoginActivity(Context context) {
    }

    /**
     * 打开添加联系人页；lauchMode 为请求码
     */
    public void startTimContactAdds(Activity activity, boolean showContact, int lauchMode) {
    }
}
