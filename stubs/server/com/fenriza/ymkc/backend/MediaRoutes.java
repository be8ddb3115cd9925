// Backend stand-in routes of the video editor: api/index with funCode 0886 (the editor reports
// that it was opened) and bgm/list, the background-music catalogue that UGCKit's music list reads
// (its own music server can't be had, so the backend stand-in serves the tracks).
package com.fenriza.ymkc.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaRoutes {

    /** 视频编辑器打开时上报的功能码 */
    static final String FUN_EDITOR_OPEN = "0886";

    private MediaRoutes() {
    }

    static void register(BackendServer s) {
        // api/index 按 funCode 分派：本服务只认编辑器打开的上报
        s.routes.put("/api/index", r -> {
            if (!FUN_EDITOR_OPEN.equals(BackendServer.string(r.body, "funCode"))) {
                throw new BackendServer.Failure(BackendServer.CODE_FAIL, "未知的功能码");
            }
            s.editorOpens.add(BackendServer.userOf(r).loginName);
            return null;
        });
        // 曲库：每首曲子的名字和下载地址
        s.routes.put("/bgm/list", r -> {
            List<Map<String, String>> tracks = new ArrayList<>();
            synchronized (s.music) {
                for (Map.Entry<String, String> e : s.music.entrySet()) {
                    Map<String, String> track = new LinkedHashMap<>();
                    track.put("name", e.getKey());
                    track.put("url", s.getBaseUrl() + "files/" + e.getValue());
                    tracks.add(track);
                }
            }
            return tracks;
        });
    }
}
