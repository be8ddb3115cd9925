/*
 * Handles the reply to a friend-add request for TimContactAddsActivity. When the SDK reports
 * success, the result code is mapped to a toast, then the activity is given RESULT_OK and
 * finished. When the SDK reports an error, the code and description are only logged and toasted,
 * and the activity stays open.
 */
package com.fenriza.ymkc.im.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;

class ContactAddCallback implements TIMValueCallBack<TIMFriendResult> {
    /**
     * The activity that gets a result and is finished after every onSuccess, including those that
     * carry a non-zero result code.
     */
    final TimContactAddsActivity activity;

    ContactAddCallback(TimContactAddsActivity activity) {
        this.activity = activity;
    }

    @Override //发送好友成功
    public void onSuccess(TIMFriendResult result) {
        LogUtils.info(TimContactAddsActivity.TAG, "addFriend success result = " + result.toString());

        // A success callback can still carry a refusal in its result code, so each known code gets
        // its own message. Code 0 is the only plain success.
        switch (result.getResultCode()) {
            case 30014: // 对方的好友已达上限
                ToastUtils.showToast(R.string.tim_other_friends_limit);
                break;
            case 30010: //你的好友已达上限
                ToastUtils.showToast(R.string.tim_your_friends_limit);
                break;
            case 30525: // 该用户已经被拉黑
                ToastUtils.showToast(R.string.tim_other_blacklisted);
                break;
            case 30539: // 等待好友审核同意
                ToastUtils.showToast(R.string.tim_waiting_friend_approval);
                break;
            case 30515:
                ToastUtils.showToast(R.string.tim_added_friends_in_own_blacklist);
                break;
            case 30516:
                ToastUtils.showToast(R.string.tim_other_forbidden_add_friends);
                break;
            case 0: //成功
                ToastUtils.showToast(R.string.tim_success);
                break;
            case 30001:
                // Code 30001 is split on the result info string: a match gives the
                // already-a-friend message, and any other info falls back to the friend-limit
                // message.
                if (TextUtils.equals(result.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist")) {
                    ToastUtils.showToast(R.string.tim_other_already_your_friend);
                } else {
                    ToastUtils.showToast(R.string.tim_your_friends_limit);
                }
                break;
            default:
                // Unknown codes are shown raw, as the code and the info joined by one space.
                ToastUtils.showToast(result.getResultCode() + " " + result.getResultInfo());
                break;
        }
        // This runs after the switch whatever the code was, so the caller sees RESULT_OK even when
        // the toast reported a refusal.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int code, String desc) {//发送好友失败
        // Unlike onSuccess, no result is set and the activity is not finished.
        LogUtils.error(TimContactAddsActivity.TAG, "addFriend err code = " + code + ", desc = " + desc);
        ToastUtils.showToast("Error code = " + code + ", desc = " + desc);
    }
}
