// Stand-in for the Tencent IM cloud behind the native IM SDK: one in-memory store in this process (accounts with their profiles, groups, the signed-in session) shared by the TIM*, V2TIM* and TUIKit stand-ins.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM "server": it keeps state for the life of the process. A user signs in with a user sig, the
 * HMAC-SHA256 (Base64) of the user id under the key named by the system property
 * {@link #SIG_KEY_PROPERTY}; GenerateTestUserSig signs with the same setting. The first sign-in of
 * an id creates its account. Every call is synchronous; the SDK stand-ins hand results to the main
 * thread through {@link #post(Runnable)}.
 */
public final class LocalImServer {

    /** Setting: the key user sigs are signed and checked with. */
    public static final String SIG_KEY_PROPERTY = "ymkc.im.sigKey";
    /** Used when the setting is absent; a local value, not a Tencent secret. */
    public static final String DEFAULT_SIG_KEY = "ymkc-local-im";

    // Error codes of this stand-in (its own numbering).
    public static final int ERR_INVALID_PARAMETERS = 1001;
    public static final int ERR_NOT_LOGGED_IN = 1002;
    public static final int ERR_USER_SIG_INVALID = 1003;

    /** A signed-up IM user and the profile the server keeps for it. */
    public static final class Account {
        public final String id;
        public String nickname;
        public String faceUrl;
        public String selfSignature;
        /** Custom profile fields under their short keys (the part after Tag_Profile_Custom_). */
        public final Map<String, byte[]> customInfo = new HashMap<>();

        Account(String id) {
            this.id = id;
        }

        Account copy() {
            Account a = new Account(id);
            a.nickname = nickname;
            a.faceUrl = faceUrl;
            a.selfSignature = selfSignature;
            for (Map.Entry<String, byte[]> e : customInfo.entrySet()) {
                a.customInfo.put(e.getKey(), e.getValue().clone());
            }
            return a;
        }
    }

    /** A group and its members' ids. */
    public static final class Group {
        public final String id;
        public final String owner;
        public String name;
        public final Set<String> members = new LinkedHashSet<>();

        Group(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }

        Group copy() {
            Group g = new Group(id, owner);
            g.name = name;
            g.members.addAll(members);
            return g;
        }
    }

    /** A refused call: code and text as the SDK's onError reports them. */
    public static final class ImError extends Exception {
        public final int code;

        public ImError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final LocalImServer INSTANCE = new LocalImServer();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int groupSeq;
    private String loginUser;

    private LocalImServer() {
    }

    public static LocalImServer get() {
        return INSTANCE;
    }

    /** Runs r on the main thread, after the current call returns, as the SDK delivers callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public synchronized void login(String userId, String userSig) throws ImError {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            throw new ImError(ERR_INVALID_PARAMETERS, "userId or userSig is empty");
        }
        String expected = sign(userId);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), userSig.getBytes(StandardCharsets.UTF_8))) {
            throw new ImError(ERR_USER_SIG_INVALID, "userSig does not match userId " + userId);
        }
        if (!accounts.containsKey(userId)) {
            accounts.put(userId, new Account(userId));
        }
        loginUser = userId;
    }

    public synchronized void logout() {
        loginUser = null;
    }

    /** The signed-in user's id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** A copy of the signed-in user's account, or null when nobody is signed in. */
    public synchronized Account selfAccount() {
        return loginUser == null ? null : accounts.get(loginUser).copy();
    }

    /** Changes the signed-in user's profile; a null argument leaves that part as it is. */
    public synchronized void updateSelf(String nickname, String faceUrl, String selfSignature,
                                        Map<String, byte[]> customInfo) throws ImError {
        Account self = requireSelf();
        if (nickname != null) {
            self.nickname = nickname;
        }
        if (faceUrl != null) {
            self.faceUrl = faceUrl;
        }
        if (selfSignature != null) {
            self.selfSignature = selfSignature;
        }
        if (customInfo != null) {
            self.customInfo.putAll(customInfo);
        }
    }

    /** Server side: makes a group owned by ownerId with the given members (the owner included). */
    public synchronized String createGroup(String ownerId, String name, Collection<String> memberIds) {
        Group group = new Group("group_" + (++groupSeq), ownerId);
        group.name = name;
        group.members.add(ownerId);
        if (memberIds != null) {
            group.members.addAll(memberIds);
        }
        groups.put(group.id, group);
        return group.id;
    }

    /** Copies of the groups the signed-in user belongs to, in creation order. */
    public synchronized List<Group> joinedGroups() throws ImError {
        Account self = requireSelf();
        List<Group> result = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(self.id)) {
                result.add(g.copy());
            }
        }
        return result;
    }

    private Account requireSelf() throws ImError {
        if (loginUser == null) {
            throw new ImError(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return accounts.get(loginUser);
    }

    private static String sign(String userId) {
        try {
            String key = System.getProperty(SIG_KEY_PROPERTY, DEFAULT_SIG_KEY);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(userId.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
