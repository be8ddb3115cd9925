// Stand-in for the Tencent IM SDK's TIMManager (old API): hands out conversations of the in-memory IM (LocalImServer).
package com.tencent.imsdk;

import android.text.TextUtils;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The conversation with peer, a user id (C2C) or a group id (Group); null for an empty id or no type. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        if (type == null || TextUtils.isEmpty(peer)) {
            return null;
        }
        return new TIMConversation(type, peer);
    }
}
