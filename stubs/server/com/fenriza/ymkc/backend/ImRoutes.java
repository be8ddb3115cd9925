// Part of the backend stand-in: the IM side of the app's REST API (find a user by phone, friend
// requests); a friend request is handed on to the in-memory IM (LocalImServer) in this process, as
// the real service hands it to the IM cloud.
package com.fenriza.ymkc.backend;

import com.tencent.imsdk.LocalImServer;

import java.util.LinkedHashMap;
import java.util.Map;

class ImRoutes {

    static void register(BackendServer s) {
        // 按手机号查用户，没有该用户时 data 为空
        s.routes.put("/api/passport/uid", r -> {
            BackendServer.userOf(r);
            BackendServer.User user = s.getUser(BackendServer.string(r.body, "phone"));
            if (user == null) {
                return null;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Long.parseLong(user.id));
            m.put("loginName", user.loginName);
            m.put("nickname", user.nickname);
            m.put("avatarUrl", user.photo);
            m.put("kcCode", user.kcCode);
            return m;
        });

        // me 向 friend 申请加好友：在 IM 中以 me 的身份发出，申请由 IM 保存
        s.routes.put("/api/sysFriend/addFriendById", r -> {
            BackendServer.User me = BackendServer.userOf(r);
            String friend = BackendServer.string(r.body, "friend");
            if (!me.id.equals(BackendServer.string(r.body, "me")) || s.userById(friend) == null) {
                throw new BackendServer.Failure(BackendServer.CODE_FAIL, "用户不存在");
            }
            try {
                LocalImServer.get().addFriendAs(me.id, friend);
            } catch (LocalImServer.ImError e) {
                throw new BackendServer.Failure(BackendServer.CODE_FAIL, e.getMessage());
            }
            return null;
        });
    }
}
