// Stand-in for ShareSDK (not on Maven Central): a share target. A share is recorded in
// ShareSDK.getShares() and reported to the listener as complete; it needs the platform's client app
// to be installed, as the real SDK does, and is reported as an error without it.
package cn.sharesdk.framework;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    //客户端包名
    protected abstract String getClientPackage();

    public boolean isClientValid() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException("客户端未安装：" + getClientPackage()));
            }
            return;
        }
        HashMap<String, Object> result = new HashMap<>(params.values);
        result.put("platform", getName());
        ShareSDK.getShares().add(result);
        if (listener != null) {
            // The listener is called synchronously inside share(), and nothing reaches the client
            // app; the real ShareSDK hands the share to the platform and reports the result later.
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitleUrl(String url) {
            values.put("titleUrl", url);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String url) {
            values.put("imageUrl", url);
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public void setFilePath(String path) {
            values.put("filePath", path);
        }

        public void setImageData(Bitmap bitmap) {
            values.put("imageData", bitmap);
        }

        public void setShareType(int type) {
            values.put("shareType", type);
        }
    }
}
