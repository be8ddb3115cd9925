// Stand-in for the artwork part of the app's backend: artworks with their actions and resources
// (whose files are kept in the cloud-disk store, DiskRoutes), cooperations and their members, and
// the collaboration WebSocket (/ws/join, over Java-WebSocket) that relays members' changes.
// The WebSocket is reached through the backend's own base URL: a small front port hands WebSocket
// upgrades to the socket server and everything else to the HTTP server.
package com.fenriza.ymkc.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes, the server-side helpers and the socket's permission check hold this object's lock while
 * using the artworks map; rooms, the live connections per artwork, is concurrent and is used by
 * socket threads without it. Most routes find the artwork through found, member or owned: the
 * owner, or a collaborator whose entry has status 9, counts as a member, and only the owner may
 * share or invite. register installs the routes, then starts the socket and the front port,
 * waiting up to ten seconds for the socket. Messages are relayed only from a connection registered
 * with reg to that artwork, and they pass on just the action and id.
 */
public class ArtworkRoutes {

    /** 状态：0 已删除 3 已拒绝 5 未处理 9 正常/已同意 */
    static final int STATUS_DELETED = 0;
    static final int STATUS_REFUSED = 3;
    static final int STATUS_UNTREATED = 5;
    static final int STATUS_NORMAL = 9;

    private final BackendServer s;
    private final Gson gson = new Gson();
    /** 进程内唯一，各次启动的后端发出的 id 不重复 */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** 图稿 id -> 图稿 */
    private final Map<String, Archive> archives = new LinkedHashMap<>();
    /** 图稿 id -> 已注册的协作连接 */
    private final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();

    public static class Archive {
        public String id;
        public String name;
        public String owner;
        public int type = 1;
        public int status = STATUS_NORMAL;
        public String thumbImg;
        public long createTime;
        public long updateTime;
        public boolean shared;
        public final List<Cooperate> cooperates = new ArrayList<>();
        public final List<Map<String, Object>> actions = new ArrayList<>();
        public final List<Map<String, Object>> resources = new ArrayList<>();
    }

    public static class Cooperate {
        public String id;
        public String collaborator;
        public int status;
    }

    private ArtworkRoutes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ArtworkRoutes a = new ArtworkRoutes(s);
        s.artworks = a;
        Map<String, BackendServer.Route> r = s.routes;
        r.put("/api/archiveBase/add", a::add);
        r.put("/api/archiveBase/update", a::update);
        r.put("/api/archiveBase/edit", a::edit);
        r.put("/api/archiveBase/remove", a::remove);
        r.put("/api/archiveBase/share", a::share);
        r.put("/api/archiveBase/copy", a::copy);
        r.put("/api/archiveCooperate/list", a::cooperations);
        r.put("/api/archiveCooperate/invite", a::invite);
        r.put("/api/archiveCooperate/confirm", a::confirm);
        r.put("/api/archiveResource/add", a::addResource);
        r.put("/api/archiveResource/list", req -> a.since(req, "resources", "uploadTime"));
        r.put("/api/archiveAction/add", a::addAction);
        r.put("/api/archiveAction/list", req -> a.since(req, "actions", "operationTime"));
        r.put("/api/archiveAction/delHistory", a::deleteActions);
        a.startSocket();
    }

    public synchronized Archive archive(String id) {
        return archives.get(id);
    }

    public synchronized List<Archive> archivesOf(String phone) {
        List<Archive> list = new ArrayList<>();
        for (Archive archive : archives.values()) {
            if (archive.owner.equals(s.getUser(phone).id)) {
                list.add(archive);
            }
        }
        return list;
    }

    /** 在协作连接上登记了该图稿的连接数 */
    public int online(String artworkId) {
        return rooms.getOrDefault(artworkId, Collections.emptySet()).size();
    }

    /** 由服务端建一个云端图稿，相当于该用户上传了一个空图稿 */
    public synchronized Archive createArchive(String ownerPhone, String name) {
        Archive archive = new Archive();
        archive.id = "aw" + NEXT_ID.incrementAndGet();
        archive.name = name;
        archive.owner = s.getUser(ownerPhone).id;
        archive.createTime = archive.updateTime = System.currentTimeMillis();
        archives.put(archive.id, archive);
        return archive;
    }

    /** 由服务端邀请并给出答复（status 5 未处理、9 同意、3 拒绝） */
    public synchronized Cooperate cooperate(Archive archive, String phone, int status) {
        Cooperate c = new Cooperate();
        c.id = "co" + NEXT_ID.incrementAndGet();
        c.collaborator = s.getUser(phone).id;
        c.status = status;
        archive.cooperates.add(c);
        return c;
    }

    /** 由服务端给图稿加一步操作，相当于该用户提交了这个动作 */
    public synchronized Map<String, Object> addAction(Archive archive, String phone, String componentId, String step) {
        BackendServer.User user = s.getUser(phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "ac" + NEXT_ID.incrementAndGet());
        m.put("archiveId", archive.id);
        m.put("actCustId", Long.parseLong(user.id));
        m.put("operatorName", user.nickname);
        m.put("operationTime", System.currentTimeMillis());
        m.put("status", STATUS_NORMAL);
        m.put("componentId", componentId);
        m.put("operationStep", step);
        archive.actions.add(m);
        return m;
    }

    /** 该用户上传一个文件（存入云盘的文件库）并作为图稿资源；返回文件 hash */
    public String addResource(Archive archive, String phone, String fileName, byte[] content) throws Exception {
        String hash = s.disk.store(content, fileName.substring(fileName.lastIndexOf('.') + 1), "");
        synchronized (this) {
            archive.resources.add(resource(archive, s.getUser(phone), fileName, hash));
        }
        return hash;
    }

    private static Map<String, Object> resource(Archive archive, BackendServer.User user, String fileName, String hash) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "rs" + NEXT_ID.incrementAndGet());
        m.put("archiveId", archive.id);
        m.put("uploadCustId", Long.parseLong(user.id));
        m.put("uploadUserName", user.loginName);
        m.put("uploadTime", System.currentTimeMillis());
        m.put("status", STATUS_NORMAL);
        m.put("fileName", fileName);
        m.put("filePath", hash);
        return m;
    }

    // ----------------------------------------- 图稿 -----------------------------------------

    private synchronized Object add(BackendServer.Request r) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        String id = string(r, "id");
        if (id.isEmpty()) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "图稿id不能为空");
        }
        Archive archive = archives.get(id);
        if (archive != null && !archive.owner.equals(user.id)) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "图稿已存在");
        }
        if (archive == null) {
            archive = new Archive();
            archive.id = id;
            archive.owner = user.id;
            archives.put(id, archive);
        }
        fill(archive, r);
        return null;
    }

    private void fill(Archive archive, BackendServer.Request r) {
        archive.name = string(r, "name");
        archive.type = number(r, "type", archive.type);
        archive.status = number(r, "status", archive.status);
        if (!string(r, "filePath").isEmpty()) {
            archive.thumbImg = string(r, "filePath");
        }
        archive.createTime = number(r, "createTime", System.currentTimeMillis());
        archive.updateTime = number(r, "updateTime", System.currentTimeMillis());
    }

    private synchronized Object update(BackendServer.Request r) throws BackendServer.Failure {
        Archive archive = member(r, string(r, "id"));
        if ("rename".equals(string(r, "optName"))) {
            if (string(r, "name").isEmpty()) {
                throw new BackendServer.Failure(BackendServer.CODE_FAIL, "名称不能为空");
            }
            archive.name = string(r, "name");
            archive.updateTime = System.currentTimeMillis();
        } else {
            fill(archive, r);
        }
        return null;
    }

    private synchronized Object edit(BackendServer.Request r) throws BackendServer.Failure {
        Archive archive = member(r, string(r, "id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", archive.id);
        m.put("name", archive.name);
        m.put("owner", Long.parseLong(archive.owner));
        m.put("ownerName", nickname(archive.owner));
        m.put("createTime", archive.createTime);
        m.put("updateTime", archive.updateTime);
        m.put("status", archive.status);
        m.put("type", archive.type);
        m.put("isGeneratePdf", false);
        m.put("actions", new ArrayList<>(archive.actions));
        m.put("resources", new ArrayList<>(archive.resources));
        return m;
    }

    /** 作者删除图稿；协作者删除则退出协作。成功时不带 message */
    private synchronized Object remove(BackendServer.Request r) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        Archive archive = found(string(r, "id"));
        if (archive.owner.equals(user.id)) {
            archives.remove(archive.id);
            rooms.remove(archive.id);
        } else {
            Cooperate c = entryOf(archive, user.id);
            if (c == null) {
                throw new BackendServer.Failure(BackendServer.CODE_FAIL, "无权删除该图稿");
            }
            c.status = STATUS_DELETED;
        }
        return BackendServer.message("");
    }

    private synchronized Object share(BackendServer.Request r) throws BackendServer.Failure {
        Archive archive = owned(r, string(r, "id"));
        archive.shared = true;
        return null;
    }

    /** 把分享的图稿复制一份到自己名下，回复 {code, message, archiveId} */
    private synchronized Object copy(BackendServer.Request r) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        Archive source = found(string(r, "id"));
        if (!source.shared && !isMember(source, user.id)) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "该图稿未分享");
        }
        Archive copy = new Archive();
        copy.id = "aw" + NEXT_ID.incrementAndGet();
        copy.name = source.name;
        copy.owner = user.id;
        copy.type = source.type;
        copy.thumbImg = source.thumbImg;
        copy.createTime = copy.updateTime = System.currentTimeMillis();
        for (Map<String, Object> action : source.actions) {
            Map<String, Object> a = new LinkedHashMap<>(action);
            a.put("id", "ac" + NEXT_ID.incrementAndGet());
            a.put("archiveId", copy.id);
            copy.actions.add(a);
        }
        for (Map<String, Object> resource : source.resources) {
            Map<String, Object> res = new LinkedHashMap<>(resource);
            res.put("id", "rs" + NEXT_ID.incrementAndGet());
            res.put("archiveId", copy.id);
            copy.resources.add(res);
        }
        archives.put(copy.id, copy);
        BackendServer.Top top = new BackendServer.Top();
        top.put("archiveId", copy.id);
        return top;
    }

    // ----------------------------------------- 协作 -----------------------------------------

    /** 自己的图稿和被邀请参与的图稿，最近更新的在前；time 不为 0 时只取其后更新的 */
    private synchronized Object cooperations(BackendServer.Request r) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        long time = number(r, "time", 0);
        List<Archive> mine = new ArrayList<>();
        for (Archive archive : archives.values()) {
            if ((archive.owner.equals(user.id) || entryOf(archive, user.id) != null) && archive.updateTime > time) {
                mine.add(archive);
            }
        }
        mine.sort(Comparator.comparingLong((Archive a) -> a.updateTime).reversed());
        List<Object> views = new ArrayList<>();
        for (Archive archive : mine) {
            views.add(view(archive));
        }
        return BackendServer.pageOf(r, views, "page");
    }

    private Map<String, Object> view(Archive archive) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", archive.id);
        m.put("name", archive.name);
        m.put("owner", Integer.parseInt(archive.owner));
        m.put("ownerName", nickname(archive.owner));
        m.put("status", archive.status);
        m.put("type", archive.type);
        m.put("thumbImg", archive.thumbImg);
        m.put("createTime", archive.createTime);
        m.put("updateTime", archive.updateTime);
        m.put("cooperate", true);
        List<Object> cooperates = new ArrayList<>();
        for (Cooperate c : archive.cooperates) {
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("id", c.id);
            cm.put("archiveId", archive.id);
            cm.put("collaborator", Integer.parseInt(c.collaborator));
            cm.put("name", nickname(c.collaborator));
            cm.put("inviteMsg", nickname(archive.owner) + "邀请你协作《" + archive.name + "》");
            cm.put("status", c.status);
            cooperates.add(cm);
        }
        m.put("cooperates", cooperates);
        return m;
    }

    /** 作者邀请 cids 中的用户（逗号分隔）；不是用户的 id（如群组）跳过 */
    private synchronized Object invite(BackendServer.Request r) throws BackendServer.Failure {
        Archive archive = owned(r, string(r, "aid"));
        int invited = 0;
        for (String cid : string(r, "cids").split(",")) {
            if (cid.isEmpty() || cid.equals(archive.owner) || s.userById(cid) == null) {
                continue;
            }
            Cooperate c = entryOf(archive, cid);
            if (c == null) {
                c = new Cooperate();
                c.id = "co" + NEXT_ID.incrementAndGet();
                c.collaborator = cid;
                archive.cooperates.add(c);
            }
            if (c.status != STATUS_NORMAL) {
                c.status = STATUS_UNTREATED;
            }
            invited++;
        }
        if (invited == 0) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "没有可邀请的用户");
        }
        archive.updateTime = System.currentTimeMillis();
        return null;
    }

    /** 被邀请人答复：status 9 加入，3 拒绝 */
    private synchronized Object confirm(BackendServer.Request r) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        int status = number(r, "status", -1);
        if (status != STATUS_NORMAL && status != STATUS_REFUSED) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "参数错误");
        }
        for (Archive archive : archives.values()) {
            for (Cooperate c : archive.cooperates) {
                if (c.id.equals(string(r, "id")) && c.collaborator.equals(user.id)) {
                    c.status = status;
                    return null;
                }
            }
        }
        throw new BackendServer.Failure(BackendServer.CODE_FAIL, "该协作不存在");
    }

    // ------------------------------------- 资源与动作 -------------------------------------

    private synchronized Object addResource(BackendServer.Request r) throws BackendServer.Failure {
        Archive archive = member(r, string(r, "archiveId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", string(r, "id"));
        m.put("archiveId", archive.id);
        m.put("uploadCustId", Long.parseLong(r.user.id));
        m.put("uploadUserName", r.user.loginName);
        m.put("uploadTime", number(r, "uploadTime", System.currentTimeMillis()));
        m.put("status", number(r, "status", STATUS_NORMAL));
        m.put("fileName", string(r, "fileName"));
        m.put("filePath", string(r, "filePath"));
        upsert(archive.resources, m);
        archive.updateTime = System.currentTimeMillis();
        return m.get("id");
    }

    private synchronized Object addAction(BackendServer.Request r) throws BackendServer.Failure {
        Archive archive = member(r, string(r, "archiveId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", string(r, "id"));
        m.put("archiveId", archive.id);
        m.put("actCustId", Long.parseLong(r.user.id));
        m.put("operatorName", r.user.nickname);
        m.put("operationTime", number(r, "operationTime", System.currentTimeMillis()));
        m.put("status", number(r, "status", STATUS_NORMAL));
        m.put("componentId", string(r, "componentId"));
        m.put("operationStep", string(r, "operationStep"));
        upsert(archive.actions, m);
        archive.updateTime = System.currentTimeMillis();
        return m.get("id");
    }

    private static void upsert(List<Map<String, Object>> list, Map<String, Object> item) {
        list.removeIf(old -> old.get("id").equals(item.get("id")));
        list.add(item);
    }

    /** 资源或动作列表，time 不为 0 时只取其后的，最新的在前 */
    private synchronized Object since(BackendServer.Request r, String kind, String timeField) throws BackendServer.Failure {
        Archive archive = member(r, string(r, "archiveId"));
        long time = number(r, "time", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : "actions".equals(kind) ? archive.actions : archive.resources) {
            if ((long) item.get(timeField) > time) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> (long) m.get(timeField)).reversed());
        return list;
    }

    private synchronized Object deleteActions(BackendServer.Request r) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        List<String> ids = Arrays.asList(string(r, "ids").split(","));
        for (Archive archive : archives.values()) {
            if (isMember(archive, user.id)) {
                archive.actions.removeIf(a -> ids.contains(a.get("id")));
            }
        }
        return null;
    }

    // ---------------------------------------- 工具 ----------------------------------------

    private Archive found(String id) throws BackendServer.Failure {
        Archive archive = archives.get(id);
        if (archive == null) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "图稿不存在");
        }
        return archive;
    }

    /** 作者或已加入的协作者才可读写 */
    private Archive member(BackendServer.Request r, String id) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        Archive archive = found(id);
        if (!isMember(archive, user.id)) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "没有该图稿的权限");
        }
        return archive;
    }

    private Archive owned(BackendServer.Request r, String id) throws BackendServer.Failure {
        BackendServer.User user = BackendServer.userOf(r);
        Archive archive = found(id);
        if (!archive.owner.equals(user.id)) {
            throw new BackendServer.Failure(BackendServer.CODE_FAIL, "只有作者可以操作");
        }
        return archive;
    }

    private static boolean isMember(Archive archive, String userId) {
        Cooperate c = entryOf(archive, userId);
        return archive.owner.equals(userId) || (c != null && c.status == STATUS_NORMAL);
    }

    private static Cooperate entryOf(Archive archive, String userId) {
        for (Cooperate c : archive.cooperates) {
            if (c.collaborator.equals(userId)) {
                return c;
            }
        }
        return null;
    }

    private String nickname(String userId) {
        BackendServer.User user = s.userById(userId);
        return user == null ? "" : user.nickname;
    }

    private static String string(BackendServer.Request r, String name) {
        return BackendServer.string(r.body, name);
    }

    private static long number(BackendServer.Request r, String name, long fallback) {
        String text = string(r, name);
        return text.isEmpty() ? fallback : Long.parseLong(text);
    }

    private static int number(BackendServer.Request r, String name, int fallback) {
        return (int) number(r, name, (long) fallback);
    }


    // ------------------------------------- 协作 WebSocket -------------------------------------

    /**
     * 协作消息 {action, token, id}：reg 以 token 登记到图稿 id（须是作者或已加入的协作者），cls 退出；
     * 其余动作（ref、res、nextStep、lastStep、deleteAction）转给同一图稿的其他连接。token 无效回 {code:600}
     */
    private final class CollabSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        CollabSocket(ServerSocketChannel channel) {
            super(channel);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            if (!"/ws/join".equals(handshake.getResourceDescriptor())) {
                conn.close(1008, "not found");
            }
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            JsonObject message;
            try {
                message = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                reply(conn, BackendServer.CODE_FAIL, "消息格式错误");
                return;
            }
            BackendServer.User user = s.userByToken(BackendServer.string(message, "token"));
            String action = BackendServer.string(message, "action");
            String id = BackendServer.string(message, "id");
            if (user == null) {
                reply(conn, BackendServer.CODE_TOKEN, "登录已失效，请重新登录");
                return;
            }
            Archive archive = archive(id);
            synchronized (ArtworkRoutes.this) {
                if (archive == null || !isMember(archive, user.id)) {
                    reply(conn, BackendServer.CODE_FAIL, "没有该图稿的权限");
                    return;
                }
            }
            if ("reg".equals(action)) {
                leave(conn);
                conn.setAttachment(id);
                rooms.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(conn);
            } else if ("cls".equals(action)) {
                leave(conn);
            } else if (id.equals(conn.getAttachment())) {
                Map<String, Object> relay = new LinkedHashMap<>();
                relay.put("action", action);
                relay.put("id", id);
                String json = gson.toJson(relay);
                for (WebSocket other : rooms.getOrDefault(id, Collections.emptySet())) {
                    if (other != conn && other.isOpen()) {
                        other.send(json);
                    }
                }
            }
        }

        private void reply(WebSocket conn, int code, String msg) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("message", msg);
            conn.send(gson.toJson(m));
        }

        private void leave(WebSocket conn) {
            Object id = conn.getAttachment();
            if (id != null && rooms.containsKey(id)) {
                rooms.get(id).remove(conn);
            }
            conn.setAttachment(null);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            leave(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }

    private void startSocket() {
        try {
            ServerSocketChannel channel = ServerSocketChannel.open();
            channel.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            CollabSocket socket = new CollabSocket(channel);
            socket.setDaemon(true);
            socket.start();
            socket.started.await(10, TimeUnit.SECONDS);
            SharedPort front = new SharedPort(s.httpPort(), channel.socket().getLocalPort());
            s.sharedPort = front.server.getLocalPort();
            s.closeables.add(front);
            s.closeables.add(() -> socket.stop(1000));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 对外端口：请求头带 Upgrade: websocket 的连接交给协作 WebSocket，其余交给 HTTP 服务 */
    static final class SharedPort implements AutoCloseable {
        final ServerSocket server;
        private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

        SharedPort(int httpPort, int socketPort) throws IOException {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        daemon(() -> splice(client, httpPort, socketPort));
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "backend-front");
            accept.setDaemon(true);
            accept.start();
        }

        private void splice(Socket client, int httpPort, int socketPort) {
            sockets.add(client);
            try {
                client.setTcpNoDelay(true);
                InputStream in = client.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    head.write(b);
                    if (b == '\n' && new String(head.toByteArray(), StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                        break;
                    }
                }
                boolean upgrade = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
                Socket target = new Socket(InetAddress.getLoopbackAddress(), upgrade ? socketPort : httpPort);
                sockets.add(target);
                target.setTcpNoDelay(true);
                target.getOutputStream().write(head.toByteArray());
                daemon(() -> pump(target, client));
                pump(client, target);
            } catch (IOException e) {
                closeQuietly(client);
            }
        }

        private void pump(Socket from, Socket to) {
            byte[] buffer = new byte[16384];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
            } catch (IOException ignored) {
                // 任一端断开即结束
            } finally {
                closeQuietly(from);
                closeQuietly(to);
            }
        }

        private void closeQuietly(Socket socket) {
            sockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // 已关闭
            }
        }

        private static void daemon(Runnable runnable) {
            Thread thread = new Thread(runnable, "backend-front-conn");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void close() throws IOException {
            server.close();
            for (Socket socket : sockets) {
                closeQuietly(socket);
            }
        }
    }
}
