/*
 * Lists local files or categories as rows showing the name, formatted size, modification date and
 * an optional coloured category label. A tapped row's FileInfo is reported to a callback. setData
 * either replaces or extends the list, and each bind fills a recycled holder from the FileInfo at
 * that position.
 */
package com.fenriza.ymkc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.widget.CircleFolderLabel;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器
 */
public class FileCategoryAdapter extends RecyclerView.Adapter<FileCategoryAdapter.ContentViewHolder> {

    private Context context;
    private List<FileInfo> files;
    private ValueCallback2 listener;

    /**
     * The listener receives tapped rows with R.id.item_category_rl as the source id.
     */
    public FileCategoryAdapter(Context context, ValueCallback2 listener) {
        this.context = context;
        this.listener = listener;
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
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file_category, parent, false));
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

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        final FileInfo info = files.get(position);
        // A null entry returns early, so the recycled holder keeps whatever it showed before.
        if (info == null) return;

        holder.nameView.setText(info.fileName);
        holder.sizeView.setText(FileInfoFormatter.formatSize(info.fileSize));
        // The pattern writes year, month and day, each followed by its Chinese unit character.
        holder.dateView.setText(TimeUtils.formatTimestampWithPattern(info.modifiedDate, "yyyy年MM月dd日"));

        // init is called on every bind, just before the colour lookup.
        FileCategoryHelper.init();
        final int color = FileCategoryHelper.getCategoryColor(info.filePath);
        // A result of -1 means no label. INVISIBLE instead of GONE keeps the label's space, so row
        // contents stay aligned.
        if (color != -1) {
            holder.folderLabel.setColor(color);
            holder.folderLabel.setVisibility(View.VISIBLE);
        } else {
            holder.folderLabel.setVisibility(View.INVISIBLE);
        }
        // Only rows with a category get the folder icon. Other rows keep the icon from the layout
        // or from the last row bound to this holder.
        if (info.fileCategory != null) {
            holder.iconView.setImageResource(R.mipmap.file_icon_folder);
        }

        // 选择文件
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.item_category_rl, info);
                }
            }
        });
    }

    /**
     * Holds each row's views, found once when the row is inflated, so binding does not repeat
     * findViewById.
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
