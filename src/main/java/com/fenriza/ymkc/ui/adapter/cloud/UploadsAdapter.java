/*
 * Binds a list of FileUploadInfo records to rows of item_file_upload_explorer, using one of two
 * row layouts depending on isUpload. Rows with isUpload set show pName and pass throttled row
 * clicks to onItemClick. Other rows show a byte-count label, a progress bar scaled to the file's
 * length, and a control that flips status between 0 and 1. The adapter keeps the caller's list by
 * reference, so addItem, insertDatas, removeItem, updateItem and updateProgress do nothing until
 * setDatas has supplied a list, and from then on they change that same list. Status changes and
 * row clicks reach the host only through the UploadActionListener given to setListener.
 */
package com.fenriza.ymkc.ui.adapter.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileIconLoader;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.upload.FileUploadInfo;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.app.KCApplication;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UploadsAdapter extends RecyclerView.Adapter<UploadsAdapter.UploadViewHolder> {

    /**
     * Created once per adapter with the application context and reused at the end of every bind.
     */
    private final FileIconLoader iconLoader;

    /**
     * Null until setDatas receives a non-null list, and getItemCount reports 0 while it is null.
     */
    List<FileUploadInfo> uploads;

    public UploadsAdapter() {
        iconLoader = new FileIconLoader(KCApplication.getAppContext());
    }

    public List<FileUploadInfo> getDatas() {
        return uploads;
    }

    /**
     * Removes every entry whose dbId matches the argument's, not just the first, then redraws the
     * whole list even when nothing matched. The argument must be non-null whenever the list has
     * entries.
     */
    public void removeItem(FileUploadInfo file) {
        if (getDatas() != null && getDatas().size() > 0) {
            Iterator<FileUploadInfo> iterator = getDatas().iterator();
            while (iterator.hasNext()) {
                FileUploadInfo fileUploadInfo = iterator.next();
                if (fileUploadInfo.dbId == file.dbId) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return uploads == null ? 0 : uploads.size();
    }

    /**
     * A null argument is ignored, so the previous list and rows stay. The list is stored as given
     * rather than copied.
     */
    public void setDatas(List<FileUploadInfo> datas) {
        if (datas != null) {
            this.uploads = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the item through contains and indexOf, which rely on FileUploadInfo.equals, and leaves
     * the rows untouched when the item is absent.
     */
    public void updateItem(FileUploadInfo fileUploadInfo) {
        if (uploads == null || !uploads.contains(fileUploadInfo)) {
            return;
        }
        notifyItemChanged(uploads.indexOf(fileUploadInfo));
    }

    private UploadActionListener listener;
    /**
     * Callbacks for the host: onItemClick fires for rows with isUpload set, and onStatusChanged
     * fires after toggleUploadStatus has changed a row's status.
     */
    public interface UploadActionListener {
        void onItemClick(int pos, FileUploadInfo file);

        void onStatusChanged(int position, FileUploadInfo uploadInfo);
    }

    @NonNull
    @Override
    public UploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_upload_explorer, parent, false);
        return new UploadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UploadViewHolder holder, final int position) {
        final FileUploadInfo info = uploads.get(position);
        holder.name.setText(info.fileName);

        if (info.isUpload) {
            holder.operate.setImageResource(R.mipmap.more2);
            // RxView.clicks in the other branch installs a click listener on operate, and a
            // recycled holder would keep it, so it is cleared here.
            holder.operate.setOnClickListener(null);
            // throttleFirst passes the first click and drops further clicks for the next second.
            // The position passed on is the one captured when the row was bound.
            RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (listener != null) {
                        listener.onItemClick(position, info);
                    }
                }
            });
            holder.status.setText(R.string.upload_in);
            holder.size.setText(info.pName);
            holder.size.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.seekBar.setVisibility(View.INVISIBLE);
        } else {
            String size = FileInfoFormatter.formatSize(info.fileSize);
            String progressStr = FileInfoFormatter.formatSize(info.progress);
            holder.size.setText(String.format("%s/%s", progressStr, size));
            // Status 1 shows the progress/size label and status 0 shows the pause text instead.
            // For any other status both stay hidden while the bar stays visible.
            holder.size.setVisibility(info.status == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.status.setVisibility(info.status == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.seekBar.setVisibility(View.VISIBLE);
            // The bar's maximum comes from the file's length on disk, while the label above uses
            // info.fileSize.
            File file = new File(info.filePath);
            // Both values are halved together until the max fits an int, so the bar's max and
            // progress always share the same units.
            long max = FileUtils2.getFileLength(file);
            long progress = info.progress;
            // Example: for a 5,000,000,000-byte file with progress 1,000,000,000, the loop shifts
            // twice, giving max 1,250,000,000 and progress 250,000,000, which is still one fifth
            // of the bar.
            while (max > Integer.MAX_VALUE) {
                max >>= 1;
                progress >>= 1;
            }
            holder.seekBar.setMax((int) max);
            holder.seekBar.setProgress((int) progress);
            holder.operate.setImageResource(info.status == 0 ? R.mipmap.file_uploading : R.mipmap.file_stop_loading);
            if (info.status == 1) {
                holder.status.setText("");
            } else {
                holder.status.setText(R.string.in_pause);
            }
            // Tapping the row and tapping the operate icon both toggle the status, and each is
            // throttled separately to one click per second.
            RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    toggleUploadStatus(info, holder, position);
                }
            });
            RxView.clicks(holder.operate).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    toggleUploadStatus(info, holder, position);
                }
            });
        }

        iconLoader.loadIcon(info, holder.icon);
        // Text colours swap between the two layouts: for isUpload rows status is grey and size is
        // blue, and for other rows it is the other way round.
        holder.status.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), info.isUpload ? R.color.color_666666 : R.color.color_1082ff));
        holder.size.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), info.isUpload ? R.color.color_1082ff : R.color.color_666666));
    }

    /**
     * Changes the record in place and updates the operate icon at once, without rebinding the row.
     * A status other than 0, 1 or 2 is left unchanged, but the icon is still reset and the
     * listener still called.
     */
    private void toggleUploadStatus(FileUploadInfo info, @NonNull UploadViewHolder holder, int position) {
        // Status 2 cannot be toggled; 0 and 1 switch into each other
        if (info.status == 2) {
            return;
        }
        if (info.status == 1) {
            info.status = 0;
        } else if (info.status == 0) {
            info.status = 1;
        }
        holder.operate.setImageResource(info.status == 0 ? R.mipmap.file_uploading : R.mipmap.file_stop_loading);
        if (listener != null) {
            listener.onStatusChanged(position, info);
        }
    }

    /**
     * Looks up the row's child views once per inflated item, so binds reuse them without searching
     * again.
     */
    class UploadViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView name;

        TextView status;

        TextView size;

        ImageView operate;

        SeekBar seekBar;

        public UploadViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon_iv);
            this.name = itemView.findViewById(R.id.name_tv);
            this.status = itemView.findViewById(R.id.status_tv);
            this.size = itemView.findViewById(R.id.size_tv);
            this.operate = itemView.findViewById(R.id.operate_cb);
            this.seekBar = itemView.findViewById(R.id.seek_bar);
        }
    }

    /**
     * Inserts before index, which must lie between 0 and the current size. Does nothing when
     * incomes is null or before setDatas has supplied a list.
     */
    public void insertDatas(int index, List<FileUploadInfo> incomes) {
        if (uploads != null && incomes != null) {
            this.uploads.addAll(index, incomes);
            notifyDataSetChanged();
        }
    }

    /**
     * New items go to the top at position 0, and the call is ignored while no list is set.
     */
    public void addItem(FileUploadInfo info) {
        if (uploads != null) {
            uploads.add(0, info);
            notifyDataSetChanged();
        }
    }

    /**
     * Writes the new byte count into the passed record and redraws only its row. A record that
     * equals does not find in the list is left unchanged.
     */
    public void updateProgress(FileUploadInfo info, long progress) {
        if (uploads != null && uploads.contains(info)) {
            int index = uploads.indexOf(info);
            FileUploadInfo fileUploadInfo = uploads.get(index);
            info.progress = progress;
            notifyItemChanged(index);
        }
    }

    public void setListener(UploadActionListener listener) {
        this.listener = listener;
    }
}
