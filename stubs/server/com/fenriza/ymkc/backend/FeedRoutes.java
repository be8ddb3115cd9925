// Part of the backend stand-in (see BackendServer): the content feed — published contents with their
// author, likes, replies and shares, the comments with their likes. Follows are BackendServer's.
package com.fenriza.ymkc.backend;

import static com.fenriza.ymkc.backend.BackendServer.CODE_FAIL;
import static com.fenriza.ymkc.backend.BackendServer.message;
import static com.fenriza.ymkc.backend.BackendServer.string;
import static com.fenriza.ymkc.backend.BackendServer.userOf;

import com.fenriza.ymkc.backend.BackendServer.Failure;
import com.fenriza.ymkc.backend.BackendServer.Request;
import com.fenriza.ymkc.backend.BackendServer.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedRoutes {

    /** 发布的内容 */
    public static class Content {
        public int id;
        public User author;
        public int typeId;
        public String title;
        public String remark;
        public String tags;
        public String urls;
        public int shares;
        /** 点赞的用户 id */
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
        /** 评论，按发表先后 */
        public final List<Comment> replies = new CopyOnWriteArrayList<>();
    }

    /** 内容下的评论 */
    public static class Comment {
        public int id;
        public int contentId;
        public User author;
        public String msg;
        public long time;
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    private final AtomicInteger nextId = new AtomicInteger(100);
    /** 内容，按发布先后 */
    public final List<Content> contents = new CopyOnWriteArrayList<>();

    static void register(BackendServer s) {
        FeedRoutes feed = new FeedRoutes();
        s.feed = feed;
        s.routes.put("/api/pubContent/list", r -> BackendServer.pageOf(r, feed.list(r), "pageNum"));
        s.routes.put("/api/pubContent/pub", feed::pub);
        s.routes.put("/api/pubLike/like", feed::like);
        s.routes.put("/api/pubReplay/list", r -> BackendServer.pageOf(r, feed.replies(r), "page"));
        s.routes.put("/api/pubContent/replay", feed::reply);
    }

    /** 发布一条内容，相当于作者调用了 /api/pubContent/pub */
    public Content publish(User author, String title, String urls, String tags) {
        Content c = new Content();
        c.id = nextId.incrementAndGet();
        c.author = author;
        c.typeId = 1;
        c.title = title;
        c.urls = urls;
        c.tags = tags;
        contents.add(c);
        author.pubs++;
        return c;
    }

    public Content content(int id) {
        for (Content c : contents) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Content content(String id) throws Failure {
        Content c = id.isEmpty() ? null : content(Integer.parseInt(id));
        if (c == null) {
            throw new Failure(CODE_FAIL, "内容不存在");
        }
        return c;
    }

    /** 最新的在前；orderBy 形如 "replies ASC"，按评论、点赞或分享数排序 */
    private List<Object> list(Request r) {
        List<Content> all = new ArrayList<>(contents);
        Collections.reverse(all);
        String[] orderBy = string(r.body, "orderBy").trim().split("\\s+");
        Comparator<Content> order = null;
        switch (orderBy[0]) {
            case "replies":
                order = Comparator.comparingInt(c -> c.replies.size());
                break;
            case "likes":
                order = Comparator.comparingInt(c -> c.likes.size());
                break;
            case "shares":
                order = Comparator.comparingInt(c -> c.shares);
                break;
        }
        if (order != null) {
            all.sort(orderBy.length > 1 && "DESC".equalsIgnoreCase(orderBy[1]) ? order.reversed() : order);
        }
        List<Object> views = new ArrayList<>();
        for (Content c : all) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("authorId", Integer.parseInt(c.author.id));
            m.put("authorName", c.author.nickname);
            m.put("photo", c.author.photo);
            m.put("title", c.title);
            m.put("typeName", c.typeId == 1 ? "视频" : "");
            m.put("tags", c.tags);
            m.put("urls", c.urls);
            m.put("likes", c.likes.size());
            m.put("replies", c.replies.size());
            m.put("shares", c.shares);
            m.put("isLike", r.user != null && c.likes.contains(r.user.id) ? 1 : 0);
            m.put("isFollow", r.user != null && r.user.follows.contains(c.author.id));
            views.add(m);
        }
        return views;
    }

    private Object pub(Request r) throws Failure {
        User user = userOf(r);
        String title = string(r.body, "title").trim();
        if (title.isEmpty()) {
            throw new Failure(CODE_FAIL, "标题不能为空");
        }
        Content c = publish(user, title, string(r.body, "urls"), "");
        String typeId = string(r.body, "typeId");
        c.typeId = typeId.isEmpty() ? 1 : Integer.parseInt(typeId);
        c.remark = string(r.body, "remark");
        return message("发布成功");
    }

    /** 点赞或取消：{contentId} 是内容（信息流），{id} 是评论 */
    private Object like(Request r) throws Failure {
        User user = userOf(r);
        Set<String> likes;
        String contentId = string(r.body, "contentId");
        if (!contentId.isEmpty()) {
            likes = content(contentId).likes;
        } else {
            likes = comment(string(r.body, "id")).likes;
        }
        if (likes.add(user.id)) {
            return message("点赞成功");
        }
        likes.remove(user.id);
        return message("已取消点赞");
    }

    private Comment comment(String id) throws Failure {
        for (Content c : contents) {
            for (Comment comment : c.replies) {
                if (String.valueOf(comment.id).equals(id)) {
                    return comment;
                }
            }
        }
        throw new Failure(CODE_FAIL, "评论不存在");
    }

    /** 最新的评论在前；isLikes 为 0 表示查看者已点赞 */
    private List<Object> replies(Request r) throws Failure {
        List<Comment> all = new ArrayList<>(content(string(r.body, "contentId")).replies);
        Collections.reverse(all);
        List<Object> views = new ArrayList<>();
        for (Comment c : all) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contentId", c.contentId);
            m.put("custId", Integer.parseInt(c.author.id));
            m.put("id", c.id);
            m.put("isLikes", r.user != null && c.likes.contains(r.user.id) ? 0 : 1);
            m.put("kcCode", c.author.kcCode);
            m.put("likes", c.likes.size());
            m.put("msg", c.msg);
            m.put("photo", c.author.photo);
            m.put("replayName", c.author.nickname);
            m.put("replayTime", c.time);
            views.add(m);
        }
        return views;
    }

    private Object reply(Request r) throws Failure {
        User user = userOf(r);
        Content content = content(string(r.body, "contentId"));
        String msg = string(r.body, "msg").trim();
        if (msg.isEmpty()) {
            throw new Failure(CODE_FAIL, "评论内容不能为空");
        }
        comment(content, user, msg);
        return message("评论成功");
    }

    /** 发表一条评论，相当于作者调用了 /api/pubContent/replay */
    public Comment comment(Content content, User author, String msg) {
        Comment c = new Comment();
        c.id = nextId.incrementAndGet();
        c.contentId = content.id;
        c.author = author;
        c.msg = msg;
        c.time = System.currentTimeMillis();
        content.replies.add(c);
        return c;
    }
}
