// Stand-in for the app's backend (REST API, cloud-disk file API), which can't be had here: a small
// in-memory server on a loopback port speaking the app's envelope. Started in-process by the tests
// and by the start command; it points the app at itself through the "ymkc.backend" system property.
package com.fenriza.ymkc.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    public static final String PROPERTY = "ymkc.backend";
    static final int CODE_OK = 0;
    static final int CODE_FAIL = 1;
    static final int CODE_TOKEN = 600;
    private static final Logger LOG = Logger.getLogger("BackendServer");

    private final HttpServer http;
    private final KeyPair keyPair;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final java.util.concurrent.atomic.AtomicInteger nextId = new java.util.concurrent.atomic.AtomicInteger(10000);
    /** 接口路径 -> 处理者；各业务的路由类在 registerRoutes 中加入 */
    final Map<String, Route> routes = new HashMap<>();
    /** 手机号 -> 最近一次发送的验证码 */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** 手机号 -> 用户 */
    final Map<String, User> users = new ConcurrentHashMap<>();
    /** token -> 用户 */
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** 服务端当前的应用版本 */
    public volatile Version version = new Version("1.0.0", 0, "", "");

    interface Route {
        Object handle(Request request) throws Exception;
    }

    /** 一次已解密的请求 */
    static class Request {
        String path;
        JsonObject body;
        User user;
        /** multipart 请求的文件部分：字段名 -> {文件名, 内容} */
        Map<String, Object[]> files = new HashMap<>();
    }

    /** 业务错误，按 {code, message} 返回 */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public String id;
        public String loginName;
        public String kcCode;
        public String nickname;
        public String photo;
        public String signature;
        public String birthday;
        public int status = 5;
        public int pubs;
        public String token;
        /** 关注的用户 id */
        public final Set<String> follows = new LinkedHashSet<>();
    }

    /** 返回时放在 {code, message} 同一层的字段（如上传头像的 url） */
    static class Top extends LinkedHashMap<String, Object> {
    }

    public static class Version {
        public String ver;
        public int must;
        public String remark;
        public String download;

        public Version(String ver, int must, String remark, String download) {
            this.ver = ver;
            this.must = must;
            this.remark = remark;
            this.download = download;
        }
    }

    /** 上传的文件，经 /files/ 访问 */
    final File fileDir;

    private BackendServer() throws Exception {
        fileDir = Files.createTempDirectory("ymkc-backend").toFile();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        registerRoutes();
    }

    /** 启动并把应用指向本服务 */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            System.setProperty(PROPERTY, server.getBaseUrl());
            LOG.info("backend stand-in listening at " + server.getBaseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        for (AutoCloseable closeable : closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
                LOG.warning("close failed: " + e);
            }
        }
        System.clearProperty(PROPERTY);
        for (File file : fileDir.listFiles()) {
            file.delete();
        }
        fileDir.delete();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + (sharedPort != 0 ? sharedPort : http.getAddress().getPort()) + "/";
    }

    /** 最近一次发给该手机号的验证码 */
    public String getSentCode(String phone) {
        return smsCodes.get(phone);
    }

    public User getUser(String phone) {
        return users.get(phone);
    }

    /** 该手机号的用户是否有有效的登录 token */
    public boolean hasSession(String phone) {
        User user = users.get(phone);
        return user != null && user.token != null && tokens.get(user.token) == user;
    }

    private void registerRoutes() {
        routes.put("/key/index", r -> Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        routes.put("/api/passport/send", this::sendCode);
        routes.put("/api/passport/login", this::login);
        routes.put("/api/passport/info", r -> view(userOf(r), r.user));
        routes.put("/api/passport/updateInfo", this::updateInfo);
        routes.put("/api/passport/photo", this::uploadPhoto);
        routes.put("/api/passport/quit", r -> tokens.remove(userOf(r).token) == null ? null : null);
        routes.put("/api/passport/destory", this::destroy);
        routes.put("/api/interest/reg", r -> userOf(r).follows.add(string(r.body, "id")) ? null : null);
        routes.put("/api/interest/myFans", r -> page(r, fansOf(userOf(r))));
        routes.put("/api/interest/myInterest", r -> page(r, followsOf(userOf(r))));
        routes.put("/api/info/ver", r -> version);
        FeedRoutes.register(this);
        MediaRoutes.register(this);
        TemplateRoutes.register(this);
        disk = DiskRoutes.register(this);
        ImRoutes.register(this);
        ArtworkRoutes.register(this);
    }

    /** 用户对某个查看者的展示：关注数、粉丝数，以及查看者是否已关注他 */
    public Map<String, Object> view(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("loginName", u.loginName);
        m.put("kcCode", u.kcCode);
        m.put("nickname", u.nickname);
        m.put("photo", u.photo);
        m.put("signature", u.signature);
        m.put("birthday", u.birthday);
        m.put("status", u.status);
        m.put("pubs", u.pubs);
        m.put("concerned", fansOf(u).size());
        m.put("followers", u.follows.size());
        m.put("follow", viewer != null && viewer.follows.contains(u.id));
        return m;
    }

    List<User> fansOf(User u) {
        List<User> fans = new ArrayList<>();
        for (User other : users.values()) {
            if (other.follows.contains(u.id)) {
                fans.add(other);
            }
        }
        return fans;
    }

    List<User> followsOf(User u) {
        List<User> list = new ArrayList<>();
        for (User other : users.values()) {
            if (u.follows.contains(other.id)) {
                list.add(other);
            }
        }
        return list;
    }

    /** 用户列表分页，每个用户按查看者展示 */
    Map<String, Object> page(Request r, List<User> all) {
        List<Object> views = new ArrayList<>();
        for (User user : all) {
            views.add(view(user, r.user));
        }
        return pageOf(r, views, "page");
    }

    /** 分页：页码字段（page 或 pageNum）从 1 开始，每页 pageSize 条，默认 10 */
    static Map<String, Object> pageOf(Request r, List<?> all, String pageField) {
        String pageText = string(r.body, pageField);
        String sizeText = string(r.body, "pageSize");
        int page = Math.max(1, pageText.isEmpty() ? 1 : Integer.parseInt(pageText));
        int size = sizeText.isEmpty() ? 10 : Integer.parseInt(sizeText);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        int totalPage = (all.size() + size - 1) / size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("pageNumber", page);
        m.put("pageSize", size);
        m.put("totalPage", totalPage);
        m.put("totalRow", all.size());
        m.put("lastPage", page >= totalPage);
        return m;
    }

    private Object updateInfo(Request r) throws Exception {
        User user = userOf(r);
        user.nickname = string(r.body, "nickname");
        user.signature = string(r.body, "signature");
        String birthday = string(r.body, "birthday");
        // 客户端以 yyyy-MM-dd 上送，保存并返回毫秒时间戳
        user.birthday = birthday.isEmpty() ? null
                : String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday).getTime());
        return null;
    }

    private Object uploadPhoto(Request r) throws Failure, IOException {
        User user = userOf(r);
        Object[] file = r.files.get("file");
        if (file == null) {
            throw new Failure(CODE_FAIL, "没有上传文件");
        }
        String name = user.id + "_" + System.currentTimeMillis() + "_" + new File((String) file[0]).getName();
        Files.write(new File(fileDir, name).toPath(), (byte[]) file[1]);
        user.photo = getBaseUrl() + "files/" + name;
        Top top = new Top();
        top.put("url", user.photo);
        return top;
    }

    private Object destroy(Request r) throws Failure {
        User user = userOf(r);
        users.remove(user.loginName);
        tokens.remove(user.token);
        for (User other : users.values()) {
            other.follows.remove(user.id);
        }
        return null;
    }

    /** 由服务端建立关注关系，相当于 from 调用了 /api/interest/reg */
    public void follow(String fromPhone, String toPhone) {
        users.get(fromPhone).follows.add(users.get(toPhone).id);
    }

    private Object sendCode(Request r) throws Failure {
        String phone = string(r.body, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(CODE_FAIL, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        LOG.info("SMS code for " + phone + ": " + code);
        return null;
    }

    private Object login(Request r) throws Failure {
        String phone = string(r.body, "loginName");
        String code = string(r.body, "validCode");
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Failure(CODE_FAIL, "验证码错误");
        }
        smsCodes.remove(phone);
        User user = register(phone);
        Map<String, Object> data = view(user, user);
        data.put("token", user.token);
        return data;
    }

    /** 找到或新建该手机号的用户并发放新 token，与验证码登录成功时相同 */
    public User register(String phone) {
        User user = users.get(phone);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextId.incrementAndGet());
            user.loginName = phone;
            user.kcCode = "KC" + user.id;
            user.nickname = "用户" + phone.substring(phone.length() - 4);
            users.put(phone, user);
        }
        if (user.token != null) {
            tokens.remove(user.token);
        }
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(user.token, user);
        return user;
    }

    /** 需要登录的接口取当前用户，token 缺失或无效时返回 600 */
    static User userOf(Request r) throws Failure {
        if (r.user == null) {
            throw new Failure(CODE_TOKEN, "登录已失效，请重新登录");
        }
        return r.user;
    }

    static String string(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            Request request = new Request();
            request.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String token = exchange.getRequestHeaders().getFirst("Token");
            request.user = userByToken(token);
            if (request.path.startsWith("/files/")) {
                sendFile(exchange, new File(fileDir, request.path.substring("/files/".length())));
                return;
            }
            Route route = routes.get(request.path);
            if (route == null) {
                send(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                byte[] body = readAll(exchange.getRequestBody());
                request.body = decrypt(type.startsWith("multipart/") ? parseMultipart(type, body, request.files) : parseForm(body));
            }
            Object data = route.handle(request);
            if (data instanceof byte[]) {
                // 文件下载：直接返回内容
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            result.put("code", CODE_OK);
            result.put("message", "成功");
            if (data instanceof Top) {
                result.putAll((Top) data);
            } else {
                result.put("data", data);
            }
        } catch (Failure f) {
            result.put("code", f.code);
            result.put("message", f.getMessage());
        } catch (Exception e) {
            LOG.warning("request failed: " + e);
            result.put("code", CODE_FAIL);
            result.put("message", String.valueOf(e.getMessage()));
        }
        send(exchange, 200, gson.toJson(result));
    }

    private void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** multipart/form-data：文本部分作为表单字段返回，文件部分放入 files */
    static Map<String, String> parseMultipart(String contentType, byte[] body, Map<String, Object[]> files) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName.find()) {
                files.put(name.group(1), new Object[]{fileName.group(1), bytes});
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * 校验并解密 {req, key, sign}：key 是用公钥加密的 AES 密钥，sign = md5(req + key)，
     * req 是以该密钥（前 16 位为 IV）AES/CBC 零填充加密的 json
     */
    JsonObject decrypt(Map<String, String> form) throws Exception {
        String req = form.get("req");
        String key = form.get("key");
        String sign = form.get("sign");
        if (req == null || key == null || sign == null) {
            throw new Failure(CODE_FAIL, "参数错误");
        }
        if (!md5(req + key).equals(sign)) {
            throw new Failure(CODE_FAIL, "签名错误");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String aesKey = new String(rsa.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8);
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(aesKey.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(req)), StandardCharsets.UTF_8).trim();
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static String md5(String text) throws Exception {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** 32 位小写十六进制 MD5，也是云盘文件的 hash */
    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 内容信息流（FeedRoutes） */
    public FeedRoutes feed;

    /** 视频编辑：打开编辑器时上报功能码 0886 的用户（登录名），按上报顺序 */
    public final List<String> editorOpens = java.util.Collections.synchronizedList(new ArrayList<>());
    /** 背景音乐曲库：曲名 -> fileDir 中的文件名 */
    final Map<String, String> music = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    /** 把一首 mp3 放进背景音乐曲库 */
    public void addMusic(String name, byte[] content) throws IOException {
        String file = "bgm_" + nextId.incrementAndGet() + ".mp3";
        Files.write(new File(fileDir, file).toPath(), content);
        music.put(name, file);
    }

    /** 图形、模板分类、模板及其资源 */
    public TemplateRoutes templates;

    /** 云盘：各用户的文件夹和文件，以及按 hash 保存的文件内容 */
    public DiskRoutes disk;

    /** 图稿及其协作（ArtworkRoutes） */
    public ArtworkRoutes artworks;

    /** 按 id 找用户，没有时为 null */
    User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** 与 HTTP 同一基地址的对外端口（协作 WebSocket 也由此进入，见 ArtworkRoutes），0 时即 HTTP 端口 */
    int sharedPort;
    /** stop 时一并关闭的服务 */
    final List<AutoCloseable> closeables = new ArrayList<>();

    int httpPort() {
        return http.getAddress().getPort();
    }

    /** 带提示的成功回复；有的调用方以非空 message 为失败，这时给空串 */
    static Top message(String message) {
        Top top = new Top();
        top.put("message", message);
        return top;
    }

    /** token 对应的已登录用户，无效时为 null */
    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    static {
        // 回复不等 Nagle 合包：否则 JDK HttpServer 分两次写出的回复每次要多等约 40ms 的延迟确认
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }
}
