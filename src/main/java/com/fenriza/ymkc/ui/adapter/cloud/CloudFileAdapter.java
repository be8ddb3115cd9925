/*
 * Shows a list of cloud-disk entries in a RecyclerView and reports taps back through a
 * FileActionListener. Callers fill and change one backing list with setFiles, addFile, insertFile,
 * removeFile and refreshFile, and each of these triggers a RecyclerView notification so rows are
 * rebound. Binding picks an icon from the entry's file type, shows size and upload date, and wires
 * throttled click streams that call onFileClick for files or onFolderClick for folders. removeFile
 * and refreshFile match entries by getId.
 */
package com.fenriza.ymkc.ui.adapter.cloud;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileIconLoader;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.welnelia.localfile.fileexplorer.widget.CircleFolderLabel;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class CloudFileAdapter extends RecyclerView.Adapter<CloudFileAdapter.FileViewHolder> {
  /**
   * Backing list; it stays null until setFiles or addFile supplies one, and each count or lookup
   * checks for that.
   */
  private ArrayList<CloudDiskFileInfoBean> fileList;
  private FileActionListener<CloudDiskFileInfoBean> listener;

  /**
   * Removes every entry whose id equals the given entry's id, so duplicates all go; the iterator's
   * remove keeps the loop valid while deleting. A null or empty list makes this a no-op, and a
   * null argument throws NullPointerException once the list has entries.
   */
  public void removeFile(CloudDiskFileInfoBean cloudDiskFileInfo) {
    if (fileList != null && fileList.size() > 0) {
      Iterator<CloudDiskFileInfoBean> it = fileList.iterator();
      while (it.hasNext()) {
        CloudDiskFileInfoBean curCloudDiskFileInfo = it.next();
        if (curCloudDiskFileInfo.getId() == cloudDiskFileInfo.getId()) {
          it.remove();
        }
      }
      // A full refresh is sent even when no id matched.
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    if (fileList == null) {
      return 0;
    } else {
      return fileList.size();
    }
  }

  @Override
  public void onBindViewHolder(@NonNull FileViewHolder holder, final int position) {
    final CloudDiskFileInfoBean file = fileList.get(position);
    if (file == null) {
      return;
    }
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();

    int categoryColor = FileCategoryHelper.getCategoryColor(file.getCurrentPath());
    // -1 is the no-color result; the label becomes INVISIBLE rather than GONE, so the row keeps
    // its layout space.
    if (categoryColor != -1) {
      holder.folderLabel.setColor(categoryColor);
      holder.folderLabel.setVisibility(View.VISIBLE);
    } else {
      holder.folderLabel.setVisibility(View.INVISIBLE);
    }
    holder.nameView.setText(file.getCurrentPath());
    holder.sizeView.setText(FileInfoFormatter.formatSize(file.getTotalSize()));
    holder.dateView.setText(
        TimeUtils.formatTimestampWithPattern(file.getUploadTime(), "yyyy年MM月dd日"));

    if (file.getIsFile()) {
      String fileType = file.getFileType();
      if (!TextUtils.isEmpty(fileType)) {
        // A type such as ".pdf" becomes "pdf" before the icon lookup.
        fileType = fileType.replace(".", "");
        int res = FileIconLoader.getIconResource(fileType);
        holder.iconView.setImageResource(res);
      } else {
        // Files with no type fall back to the folder icon.
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), R.mipmap.file_icon_folder));
      }
      // throttleFirst lets only the first click in each one-second window through, and the size
      // check drops clicks whose bound position is past the end of a list that has since shrunk.
      RxView.clicks(holder.operateView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object obj) throws Exception {
          if (listener != null && fileList != null && fileList.size() > position) {
            listener.onFileClick(position, file);
          }
        }
      });
      // A tap anywhere on a file row reports the same onFileClick as the operate button.
      RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object obj) throws Exception {
          if (listener != null && fileList != null && fileList.size() > position) {
            listener.onFileClick(position, file);
          }
        }
      });
    } else {
      holder.iconView.setImageResource(R.mipmap.file_icon_folder);
      // Folders get only the row click, which is reported through onFolderClick.
      RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object obj) throws Exception {
          if (listener != null && fileList != null && fileList.size() > position) {
            listener.onFolderClick(position, file);
          }
        }
      });
    }
    // The operate button is shown for files only, which matches the handler wired above.
    holder.operateView.setVisibility(file.getIsFile() ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns the live list itself, or null, not a copy.
   */
  public ArrayList<CloudDiskFileInfoBean> getFiles() {
    return fileList;
  }

  @NonNull
  @Override
  public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    final View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_select_file_category, viewGroup, false);
    return new FileViewHolder(view);
  }

  /**
   * Asks for a rebind of the first row whose id matches, so that row redraws from whatever the
   * stored entry now holds; the list is not changed, and nothing happens if no id matches.
   */
  public void refreshFile(CloudDiskFileInfoBean file) {
    if (fileList != null && fileList.size() > 0) {
      for (int i = 0; i < fileList.size(); i++) {
        CloudDiskFileInfoBean curFile = fileList.get(i);
        if (file.getId() == curFile.getId()) {
          notifyItemChanged(i);
          return;
        }
      }
    }
  }

  /**
   * Callbacks receive the position captured at bind time and the entry bound there.
   */
  public interface FileActionListener<T> {
    void onFileClick(int position, T file);

    void onFolderClick(int position, T file);
  }

  class FileViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView dateView;
    ImageView operateView;
    CircleFolderLabel folderLabel;

    public FileViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.icon_iv);
      nameView = itemView.findViewById(R.id.name_tv);
      sizeView = itemView.findViewById(R.id.size_tv);
      dateView = itemView.findViewById(R.id.date_tv);
      operateView = itemView.findViewById(R.id.operate_iv);
      folderLabel = itemView.findViewById(R.id.circle_folder_label);
      if (fileList != null && fileList.size() <= 0) {

      }
    }
  }

  public void addFile(CloudDiskFileInfoBean cloudDiskFileInfo) {
    if (fileList == null) {
      fileList = new ArrayList<>();
    }
    fileList.add(cloudDiskFileInfo);
    notifyDataSetChanged();
  }

  /**
   * Does nothing while no list exists; an index outside 0..size throws IndexOutOfBoundsException
   * from ArrayList.add.
   */
  public void insertFile(int index, CloudDiskFileInfoBean file) {
    if (fileList != null) {
      fileList.add(index, file);
      notifyDataSetChanged();
    }
  }

  /**
   * Keeps the caller's list by reference, so later addFile, insertFile and removeFile calls change
   * that same list; null empties the view.
   */
  public void setFiles(ArrayList<CloudDiskFileInfoBean> files) {
    fileList = files;
    notifyDataSetChanged();
  }

  public void setListener(FileActionListener<CloudDiskFileInfoBean> listener) {
    this.listener = listener;
  }
}
