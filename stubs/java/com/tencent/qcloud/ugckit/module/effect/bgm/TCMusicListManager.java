// Stand-in for UGCKit's TCMusicListManager (its music server can't be had): the list is the audio
// files in the app's music folder (StorageConstants.MUSIC_DIR), already on the device, then the
// tracks of the backend stand-in's catalogue (bgm/list, when the "ymkc.backend" property names it)
// that are not on the device yet; a track with a URL downloads into that folder with progress.
package com.tencent.qcloud.ugckit.module.effect.bgm;

import com.fenriza.commoncore.constants.StorageConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCMusicListManager {

    public interface LoadMusicListener {
        void onBgmList(ArrayList<TCMusicInfo> list);

        void onDownloadProgress(int index, int progress);

        void onBgmDownloadSuccess(int index, String filePath);

        void onDownloadFail(int index, String errorMsg);
    }

    private static TCMusicListManager instance;
    private LoadMusicListener listener;

    public static synchronized TCMusicListManager getInstance() {
        if (instance == null) {
            instance = new TCMusicListManager();
        }
        return instance;
    }

    public void setOnLoadMusicListener(LoadMusicListener listener) {
        this.listener = listener;
    }

    public void loadMusicList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<TCMusicInfo> list = new ArrayList<>();
                File[] files = new File(StorageConstants.MUSIC_DIR).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File file : files) {
                        String lower = file.getName().toLowerCase(Locale.ROOT);
                        if (file.isFile() && (lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".aac"))) {
                            TCMusicInfo info = new TCMusicInfo();
                            info.name = file.getName().substring(0, file.getName().lastIndexOf('.'));
                            info.localPath = file.getAbsolutePath();
                            info.url = file.toURI().toString();
                            info.status = 3;
                            list.add(info);
                        }
                    }
                }
                String backend = System.getProperty("ymkc.backend");
                if (backend != null) {
                    try (InputStream in = new URL(backend + "bgm/list").openStream()) {
                        JSONArray tracks = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
                        for (int i = 0; i < tracks.length(); i++) {
                            TCMusicInfo info = new TCMusicInfo();
                            info.name = tracks.getJSONObject(i).getString("name");
                            info.url = tracks.getJSONObject(i).getString("url");
                            if (!onDevice(list, info.name)) {
                                list.add(info);
                            }
                        }
                    } catch (Exception e) {
                        // no catalogue: the tracks on the device only
                    }
                }
                if (listener != null) {
                    listener.onBgmList(list);
                }
            }
        }, "TCMusicListManager-list").start();
    }

    private static boolean onDevice(ArrayList<TCMusicInfo> list, String name) {
        for (TCMusicInfo info : list) {
            if (info.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void downloadMusicInfo(final String name, final int index, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(StorageConstants.MUSIC_DIR);
                dir.mkdirs();
                String ext = url != null && url.lastIndexOf('.') > url.lastIndexOf('/') ? url.substring(url.lastIndexOf('.')) : ".mp3";
                File target = new File(dir, name + ext);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[16 * 1024];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0 && listener != null) {
                                listener.onDownloadProgress(index, (int) (done * 100 / total));
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (listener != null) {
                        listener.onBgmDownloadSuccess(index, target.getAbsolutePath());
                    }
                } catch (Exception e) {
                    target.delete();
                    if (listener != null) {
                        listener.onDownloadFail(index, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "TCMusicListManager-download").start();
    }
}
