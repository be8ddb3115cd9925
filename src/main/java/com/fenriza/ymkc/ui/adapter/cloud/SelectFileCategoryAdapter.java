/*
 * Lists local FileInfo entries with name, size and modified date in a RecyclerView, and hands each
 * tapped entry to a ValueCallback2 tagged with R.id.item_category_rl. The list can be replaced or
 * appended to through setFiles, and grown one item at a time with addFile; rows use the
 * item_select_file_category layout.
 */
package com.fenriza.ymkc.ui.adapter.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SelectFileCategoryAdapter extends RecyclerView.Adapter<SelectFileCategoryAdapter.ContentViewHolder> {
    private ValueCallback2 listener;
    /**
     * Null until addFile or setFiles fills it.
     */
    private List<FileInfo> files;
    private Context context;
    private LayoutInflater inflater;

    public SelectFileCategoryAdapter(Context context, ValueCallback2 listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    /**
     * Creates the list on first use; a null item is stored as given, and its row is skipped at
     * bind time.
     */
    public void addFile(FileInfo fileInfo) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(fileInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (files != null && files.size() > 0) {
            return files.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_file_category, viewGroup, false);
        return new ContentViewHolder(view);
    }

    /**
     * With isAdd true, a null or empty batch changes nothing, and any other batch is appended to
     * the current list. With isAdd false, the caller's list is kept by reference, null included,
     * and null shows no rows.
     */
    public void setFiles(List<FileInfo> fileInfos, boolean isAdd) {
        if (isAdd) {
            if (fileInfos == null || fileInfos.size() == 0) {
                return;
            }
            if (files == null) {
                files = new ArrayList<FileInfo>();
            }
            files.addAll(fileInfos);

        } else {
            files = fileInfos;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        final FileInfo info = files.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (info == null) {
            return;
        }
        holder.nameView.setText(info.fileName);
        holder.sizeView.setText(FileInfoFormatter.formatSize(info.fileSize));
        holder.dateView.setText(
                TimeUtils.formatTimestampWithPattern(info.modifiedDate, "yyyy年MM月dd日"));
        // Entries that carry a category show the folder icon.
        if (info.fileCategory != null) {
            holder.iconView.setImageResource(R.mipmap.file_icon_folder);
        }

        // There is no throttle here, so every tap reaches the callback, with the layout id as the
        // first value.
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.item_category_rl,info);
                }
            }
        });

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView dateView;
        ImageView operateView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            sizeView = itemView.findViewById(R.id.size_tv);
            dateView = itemView.findViewById(R.id.date_tv);
            operateView = itemView.findViewById(R.id.operate_iv);
        }
    }

}
