/*
 * Renders custom IM message elements that carry artwork JSON as tappable cards, and sends such
 * messages to chats. Both draw methods inflate a card layout, attach it to the message holder at
 * 220dp wide, and parse the element bytes into a TimCustomArtworkMessage. They then fill in the
 * title and date and wire a click that acts only while a user is logged in. Sending serializes the
 * message object into a custom message and posts it to a C2C or group conversation for each
 * contact. The static loadingDialog is shared between showLoading and dismissLoading.
 */
package com.fenriza.ymkc.bridge.message;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.utils.DemoLog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.collaboration.ArtworkManager;
import com.welnelia.ymrouter.bean.ContactItemBean;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.dialog.LoadingDialogFactory;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.TimCustomArtworkMessage;
import com.fenriza.ymkc.util.ScreenHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ArtworkMessageHelper {
    private static final String TAG = ArtworkMessageHelper.class.getSimpleName();

    /**
     * One dialog is shared by every caller: showLoading creates it on first use, and
     * dismissLoading sets it back to null so the next show builds a new one.
     */
    private static Dialog loadingDialog;

    public static void drawArtworkMessage(ICustomMessageViewGroup parent, TIMCustomElem customElem) {
        View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.tim_custom_message_artwork, null, false);
        // The card is attached before parsing, so a payload that fails to parse still leaves an
        // empty card in the holder.
        parent.addMessageContentView(rootView, ScreenHelper.dpToPx(220), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        TextView sizeTv = rootView.findViewById(R.id.size_tv);
        TextView dateTv = rootView.findViewById(R.id.date_tv);
        TimCustomArtworkMessage message = null;
        try {
            // The bytes are decoded with the platform default charset.
            String msgData = new String(customElem.getData());
            message = JsonUtils.fromJson(msgData, TimCustomArtworkMessage.class);
        } catch (Exception e) {
            // A decode or parse failure is only logged with the raw payload; message stays null,
            // and the method returns below.
            DemoLog.e(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
        }
        if (message == null) {
            return;
        }
        // A null or empty title falls back to fixed invitation text.
        if (TextUtils.isEmpty(message.title)) {
            titleTv.setText("对方邀请你加入图稿");
        } else {
            titleTv.setText(message.title);
        }
        // modifyTime is shown as a date only, in the pattern year-month-day.
        dateTv.setText(TimeUtils.formatTimestampWithPattern(message.modifyTime, "yyyy-MM-dd"));

        // The click lambda needs an effectively final reference to the parsed message.
        final TimCustomArtworkMessage finalMessage = message;
        rootView.setClickable(true);
        rootView.setOnClickListener((v) -> {
            // Taps made while logged out are ignored.
            if (!CommonCore.getInstance().isLogin()) {
                return;
            }
            // The invitation is looked up by artwork id, and the cooperation opens only when a
            // non-null result is found; an empty result does nothing.
            ArtworkManager.getInstance().findInvite(finalMessage.artworkId, new ArtworkManager.InviteCallback() {
                @Override
                public void onFound(ArtworkCooperation data) {
                    if (data != null) {
                        ArtworkManager.getInstance().openCooperation(data);
                    }
                }

                @Override
                public void onEmpty() {
                }
            });
        });
    }

    /**
     * Works like drawArtworkMessage but uses the share layout and share fallback text, and a tap
     * opens the artwork directly by author id and artwork id instead of looking up an invitation.
     */
    public static void drawArtworkShareMessage(ICustomMessageViewGroup parent, TIMCustomElem customElem) {
        View rootView = LayoutInflater.from(DemoApplication.instance()).inflate(R.layout.tim_custom_message_artwork_share, null, false);
        parent.addMessageContentView(rootView, ScreenHelper.dpToPx(220), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        TextView sizeTv = rootView.findViewById(R.id.size_tv);
        TextView dateTv = rootView.findViewById(R.id.date_tv);
        TimCustomArtworkMessage message = null;
        try {
            String msgData = new String(customElem.getData());
            message = JsonUtils.fromJson(msgData, TimCustomArtworkMessage.class);
        } catch (Exception e) {
            DemoLog.e(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
        }
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.title)) {
            titleTv.setText("对方分享了一个图稿");
        } else {
            titleTv.setText(message.title);
        }
        dateTv.setText(TimeUtils.formatTimestampWithPattern(message.modifyTime, "yyyy-MM-dd"));

        final TimCustomArtworkMessage finalMessage = message;
        rootView.setClickable(true);
        rootView.setOnClickListener((v) -> {
            if (!CommonCore.getInstance().isLogin()) {
                return;
            }
            ArtworkManager.getInstance().openArtworkById(finalMessage.authorId, finalMessage.artworkId);
        });
    }

    public static void sendCustomMessage(TimCustomArtworkMessage customMessage, TIMConversationType type, String conversationId, TIMValueCallBack<TIMMessage> callBack) {
        // Invalid input returns silently, and so does a missing conversation below; in those cases
        // callBack is never invoked.
        if (customMessage == null || type == null || TextUtils.isEmpty(conversationId)) {
            return;
        }
        // The JSON form of customMessage becomes the payload of the custom element.
        MessageInfo message = MessageInfoUtil.buildCustomMessage(JsonUtils.toJson(customMessage));
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, conversationId);
        if (conversation == null) return;
        conversation.sendMessage(message.getTIMMessage(), callBack);
    }

    /**
     * Shows the wait toast only when artworkId is non-empty; otherwise nothing happens.
     */
    private static void showCreatingTip(Activity activity, TimCustomArtworkMessage message) {
        if (message == null) return;
        if (!TextUtils.isEmpty(message.artworkId)) {
            ToastUtils.show(activity.getString(R.string.public_wait_create));
            return;
        }
    }

    /**
     * Sends one message to each non-null contact. A group contact's id is used as a Group
     * conversation id, and any other contact's id as a C2C id. All sends share a callback that
     * ignores both success and error.
     */
    public static void sendCustomMessageToContacts(TimCustomArtworkMessage customMessage, List<ContactItemBean> contacts) {
        if (customMessage == null || contacts == null) {
            return;
        }
        int nSelect = contacts.size();
        TIMValueCallBack<TIMMessage> sendCallBack = new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
            }
        };
        for (ContactItemBean contract : contacts
        ) {
            if (contract == null) {
                continue;
            }
            sendCustomMessage(customMessage, contract.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, contract.getId(), sendCallBack);
        }
    }

    /**
     * Walks up the parent chain and returns the context of the first ViewGroup whose context is an
     * Activity. It returns null at a null node, at a node with a null context, or at the first
     * parent that is not a ViewGroup, such as the window's view root.
     */
    private static Activity findActivity(ViewParent node) {
        if (node == null) {
            return null;
        } else if (node instanceof ViewGroup) {
            Context context = ((ViewGroup) node).getContext();
            if (context == null) {
                return null;
            } else {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                return findActivity(node.getParent());
            }
        } else {
            return null;
        }
    }

    private static void checkPermissionAndRun(Activity activity, TimCustomArtworkMessage message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(activity);
        // On SDK 16 and above, the tip waits for the asynchronous storage permission result and is
        // shown only if permission is granted; on older SDKs it is shown directly.
        if (Build.VERSION.SDK_INT >= 16) {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe((Consumer<Boolean>) granted -> {
                        if (granted) {
                            showCreatingTip(activity, message);
                        } else {
                            ToastUtils.show(R.string.not_grant_sdcard_write_permission);
                        }
                    });
        } else {
            showCreatingTip(activity, message);
        }
    }

    /**
     * An existing dialog is reused, so activity and cancelable only take effect when the dialog is
     * first created. Any failure is logged instead of thrown.
     */
    private static void showLoading(Activity activity, boolean cancelable) {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(activity, cancelable);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
    }

    private static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                // If dismiss throws, this line is skipped and the old dialog stays in the field.
                loadingDialog = null;
            } catch (Throwable e) {
                LogUtils.logException(e);
            }
        }
    }
}
