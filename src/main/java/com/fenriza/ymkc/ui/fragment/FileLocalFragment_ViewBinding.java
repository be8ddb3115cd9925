package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.f;

import com.welnelia.localfile.fileexplorer.widget.FileSizeBlockView;
import com.fenriza.ymkc.R;

public class FileLocalFragment_ViewBinding implements Unbinder {
  private FileLocalFragment target;

  @UiThread
  public FileLocalFragment_ViewBinding(FileLocalFragment target, View source) {
    this.target = target;

    target.mListByTv = f.c(source, R.id.list_by_tv, "field 'mListByTv'", TextView.class);
    target.mDownIv = f.c(source, R.id.down_iv, "field 'mDownIv'", ImageView.class);
    target.mRvFolder = f.c(source, R.id.category_rv, "field 'mRvFolder'", RecyclerView.class);
    target.mRvFile = f.c(source, R.id.file_rv, "field 'mRvFile'", RecyclerView.class);
    target.mAddIv = f.c(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
    target.tvSize = f.c(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.fileSizeBlockView = f.c(source, R.id.file_size_block_view, "field 'fileSizeBlockView'", FileSizeBlockView.class);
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
