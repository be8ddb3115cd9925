package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelia.localfile.fileexplorer.widget.FileSizeBlockView;
import com.fenriza.ymkc.R;

public class FileLocalFragment_ViewBinding implements Unbinder {
  private FileLocalFragment target;

  @UiThread
  public FileLocalFragment_ViewBinding(FileLocalFragment target, View source) {
    this.target = target;

    target.mListByTv = Utils.findRequiredViewAsType(source, R.id.list_by_tv, "field 'mListByTv'", TextView.class);
    target.mDownIv = Utils.findRequiredViewAsType(source, R.id.down_iv, "field 'mDownIv'", ImageView.class);
    target.mRvFolder = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'mRvFolder'", RecyclerView.class);
    target.mRvFile = Utils.findRequiredViewAsType(source, R.id.file_rv, "field 'mRvFile'", RecyclerView.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.fileSizeBlockView = Utils.findRequiredViewAsType(source, R.id.file_size_block_view, "field 'fileSizeBlockView'", FileSizeBlockView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListByTv = null;
    target.mDownIv = null;
    target.mRvFolder = null;
    target.mRvFile = null;
    target.mAddIv = null;
    target.tvSize = null;
    target.fileSizeBlockView = null;
  }
}
