// Stand-in for the Tencent IM cloud behind the native IM SDK: one in-memory store in this process (accounts with their profiles, friends and friend requests, groups, messages and each user's conversations, the signed-in session) shared by the TIM*, V2TIM*, TUIKit and TUIKit-demo stand-ins.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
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
 * {@link #SIG_KEY_PROPERTY}, as {@link #sign(String)} makes it for GenerateTestUserSig. The first
 * sign-in of an id creates its account. Every call is synchronous; the SDK stand-ins hand results to the main
 * thread through {@link #post(Runnable)}. After each change the listeners added with
 * {@link #addListener(Runnable)} run on the main thread, as the SDK's message and friendship
 * listeners do.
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
    public static final int ERR_USER_NOT_FOUND = 1004;
    public static final int ERR_NOT_GROUP_MEMBER = 1005;

    // Result codes of an add-friend request, numbered as TIMFriendResult reports them.
    public static final int FRIEND_ADD_OK = 0;
    public static final int FRIEND_ADD_EXIST = 30001;
    public static final String FRIEND_ADD_EXIST_INFO = "Err_SNS_FriendAdd_Friend_Exist";
    public static final int FRIEND_ADD_PENDING = 30539;

    /** A signed-up IM user and the profile the server keeps for it. */
    public static final class Account {
        public final String id;
        public String nickname;
        public String faceUrl;
        public String selfSignature;
        /** Custom profile fields under their short keys (the part after Tag_Profile_Custom_). */
        public final Map<String, byte[]> customInfo = new HashMap<>();
        /** Friends' ids, and the ids that asked this user to be friends and wait for an answer. */
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> requestsIn = new LinkedHashSet<>();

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

    /** A message as the server keeps it: text, or the data of a custom element. */
    public static final class Message {
        public final long seq;
        public final String sender;
        public final String text;
        public final byte[] data;

        Message(long seq, String sender, String text, byte[] data) {
            this.seq = seq;
            this.sender = sender;
            this.text = text;
            this.data = data;
        }
    }

    /** One user's view of a conversation: the other user or the group, pin, unread count, last message. */
    public static final class Conversation {
        public final boolean group;
        public final String peer;
        public String title;
        public boolean top;
        public int unread;
        public Message last;

        Conversation(boolean group, String peer) {
            this.group = group;
            this.peer = peer;
        }

        Conversation copy() {
            Conversation c = new Conversation(group, peer);
            c.title = title;
            c.top = top;
            c.unread = unread;
            c.last = last;
            return c;
        }
    }

    private static final LocalImServer INSTANCE = new LocalImServer();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int groupSeq;
    private String loginUser;
    /** Messages by conversation key (see historyKey), oldest first. */
    private final Map<String, List<Message>> history = new HashMap<>();
    /** Each user's conversations by peer key (see peerKey). */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private long messageSeq;
    private final List<Runnable> listeners = new ArrayList<>();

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
        changed();
    }

    public synchronized void logout() {
        loginUser = null;
        changed();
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
        changed();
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
        changed();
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

    /** A copy of the account with this id, or null when no such user has signed in yet. */
    public synchronized Account account(String id) {
        Account a = id == null ? null : accounts.get(id);
        return a == null ? null : a.copy();
    }

    /** Copies of the signed-in user's friends, in the order they became friends. */
    public synchronized List<Account> friends() throws ImError {
        List<Account> result = new ArrayList<>();
        for (String id : requireSelf().friends) {
            result.add(accounts.get(id).copy());
        }
        return result;
    }

    /** Ids of the users waiting for the signed-in user to accept them as friends. */
    public synchronized List<String> friendRequests() throws ImError {
        return new ArrayList<>(requireSelf().requestsIn);
    }

    /**
     * Asks userId to be the signed-in user's friend. Returns FRIEND_ADD_EXIST when they are friends
     * already, FRIEND_ADD_OK when userId had asked first (both become friends), and otherwise
     * leaves a request for userId to accept and returns FRIEND_ADD_PENDING.
     */
    public synchronized int addFriend(String userId) throws ImError {
        return addFriendAs(requireSelf().id, userId);
    }

    /** Server side: the same request from fromId to userId, as the app's backend makes it for its users. */
    public synchronized int addFriendAs(String fromId, String userId) throws ImError {
        Account self = fromId == null ? null : accounts.get(fromId);
        if (self == null) {
            throw new ImError(ERR_USER_NOT_FOUND, "no IM user " + fromId);
        }
        Account other = userId == null ? null : accounts.get(userId);
        if (other == null) {
            throw new ImError(ERR_USER_NOT_FOUND, "no IM user " + userId);
        }
        if (other == self) {
            throw new ImError(ERR_INVALID_PARAMETERS, "cannot add yourself");
        }
        if (self.friends.contains(userId)) {
            return FRIEND_ADD_EXIST;
        }
        if (self.requestsIn.remove(userId)) {
            makeFriends(self, other);
            return FRIEND_ADD_OK;
        }
        other.requestsIn.add(self.id);
        changed();
        return FRIEND_ADD_PENDING;
    }

    /** Accepts the pending request of userId. */
    public synchronized void acceptFriend(String userId) throws ImError {
        Account self = requireSelf();
        if (!self.requestsIn.remove(userId)) {
            throw new ImError(ERR_INVALID_PARAMETERS, "no friend request from " + userId);
        }
        makeFriends(self, accounts.get(userId));
    }

    private void makeFriends(Account a, Account b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        a.requestsIn.remove(b.id);
        b.requestsIn.remove(a.id);
        changed();
    }

    /** Sends a text (or, with text null, custom data) from the signed-in user. */
    public synchronized Message send(boolean group, String target, String text, byte[] data) throws ImError {
        return sendAs(requireSelf().id, group, target, text, data);
    }

    /**
     * Server side: delivers a message from senderId to a user (C2C) or a group. The receivers'
     * conversations show it and count it unread; the sender's shows it read.
     */
    public synchronized Message sendAs(String senderId, boolean group, String target, String text, byte[] data)
            throws ImError {
        if (!accounts.containsKey(senderId) || target == null || (text == null && data == null)) {
            throw new ImError(ERR_INVALID_PARAMETERS, "sender, target or content missing");
        }
        Collection<String> receivers;
        if (group) {
            Group g = groups.get(target);
            if (g == null || !g.members.contains(senderId)) {
                throw new ImError(ERR_NOT_GROUP_MEMBER, senderId + " is not in group " + target);
            }
            receivers = g.members;
        } else {
            if (!accounts.containsKey(target)) {
                throw new ImError(ERR_USER_NOT_FOUND, "no IM user " + target);
            }
            receivers = Arrays.asList(senderId, target);
        }
        Message m = new Message(++messageSeq, senderId, text, data == null ? null : data.clone());
        String key = historyKey(group, senderId, target);
        List<Message> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        list.add(m);
        for (String user : new LinkedHashSet<>(receivers)) {
            String peer = group ? target : (user.equals(senderId) ? target : senderId);
            Conversation c = conversationOf(user, group, peer, true);
            c.last = m;
            if (!user.equals(senderId)) {
                c.unread++;
            }
        }
        changed();
        return m;
    }

    /** The signed-in user's conversations: pinned first, then the latest message first. */
    public synchronized List<Conversation> conversations() throws ImError {
        List<Conversation> result = new ArrayList<>();
        Map<String, Conversation> mine = conversations.get(requireSelf().id);
        if (mine != null) {
            for (Conversation c : mine.values()) {
                Conversation copy = c.copy();
                copy.title = title(c.group, c.peer);
                result.add(copy);
            }
        }
        Collections.sort(result, (a, b) -> {
            if (a.top != b.top) {
                return a.top ? -1 : 1;
            }
            return Long.compare(b.last == null ? 0 : b.last.seq, a.last == null ? 0 : a.last.seq);
        });
        return result;
    }

    /** The messages between the signed-in user and peer (a user or a group id), oldest first. */
    public synchronized List<Message> messages(boolean group, String peer) throws ImError {
        List<Message> list = history.get(historyKey(group, requireSelf().id, peer));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Name shown for a conversation: the group's name or the user's nickname, else the id. */
    public synchronized String title(boolean group, String peer) {
        String name = null;
        if (group && groups.containsKey(peer)) {
            name = groups.get(peer).name;
        } else if (!group && accounts.containsKey(peer)) {
            name = accounts.get(peer).nickname;
        }
        return name == null || name.isEmpty() ? peer : name;
    }

    public synchronized void markRead(boolean group, String peer) throws ImError {
        Conversation c = conversationOf(requireSelf().id, group, peer, false);
        if (c != null && c.unread > 0) {
            c.unread = 0;
            changed();
        }
    }

    public synchronized void setTop(boolean group, String peer, boolean top) throws ImError {
        Conversation c = conversationOf(requireSelf().id, group, peer, false);
        if (c != null) {
            c.top = top;
            changed();
        }
    }

    /** Removes the conversation from the signed-in user's list; a new message brings it back. */
    public synchronized void deleteConversation(boolean group, String peer) throws ImError {
        Map<String, Conversation> mine = conversations.get(requireSelf().id);
        if (mine != null && mine.remove(peerKey(group, peer)) != null) {
            changed();
        }
    }

    /** Unread messages over all the signed-in user's conversations; 0 when nobody is signed in. */
    public synchronized int unreadTotal() {
        Map<String, Conversation> mine = loginUser == null ? null : conversations.get(loginUser);
        int total = 0;
        if (mine != null) {
            for (Conversation c : mine.values()) {
                total += c.unread;
            }
        }
        return total;
    }

    /** Server side: forgets every account, group, message and the session, as a new IM cloud; listeners stay. */
    public synchronized void reset() {
        accounts.clear();
        groups.clear();
        history.clear();
        conversations.clear();
        loginUser = null;
        changed();
    }

    /** Runs listener on the main thread after every change, until it is removed. */
    public synchronized void addListener(Runnable listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void changed() {
        for (final Runnable listener : new ArrayList<>(listeners)) {
            post(() -> {
                synchronized (this) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                listener.run();
            });
        }
    }

    private Conversation conversationOf(String user, boolean group, String peer, boolean create) {
        Map<String, Conversation> mine = conversations.get(user);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            conversations.put(user, mine);
        }
        String key = peerKey(group, peer);
        Conversation c = mine.get(key);
        if (c == null && create) {
            c = new Conversation(group, peer);
            mine.put(key, c);
        }
        return c;
    }

    private static String peerKey(boolean group, String peer) {
        return (group ? "g:" : "c:") + peer;
    }

    private static String historyKey(boolean group, String user, String peer) {
        if (group) {
            return "g:" + peer;
        }
        return user.compareTo(peer) < 0 ? "c:" + user + "|" + peer : "c:" + peer + "|" + user;
    }

    private Account requireSelf() throws ImError {
        if (loginUser == null) {
            throw new ImError(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return accounts.get(loginUser);
    }

    /** The user sig of userId: Base64 HMAC-SHA256 under the key of the setting SIG_KEY_PROPERTY. */
    public static String sign(String userId) {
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
