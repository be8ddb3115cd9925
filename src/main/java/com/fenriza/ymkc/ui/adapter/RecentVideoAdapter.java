/*
 * Lists recent video files, one row each, for a paged data source that pushes lists through
 * setDatas and asks for redraws through notifyDataChanged. Each bind loads a thumbnail from the
 * file path and shows the title, or the creation date when there is no title. It also shows the
 * modified time, the size read from disk at bind time and the length as hours, minutes and
 * seconds. Only the row's more button reports clicks, handing the position and video to
 * itemListener.
 */
package com.fenriza.ymkc.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.e.PageDataView;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.info.ResRecentVideo;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * 最近视频列表
 */
public class RecentVideoAdapter extends RecyclerView.Adapter<RecentVideoAdapter.RecentVideoViewHolder> implements PageDataView<ResRecentVideo> {

    private List<ResRecentVideo> videos;
    private ValueCallback2<ResRecentVideo> itemListener;

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void setDatas(List<ResRecentVideo> datas) {
        // The old list is emptied in place before the reference is replaced, so any other holder
        // of that list sees it empty. Passing the currently held list back in keeps its rows.
        if (videos != null && videos != datas && videos.size() > 0) {
            videos.clear();
        }
        this.videos = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecentVideoViewHolder holder, int position) {
        ResRecentVideo video = videos.get(position);
        // getFilePath must not be null, because the File constructor rejects a null path.
        File file = new File(video.getFilePath());
        ImageLoader.getInstance().loadFile(file,holder.thumbView);
        // An empty or null title falls back to the creation time formatted as a date.
        if (TextUtils.isEmpty(video.getTitle())) {
            String title = TimeUtils.formatDate(video.getCreateTime());
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText(video.getTitle());
        }
        holder.timeView.setText(String.format("更新于%s", TimeUtils.formatTime(video.getModifyTime(), true)));
        // size type 3: megabytes
        double fileSize = FileUtil.getFileOrFilesSize(video.getFilePath(), 3);
        // The size is a double printed through %s, so it appears as Java's default Double text,
        // such as "1.5MB"; this line adds no rounding.
        holder.sizeView.setText(String.format("%sMB",fileSize));
        // formatDurationHMS reads the duration as milliseconds and prints HH:mm:ss.SSS, so 65000
        // becomes "00:01:05.000".
        holder.lengthView.setText(DurationFormatUtils.formatDurationHMS(video.getDuration()));
    }

    @NonNull
    @Override
    public RecentVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_video, parent, false);
        return new RecentVideoViewHolder(view);
    }

    @Override
    public void notifyDataChanged() {
        // The paging callback redraws every row, since the adapter tracks no finer changes.
        notifyDataSetChanged();
    }

    public void setItemListener(ValueCallback2<ResRecentVideo> itemListener) {
        this.itemListener = itemListener;
    }

    class RecentVideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbView;
        private final TextView titleView;
        private final TextView lengthView;
        private final TextView sizeView;
        private final TextView timeView;

        public RecentVideoViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            sizeView = itemView.findViewById(R.id.tv_size);
            lengthView = itemView.findViewById(R.id.tv_length);
            itemView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks when there is no listener or list, or when the row's position
                    // is past the end of the list.
                    if (itemListener != null && videos != null && videos.size() > getLayoutPosition()) {
                        itemListener.onValue(getLayoutPosition(), videos.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
