// Part of the backend stand-in: the cloud-disk routes (/api/netDiskUser/*, /api/netDiskFileInfo/*).
// Each user has folders and files with ids and parent ids; file contents are kept once per hash in
// the server's temp folder, uploaded in chunks that are merged by /finish and served by /download.
package com.fenriza.ymkc.backend;

import static com.fenriza.ymkc.backend.BackendServer.CODE_FAIL;
import static com.fenriza.ymkc.backend.BackendServer.string;
import static com.fenriza.ymkc.backend.BackendServer.userOf;

import com.fenriza.ymkc.backend.BackendServer.Failure;
import com.fenriza.ymkc.backend.BackendServer.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DiskRoutes {

    /** 每个用户的云盘容量（MB） */
    public static final int DISK_LIMIT_MB = 2048;
    /** 新用户云盘里的分类文件夹 */
    static final String[] CATEGORY_FOLDERS = {"视频", "音乐", "图片", "文档", "其它"};

    /** 云盘里的一个文件夹或文件 */
    public static class Node {
        public int id;
        public int pid;
        public String name;
        public boolean isFile;
        public String hash;
        long uploadTime;
    }

    /** 已合并的文件内容，按 hash 保存一份 */
    static class Blob {
        String hash;
        String contentType;
        String extName;
        long size;
        int chunks;
        long uploadTime;
        File file;
    }

    private final BackendServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger nextPath = new AtomicInteger(1);
    /** 用户 id -> 该用户的文件夹和文件 */
    private final Map<String, List<Node>> disks = new ConcurrentHashMap<>();
    /** hash -> 文件内容 */
    final Map<String, Blob> blobs = new ConcurrentHashMap<>();
    /** 设置时 /download 等它放行后才答复，如同慢速网络 */
    public volatile CountDownLatch downloadGate;
    /** 已发放的上传路径 -> 用户 id */
    private final Map<String, String> uploadPaths = new ConcurrentHashMap<>();

    private DiskRoutes(BackendServer server) {
        this.server = server;
    }

    static DiskRoutes register(BackendServer s) {
        DiskRoutes d = new DiskRoutes(s);
        s.routes.put("/api/netDiskUser/search", d::search);
        s.routes.put("/api/netDiskUser/useInfo", d::useInfo);
        s.routes.put("/api/netDiskUser/mkdir", d::mkdir);
        s.routes.put("/api/netDiskUser/update", d::rename);
        s.routes.put("/api/netDiskUser/delete", d::delete);
        s.routes.put("/api/netDiskUser/add", d::add);
        s.routes.put("/api/netDiskFileInfo/exist", r -> {
            userOf(r);
            return d.blobs.containsKey(string(r.body, "h")) ? string(r.body, "h") : "";
        });
        s.routes.put("/api/netDiskFileInfo/path", d::uploadPath);
        s.routes.put("/api/netDiskFileInfo/upload", d::upload);
        s.routes.put("/api/netDiskFileInfo/finish", d::finish);
        s.routes.put("/api/netDiskFileInfo/chunks", d::chunks);
        s.routes.put("/api/netDiskFileInfo/download", r -> {
            userOf(r);
            CountDownLatch gate = d.downloadGate;
            if (gate != null) {
                gate.await(15, TimeUnit.SECONDS);
            }
            return Files.readAllBytes(d.blob(string(r.body, "hash")).file.toPath());
        });
        return d;
    }

    /** 该手机号用户的云盘，第一次访问时建立分类文件夹 */
    public List<Node> diskOf(String phone) {
        return disk(server.getUser(phone));
    }

    List<Node> disk(BackendServer.User user) {
        return disks.computeIfAbsent(user.id, k -> {
            List<Node> nodes = new ArrayList<>();
            for (String name : CATEGORY_FOLDERS) {
                nodes.add(node(0, name, null));
            }
            return nodes;
        });
    }

    /** 按名称找该用户 pid 下的一项，没有时为 null */
    public Node find(String phone, int pid, String name) {
        synchronized (diskOf(phone)) {
            for (Node n : diskOf(phone)) {
                if (n.pid == pid && n.name.equals(name)) {
                    return n;
                }
            }
        }
        return null;
    }

    /** 文件在服务端的内容，没有时为 null */
    public byte[] content(String hash) throws IOException {
        Blob blob = blobs.get(hash);
        return blob == null ? null : Files.readAllBytes(blob.file.toPath());
    }

    /** 由服务端按 hash 存一份内容（已有时不再写），相当于分块上传后 /finish 完成；返回 hash */
    String store(byte[] content, String extName, String contentType) throws Exception {
        String hash = BackendServer.md5(content);
        if (!blobs.containsKey(hash)) {
            File file = new File(server.fileDir, "disk_" + hash);
            Files.write(file.toPath(), content);
            saveBlob(hash, file, extName, contentType);
        }
        return hash;
    }

    /** 由服务端把内容放进该用户 pid 下，相当于上传完成后调用了 /add */
    public Node put(String phone, int pid, String name, byte[] content) throws Exception {
        int dot = name.lastIndexOf('.');
        String hash = store(content, dot < 0 ? "" : name.substring(dot + 1), "application/octet-stream");
        List<Node> nodes = diskOf(phone);
        synchronized (nodes) {
            Node n = node(pid, name, hash);
            nodes.add(n);
            return n;
        }
    }

    private Node node(int pid, String name, String hash) {
        Node n = new Node();
        n.id = nextId.getAndIncrement();
        n.pid = pid;
        n.name = name;
        n.isFile = hash != null;
        n.hash = hash;
        n.uploadTime = System.currentTimeMillis() / 1000;
        return n;
    }

    private Blob blob(String hash) throws Failure {
        Blob blob = blobs.get(hash);
        if (blob == null) {
            throw new Failure(CODE_FAIL, "文件不存在");
        }
        return blob;
    }

    private static int intOf(Request r, String name, int def) {
        String text = string(r.body, name);
        return text.isEmpty() ? def : Integer.parseInt(text);
    }

    /** pid 为 0（根目录）或该用户的一个文件夹 */
    private void checkFolder(List<Node> nodes, int pid) throws Failure {
        for (Node n : nodes) {
            if (n.id == pid && !n.isFile) {
                return;
            }
        }
        if (pid != 0) {
            throw new Failure(CODE_FAIL, "文件夹不存在");
        }
    }

    private Node nodeById(List<Node> nodes, int id) throws Failure {
        for (Node n : nodes) {
            if (n.id == id) {
                return n;
            }
        }
        throw new Failure(CODE_FAIL, "文件不存在");
    }

    private boolean nameTaken(List<Node> nodes, int pid, String name, Node except) {
        for (Node n : nodes) {
            if (n != except && n.pid == pid && n.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** 文件夹的大小、子文件夹数和文件数都包括它下面的各层 */
    private long[] totals(List<Node> nodes, Node folder) {
        long[] t = new long[3];
        for (Node n : nodes) {
            if (n.pid != folder.id || n == folder) {
                continue;
            }
            if (n.isFile) {
                t[0] += blobs.get(n.hash).size;
                t[2]++;
            } else {
                long[] sub = totals(nodes, n);
                t[0] += sub[0];
                t[1] += sub[1] + 1;
                t[2] += sub[2];
            }
        }
        return t;
    }

    private Map<String, Object> view(List<Node> nodes, Node n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("currentPath", n.name);
        m.put("isFile", n.isFile ? 1 : 0);
        m.put("uploadTime", n.uploadTime);
        m.put("status", 0);
        if (n.isFile) {
            Blob blob = blobs.get(n.hash);
            m.put("hashCode", n.hash);
            m.put("fileType", blob.extName);
            m.put("totalSize", blob.size);
            m.put("chunks", blob.chunks);
        } else {
            long[] t = totals(nodes, n);
            m.put("totalSize", t[0]);
            m.put("totalDir", t[1]);
            m.put("totalFiles", t[2]);
        }
        return m;
    }

    /** 列出 pid 下的文件夹和文件；isfile 为 0 时只列文件夹，为 1 时只列文件 */
    private Object search(Request r) throws Failure {
        List<Node> nodes = disk(userOf(r));
        int pid = intOf(r, "pid", 0);
        int isFile = intOf(r, "isfile", -1);
        List<Object> list = new ArrayList<>();
        synchronized (nodes) {
            for (Node n : nodes) {
                if (n.pid == pid && (isFile < 0 || (isFile == 1) == n.isFile)) {
                    list.add(view(nodes, n));
                }
            }
        }
        return list;
    }

    private Object useInfo(Request r) throws Failure {
        List<Node> nodes = disk(userOf(r));
        Node root = new Node();
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (nodes) {
            long[] t = totals(nodes, root);
            m.put("totalDir", t[1]);
            m.put("totalFiles", t[2]);
            m.put("totalSize", t[0]);
        }
        m.put("diskLimit", DISK_LIMIT_MB);
        return m;
    }

    private Object mkdir(Request r) throws Failure {
        List<Node> nodes = disk(userOf(r));
        int pid = intOf(r, "pid", 0);
        String name = string(r.body, "cpath").trim();
        synchronized (nodes) {
            checkFolder(nodes, pid);
            if (name.isEmpty() || name.contains("/")) {
                throw new Failure(CODE_FAIL, "文件夹名称不正确");
            }
            if (nameTaken(nodes, pid, name, null)) {
                throw new Failure(CODE_FAIL, "文件夹已存在");
            }
            nodes.add(node(pid, name, null));
        }
        return null;
    }

    private Object rename(Request r) throws Failure {
        List<Node> nodes = disk(userOf(r));
        String name = string(r.body, "fname").trim();
        synchronized (nodes) {
            Node n = nodeById(nodes, intOf(r, "id", -1));
            if (name.isEmpty() || name.contains("/")) {
                throw new Failure(CODE_FAIL, "名称不正确");
            }
            if (nameTaken(nodes, n.pid, name, n)) {
                throw new Failure(CODE_FAIL, "已有同名文件");
            }
            n.name = name;
        }
        return null;
    }

    /** ids 以逗号分隔；删除文件夹时连同它下面的各层 */
    private Object delete(Request r) throws Failure {
        List<Node> nodes = disk(userOf(r));
        synchronized (nodes) {
            for (String id : string(r.body, "ids").split(",")) {
                removeTree(nodes, nodeById(nodes, Integer.parseInt(id.trim())));
            }
        }
        return null;
    }

    private void removeTree(List<Node> nodes, Node n) {
        nodes.remove(n);
        for (Node child : new ArrayList<>(nodes)) {
            if (child.pid == n.id) {
                removeTree(nodes, child);
            }
        }
    }

    /** 把已在服务端的内容（hash）以 fname 放进 pid 文件夹，受云盘容量限制 */
    private Object add(Request r) throws Failure {
        List<Node> nodes = disk(userOf(r));
        int pid = intOf(r, "pid", 0);
        String name = string(r.body, "fname");
        Blob blob = blob(string(r.body, "hash"));
        synchronized (nodes) {
            checkFolder(nodes, pid);
            if (totals(nodes, new Node())[0] + blob.size > DISK_LIMIT_MB * 1024L * 1024L) {
                throw new Failure(CODE_FAIL, "云盘空间不足");
            }
            if (name.isEmpty() || nameTaken(nodes, pid, name, null)) {
                throw new Failure(CODE_FAIL, "已有同名文件");
            }
            nodes.add(node(pid, name, blob.hash));
        }
        return null;
    }

    private Object uploadPath(Request r) throws Failure {
        String path = "upload" + nextPath.getAndIncrement();
        uploadPaths.put(path, userOf(r).id);
        return path;
    }

    private File chunkFile(String hash, int block) {
        return new File(server.fileDir, "chunk_" + hash + "_" + block);
    }

    private String checkPath(Request r) throws Failure {
        String path = string(r.body, "path");
        if (!userOf(r).id.equals(uploadPaths.get(path))) {
            throw new Failure(CODE_FAIL, "上传路径无效");
        }
        return path;
    }

    /** 一个分块：文件名为 "<hash>_<块号>"，返回收到的字节数 */
    private Object upload(Request r) throws Exception {
        checkPath(r);
        Object[] part = r.files.get("file");
        String blockName = part == null ? "" : (String) part[0];
        int split = blockName.lastIndexOf('_');
        if (split <= 0) {
            throw new Failure(CODE_FAIL, "分块参数错误");
        }
        byte[] bytes = (byte[]) part[1];
        Files.write(chunkFile(blockName.substring(0, split), Integer.parseInt(blockName.substring(split + 1))).toPath(), bytes);
        return String.valueOf(bytes.length);
    }

    /** 按块号合并该 hash 的分块，内容与 hash 相符时保存；成功时 message 为空 */
    private Object finish(Request r) throws Exception {
        checkPath(r);
        String hash = string(r.body, "hash");
        if (!blobs.containsKey(hash)) {
            File file = new File(server.fileDir, "disk_" + hash);
            int chunks = 0;
            try (OutputStream out = new FileOutputStream(file)) {
                for (File chunk; (chunk = chunkFile(hash, chunks + 1)).isFile(); chunks++) {
                    out.write(Files.readAllBytes(chunk.toPath()));
                }
            }
            for (int i = 1; i <= chunks; i++) {
                chunkFile(hash, i).delete();
            }
            if (chunks == 0 || !BackendServer.md5(Files.readAllBytes(file.toPath())).equals(hash)) {
                file.delete();
                throw new Failure(CODE_FAIL, "文件校验失败");
            }
            saveBlob(hash, file, string(r.body, "extName"), string(r.body, "contentType"));
        }
        return BackendServer.message("");
    }

    private void saveBlob(String hash, File file, String extName, String contentType) {
        Blob blob = new Blob();
        blob.hash = hash;
        blob.file = file;
        blob.size = file.length();
        blob.chunks = (int) ((blob.size + 1024 * 1024 - 1) / (1024 * 1024));
        blob.extName = extName;
        blob.contentType = contentType;
        blob.uploadTime = System.currentTimeMillis() / 1000;
        blobs.put(hash, blob);
    }

    /** 下载前的文件信息 */
    private Object chunks(Request r) throws Failure {
        userOf(r);
        Blob blob = blob(string(r.body, "hash"));
        int users = 0;
        for (List<Node> nodes : disks.values()) {
            synchronized (nodes) {
                for (Node n : nodes) {
                    users += blob.hash.equals(n.hash) ? 1 : 0;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chunks", blob.chunks);
        m.put("curChunks", 0);
        m.put("extName", blob.extName);
        m.put("fileSize", blob.size);
        m.put("fileType", blob.contentType);
        m.put("hashCode", blob.hash);
        m.put("uploadTime", blob.uploadTime);
        m.put("useAmound", users);
        m.put("status", 0);
        return m;
    }

}
