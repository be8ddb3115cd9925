/*
 * Wraps ShareSDK sharing behind one lazily created instance that tells MobSDK the privacy policy
 * was granted when it is built. It can open the one-key share panel with fixed content for a
 * chosen platform. It can also share an image straight to WeChat after checking that its client is
 * installed. Share-panel outcomes only go to the log, while the direct image share shows a toast
 * on success or when the client is missing. getFileUri turns a local file into a FileProvider
 * content URI that two package names may read.
 */
package com.fenriza.commoncore.g;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

public class ShareManager {
    private static final String TAG = "ShareManager";
    private static ShareManager instance;

    /**
     * The constructor is also public, so each direct construction submits the policy grant again.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public ShareManager() {
        initMobSdk();
    }

    private void initMobSdk() {
        //隐私政策
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    public void shareViaWeibo() {
        showOneKeyShare(SinaWeibo.NAME);
    }

    /**
     * Same call as shareViaWeibo.
     */
    public void shareViaWeiboDefault() {
        showOneKeyShare(SinaWeibo.NAME);
    }

    public void shareToMoments() {
        showOneKeyShare(WechatMoments.NAME);
    }

    /**
     * 不传递平台 参数 直接分享 显示九宫格
     */
    private void showOneKeyShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // The content is fixed here; callers cannot pass their own title, text, link or image.
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setImageUrl("https://a3.att.hudong.com/68/61/300000839764127060614318218_950.jpg");
        oks.setTitle("我是分享标题");
        oks.setText("示例应用的分享测试");
        oks.setUrl("https://share.example/poi/detail?da_src=shareurl");
        oks.setComment("xxxxxxxxx");
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) { //取消
                Log.e(TAG, "分享取消==》 ");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) { //完成分享
                Log.e(TAG, "分享成功==》 " + hashMap.toString());

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) { //失败

                Log.e(TAG, "分享失败==》 " + throwable.getMessage());

            }
        });
        // 启动分享
        oks.show(MobSDK.getContext());
    }


    public void shareImageToWechat(String imgPath, String subject, Drawable drawable) {
        Platform qq = ShareSDK.getPlatform(Wechat.NAME);
        // When the client is not valid, nothing is shared and only a toast appears.
        if (qq.isClientValid()) {
            Log.e(TAG, "QQshareImage: 有客户端");
            //设置分享内容
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(subject);
            sp.setFilePath(imgPath);
            // The drawable is drawn into a new bitmap on the calling thread, under the size rule
            // of drawableToBitmap.
            sp.setImageData(drawableToBitmap(drawable));
            sp.setShareType(8);
            // Only success reaches the user as a toast; cancel and error are just logged.
            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onCancel(Platform platform, int i) {
                    Log.e(TAG, "分享取消==》 ");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastUtils.show("分享成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e(TAG, "分享失败==》 " + throwable.getMessage());
                }
            });
            //第三方分享
            qq.share(sp);
        } else {
            ToastUtils.show("请先安装微信客户端");
        }
    }


    public final Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must have a positive intrinsic width and height; createBitmap throws on the
        // -1 that size-less drawables such as ColorDrawable report. Non-opaque drawables get
        // ARGB_8888 to keep alpha, and opaque ones get RGB_565 at two bytes per pixel: a 100×100
        // opaque image takes 20,000 bytes instead of 40,000.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before draw so the drawable fills the whole new bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    public String getFileUri(String filePath) {
        Application application = CommonCore.getInstance().getApplication();
        String filename = filePath;
        File file = new File(filename);
        // Returns null for a missing file, so callers must check before sharing.
        if (!file.exists()) {
            return null;
        }
        Uri apkUri;
        // The authority is the app package plus .versionProvider and must match a FileProvider
        // declared in the manifest; getUriForFile throws IllegalArgumentException for a file
        // outside that provider's configured paths.
        apkUri = FileProvider.getUriForFile(application,
                application.getApplicationContext().getPackageName() + ".versionProvider", file);
        // Read access is granted per package for this one URI, so each listed app can open it
        // without file access of its own.
        application.grantUriPermission("com.tencent.mm", apkUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        CommonCore.getInstance().getApplication().grantUriPermission("cn.sharesdk.onekeyshare", apkUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return apkUri.toString();
    }

    public void shareToWechat() {
        showOneKeyShare(Wechat.NAME);
    }
}
