/*
 * The callback interface a file list page implements so that FileViewInteractionHub can find its
 * views, run work on the UI thread, and ask it to list, add, sort and pick files. Paths pass
 * between the two sides in real form, and getDisplayPath and getRealPath convert between real and
 * displayed paths.
 */
package com.welnelia.localfile.fileexplorer;

import android.view.View;

import java.util.Collection;

/**
 * 文件列表页面与 FileViewInteractionHub 之间的回调
 */
public interface FileInteractionListener {

    /**
     * The hub null-checks the views it looks up for the path bar and the paste bar, but it gets
     * its Context from the list view with no such check.
     */
    View getViewById(int id);

    /**
     * Lets callers move work back onto the UI thread.
     */
    void runOnUiThread(Runnable runnable);

    /**
     * 页面先处理的操作（如 FileViewInteractionHub.OPERATION_UP_LEVEL），已处理时返回 true
     */
    boolean onOperation(int id);

    String getDisplayPath(String path);

    String getRealPath(String displayPath);

    boolean onNavigation(String path);

    void onSortChanged(FileSortHelper sortHelper);

    /**
     * 列出 path 下的文件，refreshList 为 true 时在后台线程查询
     */
    boolean onRefreshFileList(String path, FileSortHelper sortHelper, boolean refreshList);

    void onDataChanged();

    void onFilePicked(FileInfo fileInfo);

    void addSingleFile(FileInfo fileInfo);

    FileInfo getItem(int position);

    Collection<FileInfo> getAllFiles();

    int getItemCount();

    boolean shouldHideMenu(int id);

    boolean shouldShowOperationPane();

    FileIconLoader getIconLoader();
}
