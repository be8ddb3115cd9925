/*
 * Binds ResInfoDetail records to full-width video rows. Each holder owns a looping IjkVideoView
 * with its own controller, and each bind sets the URL, title, tags, author, avatar and the like,
 * reply and share counts. Taps on the avatar, follow button, like, message and share views are
 * reported through ValueCallback2.onValue as the tapped view's id plus the row position. Follow
 * and like first send a logged-out user to LoginActivity instead. Lists arrive through setDatas or
 * appendOrSetVideos, and the static getVideoFrame reads a single frame from a video path.
 */
package com.fenriza.ymkc.ui.adapter.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.e.PageDataView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.CountFormatter;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.StringUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.info.ResInfoDetail;
import com.fenriza.ymkc.util.IntentHelper;
import com.fenriza.ymkc.media.controller.VideoPlayerController;
import com.fenriza.ymkc.ui.activity.LoginActivity;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;
import com.fenriza.ymkc.ui.widget.likes.LikeAnimationView;
import com.fenriza.ymkc.video.player.IjkVideoView;
import com.fenriza.ymkc.video.player.config.PlayerConfigBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreVideoListAdapter extends RecyclerView.Adapter implements PageDataView<ResInfoDetail> {

    /**
     * Built once from the constructor's context. The context itself is also kept, for starting
     * LoginActivity and creating each holder's controller.
     */
    private final LayoutInflater inflater;
    private List<ResInfoDetail> videos;
    private ValueCallback2 listener;
    private final Context context;
    private int itemSpacing;
    private int itemPadding;
    private int columnCount;

    public StoreVideoListAdapter(Context context, int columnCount, int itemSpacing , int itemPadding) {
        this.context = context;
        this.columnCount = columnCount;
        this.itemSpacing = itemSpacing;
        this.itemPadding = itemPadding;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
        final ResInfoDetail instance = videos.get(position);
        if(instance == null) {
            return;
        }
        final String photo = instance.getPhoto();
        String userId = UserManager.getInstance().getUserId();
        String authorId = String.valueOf(instance.getAuthorId());
        // The author counts as the current user only when logged in with a non-empty id that
        // equals the author id as text; for example, user "42" and author 42 match.
        boolean isOurselves = CommonCore.getInstance().isLogin() && !TextUtils.isEmpty(userId) && userId.equals(authorId);
        final String url = instance.getUrls();
        String title = instance.getTitle();
        String authorName = instance.getAuthorName();
        instance.getTypeName();
        String tag = instance.getTags();

        videoViewHolder.videoView.setUrl(url);
        videoViewHolder.titleView.setText(title);
        videoViewHolder.tagView.setText(tag);
        videoViewHolder.nameView.setText(authorName);
        // The follow button is hidden for authors already followed and for the user's own videos.
        videoViewHolder.followButton.setVisibility(instance.isFollow() || isOurselves ? View.GONE : View.VISIBLE);
        if (StringUtils.isNotEmpty(photo)) {
            ImageLoader.getInstance().load(photo, videoViewHolder.avatarView);
        } else {
            videoViewHolder.avatarView.setImageResource(R.drawable.default_user_avatar);
        }
        // 点击事件
        RxView.clicks(videoViewHolder.avatarView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // These click subscriptions are made on every bind with no throttle, and the
                // callback receives R.id.avatar and the bound position.
                if (listener != null) {
                    listener.onValue(R.id.avatar, position);
                }
            }
        });
        RxView.clicks(videoViewHolder.followButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    // A logged-out user is sent to LoginActivity and nothing is reported. With no
                    // listener set, the tap does nothing at all, including the login check.
                    if (!CommonCore.getInstance().isLogin()) {
                        IntentHelper.startActivity(context, LoginActivity.class);
                        return;
                    }
                    // INVISIBLE keeps the button's layout space. The next bind sets the button
                    // again from isFollow.
                    videoViewHolder.followButton.setVisibility(View.INVISIBLE);
                    listener.onValue(R.id.attention_view, position);
                }
            }
        });
        RxView.clicks(videoViewHolder.likeView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    if (!CommonCore.getInstance().isLogin()) {
                        IntentHelper.startActivity(context, LoginActivity.class);
                        return;
                    }
                    // The record is changed in place, and the animation and count text are updated
                    // before the host is told, so the row shows the new state and count without a
                    // rebind.
                    if (instance.isLike()) {
                        instance.cancelLike();
                        instance.setIsLike(0);
                        videoViewHolder.likeView.unlike();
                    } else {
                        instance.addLike();
                        videoViewHolder.likeView.like();
                    }
                    videoViewHolder.likesView.setText(CountFormatter.abbreviate(String.valueOf(instance.getLikes())));
                    listener.onValue(R.id.like_view, position);
                }
            }
        });
        // The heart image is set from the stored state on every bind, so a recycled holder does
        // not keep the previous item's state.
        videoViewHolder.likeView.setImageRes(instance.isLike() ? R.mipmap.icon_like_l_red : R.mipmap.icon_like_l);
        videoViewHolder.likesView.setText(CountFormatter.abbreviate(String.valueOf(instance.getLikes())));
        // Each count is turned into text before CountFormatter.abbreviate shortens it for display.
        videoViewHolder.messageView.setText(CountFormatter.abbreviate(String.valueOf(instance.getReplies())));
        videoViewHolder.shareView.setText(CountFormatter.abbreviate(String.valueOf(instance.getShares())));
        RxView.clicks(videoViewHolder.messageView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.message_tv, position);
                }
            }
        });
        RxView.clicks(videoViewHolder.shareView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.share_tv, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_store_video_list, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void setDatas(List<ResInfoDetail> datas) {
        this.videos = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns true only for the exact string "1"; null, empty or any other value gives false.
     */
    private boolean isFlagSet(String isOurselves){
        if(!StringUtils.isNotEmpty(isOurselves)){
            return false;
        }
        if("1".equals(isOurselves)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Each holder creates its own VideoPlayerController from the adapter's context and configures
     * its player to loop, skip audio focus and render to a SurfaceView.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        IjkVideoView videoView;
        VideoPlayerController videoController;
        com.fenriza.ymkc.ui.widget.MyCircleImageView avatarView;
        TextView followButton;
        LikeAnimationView likeView;
        TextView likesView;
        TextView messageView;
        TextView shareView;
        TextView titleView;
        TextView nameView;
        TextView tagView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoview);
            avatarView = itemView.findViewById(R.id.avatar);
            followButton = itemView.findViewById(R.id.attention_view);
            likeView = itemView.findViewById(R.id.like_view);
            likesView = itemView.findViewById(R.id.likes_tv);
            messageView = itemView.findViewById(R.id.message_tv);
            shareView = itemView.findViewById(R.id.share_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            nameView = itemView.findViewById(R.id.name_tv);
            tagView = itemView.findViewById(R.id.label_tv);
            videoController = new VideoPlayerController(context);
            videoView.setVideoController(videoController);
            videoView.setPlayerConfig(new PlayerConfigBuilder().setLooping().disableAudioFocus().usingSurfaceView().build());
        }
    }

    public void setListener(ValueCallback2 callback) {
        this.listener = callback;
    }

    /**
     * With isGlobal set, a non-empty list is appended to the current one, which is created if
     * missing, and a null or empty list changes nothing. Otherwise the given list, even null,
     * replaces the current one. Whenever the list changes, every row is refreshed.
     */
    public void appendOrSetVideos(List<ResInfoDetail> videos, boolean isGlobal) {
        if (isGlobal) {
            if (videos == null || videos.size() == 0) {
                return;
            }
            if (this.videos == null) {
                this.videos = new ArrayList<>();
            }
            this.videos.addAll(videos);
        } else {
            this.videos = videos;
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * 获取视频的第一帧
     */
    public static Bitmap getVideoFrame(String videoPath) {
        try {
            // The retriever is released in the finally block whether setDataSource and
            // getFrameAtTime succeed or throw.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
                // With no time given, the retriever chooses the frame, and the result may itself
                // be null. An IllegalArgumentException is printed and the method returns null.
                return retriever.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                retriever.release();
            }
            return null;
        } catch (Throwable thrown) {
            // Any other throwable, checked or not, leaves the method as it is, without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those from release()) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
