/*
 * Shows local files as checkable rows for multi-selection. The category given to the constructor
 * fixes one view type for the whole list: picture and video categories use the picture layout and
 * the rest use the detailed layout, and both share bindParentItem. Selection lives in each
 * FileInfo's isSelected flag and in selectedFiles. A row tap flips the checkbox, and the checkbox
 * listener updates both, keeps the select-all flag in step with the rows and posts event 20004 on
 * RxBus whenever that flag changes. selectAll sets every row at once from outside.
 */
package com.fenriza.ymkc.ui.adapter.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileIconLoader;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.FileViewInteractionHub;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.app.KCApplication;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SelectFileExplorerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private FileCategoryHelper.FileCategory category;
  private FileIconLoader iconLoader;
  private ValueCallback2 listener;
  private Context context;
  private LayoutInflater inflater;
  private List<FileInfo> files;
  /**
   * Filled only by the checkbox listener: checked entries are added and unchecked ones removed.
   */
  private List<FileInfo> selectedFiles;
  /**
   * True only after selectAll(true), or after the last unchecked row was checked; the checkbox
   * listener reads it to detect a change.
   */
  private boolean selectAll;//全选标志

  private FileViewInteractionHub interactionHub;


  public SelectFileExplorerAdapter(Context context, FileCategoryHelper.FileCategory category,
                                   ValueCallback2 listener, FileViewInteractionHub interactionHub) {
    this.context = context;
    this.category = category;
    this.listener = listener;
    inflater = LayoutInflater.from(this.context);
    // Uses the application context rather than the one passed in.
    iconLoader = new FileIconLoader(KCApplication.getAppContext());
    this.interactionHub = interactionHub;
    selectedFiles = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    if (files != null && files.size() > 0) {
      return files.size();
    }
    return 0;
  }

  /**
   * Depends only on category, so every position gets the same type: 2001 for Picture, Video and
   * MyVideo, and 2000 otherwise.
   */
  @Override
  public int getItemViewType(int position) {
    if (category == FileCategoryHelper.FileCategory.Picture
        || category == FileCategoryHelper.FileCategory.Video
        || category == FileCategoryHelper.FileCategory.MyVideo) {
      return 2001;
    } else {
      return 2000;
    }

  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    final FileInfo info = files.get(i);
    if (info == null) {
      return;
    }
    int viewType = getItemViewType(i);
    // The instanceof checks make sure each branch casts only a holder of the matching class.
    if (viewType == 2000 && viewHolder instanceof ContentViewHolder) {
      ContentViewHolder holder = (ContentViewHolder) viewHolder;
      holder.nameView.setText(info.fileName);
      holder.sizeView.setText(FileInfoFormatter.formatSize(info.fileSize));
      holder.dateView.setText(
          TimeUtils.formatTimestampWithPattern(info.modifiedDate, "yyyy年MM月dd日"));
      bindParentItem(info, holder);
    } else if (viewType == 2001 && viewHolder instanceof BigViewHolder) {
      BigViewHolder holder = (BigViewHolder) viewHolder;
      bindParentItem(info, holder);
    }

  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
    View view;
    if (i == 2001) {
      view = LayoutInflater.from(context).inflate(R.layout.item_select_picture_explorer,
          viewGroup, false);
      return new BigViewHolder(view);
    }
    view = LayoutInflater.from(context).inflate(R.layout.item_select_file_explorer, viewGroup,
        false);
    return new ContentViewHolder(view);
  }

  /**
   * Counts selected entries across the whole list; a null or empty list returns false, so it never
   * counts as all selected.
   */
  private boolean isAllSelected() {
    if (files == null || files.size() == 0) {
      return false;
    }
    int count = 0;
    for (int i = 0; i < files.size(); i++) {
      if (files.get(i).isSelected) {
        count++;
      }
    }
    return count == files.size();
  }


  /**
   * 获取全部文件
   */
  public List<FileInfo> getFiles() {
    // The live list, possibly null.
    return files;
  }


  /**
   * Null entries are dropped, and the list is created on first use.
   */
  public void addFile(FileInfo fileInfo) {
    if (fileInfo == null) {
      return;
    }
    if (files == null) {
      files = new ArrayList<>();
    }
    files.add(fileInfo);
    notifyDataSetChanged();
  }

  /**
   * With isAdd true, a non-empty batch is appended and a null or empty one changes nothing; with
   * isAdd false, the given list, null included, replaces the current one by reference.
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

  /**
   * Sets every entry's flag and rebinds. Rebinding sets the checkboxes with their listener
   * detached, so selectedFiles and the RxBus event are not touched here. The flag is stored even
   * when the list is empty.
   */
  public void selectAll(boolean checked) {
    if (files != null && files.size() > 0) {
      for (FileInfo info : files) {
        info.isSelected = checked;
      }
      notifyDataSetChanged();
    }
    selectAll = checked;
  }

  private void bindParentItem(final FileInfo info, final ParentViewHolder viewHolder) {
    // detach the recycled item's listener so it does not fire for the previous FileInfo
    viewHolder.checkBox.setOnCheckedChangeListener(null);
    // Runs while no listener is attached, so restoring the stored state fires no callback.
    viewHolder.checkBox.setChecked(info.isSelected);
    // Icon order: the category icon first, then the folder icon for directories, and otherwise the
    // icon loader for the file.
    if (info.fileCategory != null) {
      viewHolder.iconView.setImageResource(getCategoryIcon(info.fileCategory));
    } else if (info.isDir) {
      viewHolder.iconView.setImageResource(R.mipmap.file_icon_folder);
    } else {
      iconLoader.loadIcon(info, viewHolder.iconView);
    }
    // A row tap only flips the checkbox; the listener set below does the bookkeeping.
    RxView.clicks(viewHolder.itemView).subscribe(new Consumer<Object>() {
      @Override
      public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
        if (viewHolder != null && viewHolder.checkBox != null) {
          viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
        }
      }
    });

    // It is attached after setChecked, so restoring state does not reach it, but later changes,
    // including those from a row tap, do.
    viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (info != null) {
          info.isSelected = isChecked;
          if (isChecked) selectedFiles.add(info);
          else selectedFiles.remove(info);
        }
        /**
         * 设置全选图标随item改变而改变
         */
        if (selectAll && !isAllSelected()) {
          // Example: with three rows all checked and the flag true, unchecking one leaves two of
          // three selected, so the flag drops and false is posted; checking it again gives three
          // of three, so the flag rises and true is posted.
          selectAll = false;
          RxBus.getInstance().post(20004, false);
        } else if (!selectAll && isAllSelected()) {
          selectAll = true;
          RxBus.getInstance().post(20004, true);
        }
      }
    });
  }


  /**
   * Base holder with the icon and checkbox that bindParentItem needs, shared by both layouts.
   */
  public class ParentViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    CheckBox checkBox;

    public ParentViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.icon_iv);
      checkBox = itemView.findViewById(R.id.select_cb);
    }
  }


  public class ContentViewHolder extends ParentViewHolder {
    TextView nameView;
    TextView sizeView;
    TextView dateView;

    public ContentViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.name_tv);
      sizeView = itemView.findViewById(R.id.size_tv);
      dateView = itemView.findViewById(R.id.date_tv);
    }
  }

  /**
   * The picture layout holds no text views, so only the icon and checkbox are bound.
   */
  public class BigViewHolder extends ParentViewHolder {

    public BigViewHolder(View itemView) {
      super(itemView);
    }
  }


  /**
   * A null or unlisted category falls back to the folder icon, and both video categories share one
   * icon.
   */
  private int getCategoryIcon(FileCategoryHelper.FileCategory category) {
    if (category == null) {
      return R.mipmap.file_icon_folder;
    }
    switch (category) {
      case MyFolder:
        return R.mipmap.file_icon_folder;
      case MyVideo:
        return R.mipmap.file_icon_video;
      case Music:
        return R.mipmap.file_icon_music;
      case Video:
        return R.mipmap.file_icon_video;
      case Picture:
        return R.mipmap.file_icon_pictures;
    }
    return R.mipmap.file_icon_folder;
  }

}
