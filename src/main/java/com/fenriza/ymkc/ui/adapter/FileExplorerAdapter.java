/*
 * Shows a directory listing as RecyclerView rows and reports two kinds of tap to one callback: a
 * tap on the row and a tap on its operation icon. The two are told apart by the view id passed
 * along with the FileInfo. Each row shows the name, size, date and a category colour label, and
 * its icon comes from a category resource, the folder resource or a thumbnail from FileIconLoader.
 * Items arrive through setData or one at a time through addFile, and every change redraws the
 * whole list.
 */
package com.fenriza.ymkc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileIconLoader;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.FileViewInteractionHub;
import com.welnelia.localfile.fileexplorer.widget.CircleFolderLabel;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.app.KCApplication;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器
 */
public class FileExplorerAdapter extends RecyclerView.Adapter<FileExplorerAdapter.ContentViewHolder> {

    private Context context;
    private List<FileInfo> files;
    private ValueCallback2 listener;
    private FileIconLoader thumbnailLoader;
    private FileViewInteractionHub interactionHub;

    public FileExplorerAdapter(Context context, ValueCallback2 listener, FileViewInteractionHub interactionHub) {
        this.context = context;
        this.listener = listener;
        // The loader gets the application context, so it does not hold on to the activity.
        this.thumbnailLoader = new FileIconLoader(KCApplication.getAppContext());
        this.interactionHub = interactionHub;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows zero rows.
        if (files != null && files.size() > 0) {
            return files.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_explorer, parent, false));
    }

    /**
     * With fromLoadMore true, the batch is appended, and a null or empty batch returns without a
     * refresh. Otherwise the caller's list reference replaces the current one.
     */
    public void setData(List<FileInfo> files, boolean fromLoadMore) {
        if (fromLoadMore == true) {
            if (files == null || files.size() == 0) return;
            if (this.files == null) this.files = new ArrayList<>();
            this.files.addAll(files);
        } else {
            this.files = files;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one entry at the end and ignores null. It creates a list when none is set, so it
     * also works before setData.
     */
    public void addFile(FileInfo fileInfo) {
        if (fileInfo == null) return;
        if (files == null) this.files = new ArrayList<>();
        // If the list came from setData with fromLoadMore false, this also adds to the caller's
        // list, since it is the same object.
        files.add(fileInfo);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        final FileInfo info = files.get(position);
        // A null entry returns early, so the recycled holder keeps its previous contents.
        if (info == null) return;

        holder.nameView.setText(info.fileName);
        holder.sizeView.setText(FileInfoFormatter.formatSize(info.fileSize));
        holder.dateView.setText(TimeUtils.formatTimestampWithPattern(info.modifiedDate, "yyyy年MM月dd日"));
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        final int color = FileCategoryHelper.getCategoryColor(info.filePath);
        // A result of -1 means no category colour. INVISIBLE keeps the label's space in the row.
        if (color != -1) {
            holder.folderLabel.setColor(color);
            holder.folderLabel.setVisibility(View.VISIBLE);
        } else {
            holder.folderLabel.setVisibility(View.INVISIBLE);
        }
        // category
        if (info.fileCategory != null) {
            holder.iconView.setImageResource(getIconRes(info.fileCategory));
        } else if (info.isDir) {
            holder.iconView.setImageResource(R.mipmap.file_icon_folder);
        } else {
            thumbnailLoader.loadIcon(info, holder.iconView);
        }

        // 选择文件
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.item_file_rl, info);
                }
            }
        });

        // operation
        RxView.clicks(holder.operateView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.operate_iv, info);
                }
            }
        });
    }

    /**
     * Maps a category to its icon resource. Null, MyFolder and any unlisted category fall back to
     * the folder icon, and MyVideo and Video share the video icon. For example, Picture gives
     * file_icon_pictures.
     */
    private int getIconRes(FileCategoryHelper.FileCategory fileCategory) {
        if (fileCategory == null) return R.mipmap.file_icon_folder;
        switch (fileCategory) {
            case MyFolder:
                return R.mipmap.file_icon_folder;
            case MyVideo:
                return R.mipmap.file_icon_video;
            // music
            case Music:
                return R.mipmap.file_icon_music;
            // video
            case Video:
                return R.mipmap.file_icon_video;
            // picture
            case Picture:
                return R.mipmap.file_icon_pictures;
        }
        return R.mipmap.file_icon_folder;
    }

    /**
     * Holds each row's views, found once when the row is inflated. operateView is the target of
     * the operation tap.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView dateView;
        ImageView operateView;
        CircleFolderLabel folderLabel;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // 目录图标
            iconView = itemView.findViewById(R.id.icon_iv);
            // 名称
            nameView = itemView.findViewById(R.id.name_tv);
            // 文件大小
            sizeView = itemView.findViewById(R.id.size_tv);
            // 时间
            dateView = itemView.findViewById(R.id.date_tv);
            // 操作图标
            operateView = itemView.findViewById(R.id.operate_iv);
            // 目录标志图标
            folderLabel = itemView.findViewById(R.id.circle_folder_label);
        }

    }

}
