// Stand-in for the Tencent IM SDK's TIMFriendshipManager (old API): the signed-in user's profile and add-friend requests, kept by the in-memory IM (LocalImServer).
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {

    /** Key prefix of custom profile fields; the profile keeps them under the rest of the key. */
    private static final String CUSTOM_PREFIX = "Tag_Profile_Custom_";

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's profile as it is now, or null when nobody is signed in. */
    public TIMUserProfile querySelfProfile() {
        LocalImServer.Account self = LocalImServer.get().selfAccount();
        return self == null ? null : new TIMUserProfile(self);
    }

    /** Writes custom fields (Tag_Profile_Custom_* keys, String or byte[] values) to the own profile. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callBack) {
        final Map<String, byte[]> custom = new HashMap<>();
        String refused = null;
        if (profileMap == null || profileMap.isEmpty()) {
            refused = "empty profile map";
        } else {
            for (Map.Entry<String, Object> e : profileMap.entrySet()) {
                Object value = e.getValue();
                if (e.getKey() == null || !e.getKey().startsWith(CUSTOM_PREFIX)
                        || e.getKey().length() == CUSTOM_PREFIX.length()) {
                    refused = "unsupported profile key " + e.getKey();
                } else if (value instanceof String) {
                    custom.put(e.getKey().substring(CUSTOM_PREFIX.length()), ((String) value).getBytes(StandardCharsets.UTF_8));
                } else if (value instanceof byte[]) {
                    custom.put(e.getKey().substring(CUSTOM_PREFIX.length()), ((byte[]) value).clone());
                } else {
                    refused = "unsupported value for " + e.getKey();
                }
            }
        }
        int code = LocalImServer.ERR_INVALID_PARAMETERS;
        if (refused == null) {
            try {
                LocalImServer.get().updateSelf(null, null, null, custom);
            } catch (LocalImServer.ImError error) {
                code = error.code;
                refused = error.getMessage();
            }
        }
        final int errCode = code;
        final String errMsg = refused;
        if (callBack != null) {
            LocalImServer.post(() -> {
                if (errMsg == null) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Asks the request's user to be a friend. onSuccess gets the result code: 0 when both are now
     * friends, 30539 while the other user has to accept, 30001 (Err_SNS_FriendAdd_Friend_Exist)
     * when they are friends already; onError gets an unknown user or a request to oneself.
     */
    public void addFriend(final TIMFriendRequest request, final TIMValueCallBack<TIMFriendResult> callBack) {
        final String id = request == null ? null : request.getIdentifier();
        int code = 0;
        LocalImServer.ImError refused = null;
        try {
            code = LocalImServer.get().addFriend(id);
        } catch (LocalImServer.ImError error) {
            refused = error;
        }
        final int resultCode = code;
        final LocalImServer.ImError error = refused;
        if (callBack != null) {
            LocalImServer.post(() -> {
                if (error != null) {
                    callBack.onError(error.code, error.getMessage());
                } else {
                    String info = resultCode == LocalImServer.FRIEND_ADD_EXIST ? LocalImServer.FRIEND_ADD_EXIST_INFO
                            : resultCode == LocalImServer.FRIEND_ADD_PENDING ? "Err_SNS_FriendAdd_Need_Confirm" : "OK";
                    callBack.onSuccess(new TIMFriendResult(id, resultCode, info));
                }
            });
        }
    }
}
