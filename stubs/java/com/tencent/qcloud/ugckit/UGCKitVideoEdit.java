// Stand-in for UGCKit's UGCKitVideoEdit: the editor screen's title bar and preview over the editor
// stand-in. It loads the video (cut to its whole length, blank thumbnails), plays it, and "next"
// generates the output file and hands the result to the edit listener.
package com.tencent.qcloud.ugckit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.fenriza.commoncore.view.widget.TitleBarLayout;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.component.dialogfragment.ProgressFragmentUtil;
import com.tencent.qcloud.ugckit.module.PlayerManagerKit;
import com.tencent.qcloud.ugckit.module.VideoGenerateKit;
import com.tencent.qcloud.ugckit.module.cut.VideoPlayLayout;
import com.tencent.qcloud.ugckit.module.editer.IVideoEditKit;
import com.tencent.qcloud.ugckit.module.editer.IVideoThumbnailAddListener;
import com.tencent.qcloud.ugckit.module.editer.UGCKitEditConfig;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;

public class UGCKitVideoEdit extends LinearLayout {

    private final TitleBarLayout titleBar;
    private final VideoPlayLayout playLayout;
    private IVideoEditKit.OnEditListener editListener;
    private IVideoThumbnailAddListener thumbnailAddListener;
    private ProgressFragmentUtil progressUtil;

    public UGCKitVideoEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playLayout = new VideoPlayLayout(context);
        addView(playLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        titleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed();
            }
        });
        titleBar.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate();
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public void setVideoPath(String path) {
        VideoEditerSDK sdk = VideoEditerSDK.getInstance();
        if (sdk.getEditer() == null) {
            sdk.initSDK();
        }
        sdk.setVideoPath(path);
        long duration = sdk.getTXVideoInfo().duration;
        sdk.setCutterStartTimeAndMode(0, duration);
        sdk.clearThumbnails();
        final int count = (int) (duration / 1000);
        sdk.setThumbnailCounts(count);
        sdk.initThumbnailList(new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
                VideoEditerSDK.getInstance().addThumbnailBitmap(timeMs, bitmap);
                if (thumbnailAddListener != null) {
                    thumbnailAddListener.addThumbnailBitmap(count, index + 1);
                }
            }
        }, 1000);
    }

    public void setConfig(UGCKitEditConfig config) {
        VideoGenerateKit.getInstance().setVideoResolution(config.resolution);
        VideoEditerSDK.getInstance().setPublish(config.isPublish);
    }

    public void initPlayer() {
        playLayout.initPlayerLayout();
    }

    public void initPlayerLayout() {
        playLayout.initPlayerLayout();
    }

    public void setOnVideoEditListener(IVideoEditKit.OnEditListener listener) {
        editListener = listener;
    }

    public void setThumbnailAddListener(IVideoThumbnailAddListener listener) {
        thumbnailAddListener = listener;
    }

    public void start() {
        PlayerManagerKit.getInstance().startPlay();
    }

    public void stop() {
        PlayerManagerKit.getInstance().stopPlay();
    }

    public void release() {
        PlayerManagerKit.getInstance().stopPlay();
        VideoEditerSDK.getInstance().releaseSDK();
        VideoEditerSDK.getInstance().clear();
    }

    public void backPressed() {
        if (editListener != null) {
            editListener.onEditCanceled();
        }
    }

    private void generate() {
        PlayerManagerKit.getInstance().stopPlay();
        if (progressUtil == null && getContext() instanceof FragmentActivity) {
            progressUtil = new ProgressFragmentUtil((FragmentActivity) getContext());
        }
        if (progressUtil != null) {
            progressUtil.showLoadingProgress(new ProgressFragmentUtil.IProgressListener() {
                @Override
                public void onStop() {
                    VideoGenerateKit.getInstance().stopGenerate();
                    PlayerManagerKit.getInstance().restartPlay();
                }
            });
        }
        VideoGenerateKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
            @Override
            public void onUIProgress(float progress) {
                if (progressUtil != null) {
                    progressUtil.updateGenerateProgress((int) (progress * 100));
                }
            }

            @Override
            public void onUIComplete(int retCode, String descMsg) {
                if (progressUtil != null) {
                    progressUtil.dismissLoadingProgress();
                }
                UGCKitResult result = new UGCKitResult();
                result.errorCode = retCode;
                result.descMsg = descMsg;
                result.outputPath = VideoGenerateKit.getInstance().getVideoOutputPath();
                result.coverPath = VideoGenerateKit.getInstance().getCoverPath();
                result.isPublish = VideoEditerSDK.getInstance().isPublish();
                if (editListener != null) {
                    editListener.onEditCompleted(result);
                }
            }

            @Override
            public void onUICancel() {
                if (progressUtil != null) {
                    progressUtil.dismissLoadingProgress();
                }
            }
        });
        VideoGenerateKit.getInstance().startGenerate();
    }
}
