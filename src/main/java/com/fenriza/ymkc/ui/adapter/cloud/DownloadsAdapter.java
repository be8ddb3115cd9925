/*
 * Shows download entries as RecyclerView rows and turns taps into listener callbacks. Completed
 * entries show their parent path and report row clicks through onItemLongClick. Unfinished entries
 * show a progress bar and received/total text, and a tap on the row or the operate icon changes
 * the entry's status locally before onItemClick is called. refreshDownload redraws one entry found
 * by equals, and setDatas replaces the whole list.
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
import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadViewHolder> {
  private static final String TAG = "DownloadsAdapter";
  /**
   * Package-visible and held by reference; it stays null until setDatas gets a non-null list.
   */
  List<DownloadFileInfo> downloads;
  private DownloadActionListener listener;

  public List<DownloadFileInfo> getDownloads() {
    return downloads;
  }

  @Override
  public int getItemCount() {
    if (downloads == null) return 0;
    return downloads.size();
  }

  /**
   * A null argument is ignored, so the current rows stay; the list is not copied.
   */
  public void setDatas(List<DownloadFileInfo> downloads) {
    if (downloads != null) {
      this.downloads = downloads;
      notifyDataSetChanged();
    }
  }

  @NonNull
  @Override
  public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    final View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_file_upload_explorer, viewGroup, false);
    return new DownloadViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final DownloadViewHolder holder, final int position) {
    final DownloadFileInfo info = downloads.get(position);
    holder.nameView.setText(info.getFileName());
    if (info.isDownloadComplete()) {
      // Clearing the plain click listener keeps one left over from an unfinished row from firing
      // on this recycled row.
      holder.operateView.setImageResource(R.mipmap.more2);
      holder.operateView.setOnClickListener(null);
      // Completed rows send their clicks to onItemLongClick, not onItemClick.
      RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object obj) throws Exception {
          if (listener != null) {
            listener.onItemLongClick(position, info);
          }
        }
      });
      holder.statusView.setText(R.string.download_in);
      holder.sizeView.setText(info.getParentPath());
      holder.sizeView.setVisibility(View.VISIBLE);
      holder.statusView.setVisibility(View.VISIBLE);
      holder.progressBar.setVisibility(View.INVISIBLE);
    } else {
      // The text shows the formatted received size first, then the formatted total, joined by a
      // slash.
      final String max = FileInfoFormatter.formatSize(info.getFileSize());
      String speed = FileInfoFormatter.formatSize(info.getProgress());
      holder.sizeView.setText(String.format("%s/%s", speed, max));
      // The size text is shown only while downloading and the status text only when isNormal;
      // otherwise each stays INVISIBLE and keeps its space.
      holder.sizeView.setVisibility(info.isDownloading() ? View.VISIBLE : View.INVISIBLE);
      holder.statusView.setVisibility(info.isNormal() ? View.VISIBLE : View.INVISIBLE);

      // SeekBar takes int values, so both sizes are scaled down together until they fit an int.
      long fileSize = info.getFileSize();
      long progress = info.getProgress();
      // Example: a 5,000,000,000-byte file with 1,000,000,000 bytes received is halved twice, to
      // 1,250,000,000 and 250,000,000, which still reads as 20 percent because progress is shifted
      // along with the total.
      while (fileSize > Integer.MAX_VALUE) {
        fileSize >>= 1;
        progress >>= 1;
      }
      int maxProgress = (int) fileSize;
      int curProgress = (int) progress;
      LogUtils.log(TAG, "max:" + maxProgress);
      LogUtils.log(TAG, "curProgress:" + curProgress);
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.progressBar.setMax(maxProgress);
      holder.progressBar.setProgress(curProgress);
      holder.operateView.setImageResource(info.isNormal() ?
          R.mipmap.file_uploading : R.mipmap.file_stop_loading);
      // The status text is empty while downloading and shows the pause string otherwise.
      if (info.isDownloading()) {
        holder.statusView.setText("");
      } else {
        holder.statusView.setText(R.string.in_pause);
      }

      // The row and the operate icon both go through handleItemAction, each throttled to one click
      // per second.
      RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object obj) throws Exception {
          handleItemAction(info, holder, position);
        }
      });

      RxView.clicks(holder.operateView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object obj) throws Exception {
          handleItemAction(info, holder, position);
        }
      });
    }
    // The icon is chosen by extension in both states.
    int res = FileIconLoader.getIconResource(info.getExtName());
    holder.iconView.setImageResource(res);
    // Text colors swap between states: complete rows use color_666666 for status and color_1082ff
    // for size, and unfinished rows use the reverse.
    holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
        info.isDownloadComplete() ?
            R.color.color_666666 : R.color.color_1082ff));
    holder.sizeView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
        info.isDownloadComplete() ?
            R.color.color_1082ff : R.color.color_666666));
  }

  /**
   * Does nothing for completed downloads. Otherwise it writes status 0 to a downloading entry or 1
   * to a normal one, redraws the operate icon from the new status without waiting for a rebind,
   * then passes the changed entry to onItemClick. An entry that is neither downloading nor normal
   * keeps its status but still reaches the listener.
   */
  private void handleItemAction(DownloadFileInfo info, @NonNull DownloadViewHolder holder,
      int position) {
    if (info.isDownloadComplete()) return;
    // toggle between downloading and paused
    if (info.isDownloading()) {
      info.setStatus(0);
    } else if (info.isNormal()) {
      info.setStatus(1);
    }
    holder.operateView.setImageResource(info.isNormal() ?
        R.mipmap.file_uploading : R.mipmap.file_stop_loading);
    if (listener != null) {
      listener.onItemClick(position, info);
    }
  }

  class DownloadViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView statusView;
    TextView sizeView;
    ImageView operateView;
    SeekBar progressBar;

    public DownloadViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.icon_iv);
      nameView = itemView.findViewById(R.id.name_tv);
      statusView = itemView.findViewById(R.id.status_tv);
      sizeView = itemView.findViewById(R.id.size_tv);
      operateView = itemView.findViewById(R.id.operate_cb);
      progressBar = itemView.findViewById(R.id.seek_bar);
    }
  }

  public interface DownloadActionListener {
    void onItemClick(int position, DownloadFileInfo info);

    void onItemLongClick(int position, DownloadFileInfo info);
  }

  public void setListener(DownloadActionListener listener) {
    this.listener = listener;
  }

  /**
   * Looks the entry up with equals, so the first equal item is redrawn; an entry not in the list,
   * or a null list, does nothing.
   */
  public void refreshDownload(DownloadFileInfo download) {
    if (downloads != null && downloads.contains(download)) {
      notifyItemChanged(downloads.indexOf(download));
    }
  }
}
