/*
 * Controller for a local file list page. It tracks the current directory under a root, the checked
 * files, and a pending copy or move. Actions reach the page through FileInteractionListener: the
 * path bar, paste buttons, menus and dialogs lead to a refresh of the list. Copy and move have two
 * steps. copySelected or moveSelected moves the selection into a paste list and shows the paste
 * bar. The user then goes to a target folder and confirms, and pasteHere runs the work on an io
 * thread and refreshes the list on the main thread.
 */
package com.welnelia.localfile.fileexplorer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.ui.dialog.EditDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 本地文件浏览的交互中心：当前目录与返回上一级、排序、选择，以及对选中文件的复制、移动（进入目标目录后粘贴）、
 * 重命名、删除、发送、详情和新建文件夹。文件由页面通过 FileInteractionListener 列出。
 */
public class FileViewInteractionHub {

    /**
     * The only mode shown is View. setMode stores it.
     */
    public enum Mode {
        View
    }

    //返回上一级，先交给页面的 onOperation 处理
    public static final int OPERATION_UP_LEVEL = 3;

    private final FileInteractionListener listener;
    /**
     * This one sort helper is shared with the page through onRefreshFileList and onSortChanged, so
     * a new sort choice stays in effect for later refreshes.
     */
    private final FileSortHelper sortHelper = new FileSortHelper();
    //选中的文件
    private final List<FileInfo> checkedFiles = new ArrayList<>();
    //复制或移动后等待粘贴的文件
    private final List<FileInfo> pasteFiles = new ArrayList<>();
    /**
     * isMove only has a meaning while pasteFiles is not empty. Both are reset together when a
     * paste is confirmed or cancelled.
     */
    private boolean isMove;
    private Mode mode;
    /**
     * isRootPath compares strings exactly, so "/sdcard/" and "/sdcard" count as different paths.
     */
    private String rootPath = "/";
    private String currentPath;

    public FileViewInteractionHub(FileInteractionListener listener) {
        this.listener = listener;
        // Tapping the path bar goes up one level, and the confirm button pastes. Any other bound
        // view, which here is only the cancel button, cancels the pending paste.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.current_path_view) {
                    onOperationUpLevel();
                } else if (v.getId() == R.id.button_moving_confirm) {
                    pasteHere();
                } else {
                    cancelPaste();
                }
            }
        };
        // Each of these views is bound only if the page has it, so a page without a paste bar
        // still works.
        for (int id : new int[]{R.id.current_path_view, R.id.button_moving_confirm, R.id.button_moving_cancel}) {
            View view = listener.getViewById(id);
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRootPath(String path) {
        rootPath = path;
        // Setting a new root also moves the current directory to it, so navigation starts again at
        // the root.
        currentPath = path;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String path) {
        currentPath = path;
    }

    public boolean isRootPath() {
        return rootPath.equals(currentPath);
    }

    /**
     * 外部存储根目录，以分隔符结尾
     */
    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    public void refreshFileList() {
        refreshFileList(false);
    }

    /**
     * @param refreshList 为 true 时页面在后台线程查询
     */
    public void refreshFileList(boolean refreshList) {
        // The path bar is updated before the page is asked to list files, and it shows the page's
        // display form of the path.
        View pathView = listener.getViewById(R.id.current_path_view);
        if (pathView instanceof TextView) {
            ((TextView) pathView).setText(listener.getDisplayPath(currentPath));
        }
        listener.onRefreshFileList(currentPath, sortHelper, refreshList);
    }

    /**
     * 有选中时先取消选择，否则返回上一级；已在根目录时返回 false
     */
    public boolean onBackPressed() {
        // The back key first clears a selection and only then goes up, so one press never does
        // both.
        if (!checkedFiles.isEmpty()) {
            clearSelection();
            return true;
        }
        return onOperationUpLevel();
    }

    public boolean onOperationUpLevel() {
        // The page handles going up first. If it returns true, the hub leaves currentPath
        // unchanged.
        if (listener.onOperation(OPERATION_UP_LEVEL)) {
            return true;
        }
        if (currentPath != null && !isRootPath()) {
            // For "/sdcard/DCIM" the parent is "/sdcard". At "/" there is no parent, so the method
            // returns false and the back key can leave the page.
            File parent = new File(currentPath).getParentFile();
            if (parent != null) {
                currentPath = parent.getPath();
                refreshFileList();
                return true;
            }
        }
        return false;
    }

    public void selectFile(FileInfo file, boolean selected) {
        // Deselecting removes the file from the list. Selecting ignores null and files already in
        // the list, so each file appears at most once.
        if (!selected) {
            checkedFiles.remove(file);
        } else if (file != null && !checkedFiles.contains(file)) {
            checkedFiles.add(file);
        }
    }

    public void clearSelection() {
        checkedFiles.clear();
    }

    /**
     * 移动时不列出正在移动的文件，这样文件夹不会被移动到它自己里面
     */
    public boolean isFilterEnabled() {
        // While a move is pending, the files being moved are hidden from the list, so a folder
        // cannot be pasted into itself. A copy leaves them visible.
        return isMove && !pasteFiles.isEmpty();
    }

    public boolean isFiltered(String path) {
        for (FileInfo file : pasteFiles) {
            // The path has to equal filePath exactly.
            if (file.filePath.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public void showSortMenu(View anchor) {
        // Menu item ids 0 to 2 are indexes into this array, so the order of the add calls must
        // match it.
        final FileSortHelper.SortMethod[] methods = {FileSortHelper.SortMethod.name,
                FileSortHelper.SortMethod.date, FileSortHelper.SortMethod.size};
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(0, 0, 0, R.string.list_by_name);
        menu.getMenu().add(0, 1, 1, R.string.list_by_time);
        menu.getMenu().add(0, 2, 2, R.string.list_by_size);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                sortHelper.setSortMethod(methods[item.getItemId()]);
                listener.onSortChanged(sortHelper);
                return true;
            }
        });
        menu.show();
    }

    /**
     * 在当前目录新建文件夹
     */
    public void onAddClicked() {
        final Context context = getContext();
        new EditDialog(context, context.getString(R.string.operation_create_folder),
                context.getString(R.string.operation_create_folder_message), context.getString(R.string.new_folder_name),
                new ValueCallback2<String>() {
                    @Override
                    public void onValue(int mark, String name) {
                        // The new folder is created under the current directory. An empty name, an
                        // existing entry or a failed mkdirs shows a failure message. On success
                        // the folder is added to the list directly, without a full refresh.
                        File dir = new File(currentPath, name);
                        if (TextUtils.isEmpty(name) || dir.exists() || !dir.mkdirs()) {
                            ToastUtils.show(R.string.operation_failed);
                            return;
                        }
                        listener.addSingleFile(FileInfoFormatter.createFileInfo(dir.getPath()));
                    }
                }).showDialog();
    }

    public void copySelected() {
        startPaste(false);
    }

    public void moveSelected() {
        startPaste(true);
    }

    private void startPaste(boolean move) {
        // Does nothing without a selection. Otherwise the selection is copied into pasteFiles, the
        // selection is cleared, and the list is refreshed so the move filter takes effect.
        if (checkedFiles.isEmpty()) {
            return;
        }
        pasteFiles.clear();
        pasteFiles.addAll(checkedFiles);
        isMove = move;
        clearSelection();
        showPasteBar(true);
        ToastUtils.show(R.string.operation_paste_tips);
        refreshFileList();
    }

    private void cancelPaste() {
        pasteFiles.clear();
        isMove = false;
        showPasteBar(false);
        refreshFileList();
    }

    private void showPasteBar(boolean show) {
        View bar = listener.getViewById(R.id.moving_operation_bar);
        if (bar != null) {
            bar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 把待粘贴的文件复制或移动到当前目录，同名文件跳过
     */
    private void pasteHere() {
        // The pending state is copied into locals before it is cleared, because the task runs
        // later on another thread. The user can start a new copy or move while it runs.
        final List<FileInfo> files = new ArrayList<>(pasteFiles);
        final boolean move = isMove;
        final File target = new File(currentPath);
        pasteFiles.clear();
        isMove = false;
        showPasteBar(false);
        runFileTask(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // If the target is not a directory the result is false. &= always evaluates its
                // right side, so every file is still tried after an earlier one fails, and the
                // result is true only if all of them succeeded.
                boolean ok = target.isDirectory();
                for (FileInfo file : files) {
                    File source = new File(file.filePath);
                    // Each file keeps its own name in the target. An existing name makes copyFile
                    // or moveFile return false, so that file is skipped and not overwritten.
                    File dest = new File(target, source.getName());
                    ok &= target.isDirectory() && (move ? moveFile(source, dest) : copyFile(source, dest));
                }
                return ok;
            }
        });
    }

    public void renameSelected() {
        if (checkedFiles.isEmpty()) {
            return;
        }
        // Only the first checked file is renamed, and the whole selection is cleared.
        final File source = new File(checkedFiles.get(0).filePath);
        clearSelection();
        Context context = getContext();
        new EditDialog(context, context.getString(R.string.operation_rename),
                context.getString(R.string.operation_create_folder_message), source.getName(),
                new ValueCallback2<String>() {
                    @Override
                    public void onValue(int mark, String name) {
                        File dest = new File(source.getParentFile(), name);
                        // The new name stays in the same directory as the source. An empty name,
                        // an existing target or a failed renameTo shows a failure message.
                        if (TextUtils.isEmpty(name) || dest.exists() || !source.renameTo(dest)) {
                            ToastUtils.show(R.string.operation_failed);
                            return;
                        }
                        refreshFileList();
                    }
                }).showDialog();
    }

    public void deleteSelected() {
        if (checkedFiles.isEmpty()) {
            return;
        }
        // The list is copied because the selection is cleared now, while the delete runs only
        // after the user confirms.
        final List<FileInfo> files = new ArrayList<>(checkedFiles);
        clearSelection();
        Context context = getContext();
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.operation_delete_confirm, files.size()))
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runFileTask(new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                boolean ok = true;
                                for (FileInfo file : files) {
                                    // Deletion goes on past a failure, and the result is true only
                                    // if every file was deleted.
                                    ok &= FileUtils2.deleteFile(file.filePath);
                                }
                                return ok;
                            }
                        });
                    }
                }).show();
    }

    /**
     * 用系统分享发送选中的文件，文件夹不能发送
     */
    public void sendSelected() {
        Context context = getContext();
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        for (FileInfo file : checkedFiles) {
            File f = new File(file.filePath);
            // Folders are skipped here, not rejected. If only folders were selected, uris stays
            // empty and the "no file" message is shown.
            if (f.isFile()) {
                // The authority is the package name plus ".versionProvider", and it has to match
                // the FileProvider declared in the app manifest, or getUriForFile throws.
                uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".versionProvider", f));
                String mime = FileUtils2.getMimeType(f);
                type = type == null || type.equals(mime) ? mime : "*/*";
            }
        }
        clearSelection();
        if (uris.isEmpty()) {
            ToastUtils.show(R.string.operation_send_no_file);
            return;
        }
        // One file is sent with ACTION_SEND and a single stream. Several files use
        // ACTION_SEND_MULTIPLE and a list of streams.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        // Receivers need this flag to read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.operation_send)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.operation_failed);
        }
    }

    public void showInfo() {
        if (checkedFiles.isEmpty()) {
            return;
        }
        File file = new File(checkedFiles.get(0).filePath);
        clearSelection();
        Context context = getContext();
        // Both files and folders are measured with getDirSize, and this runs on the calling
        // thread.
        long size = FileUtils2.getDirSize(file.getPath());
        String message = context.getString(R.string.operation_info_message, file.getName(), file.getParent(),
                FileInfoFormatter.formatSize(size), TimeUtils.formatMillis(file.lastModified(), "yyyy-MM-dd HH:mm"));
        new AlertDialog.Builder(context)
                .setTitle(R.string.operation_info)
                .setMessage(message)
                .setPositiveButton(R.string.public_confirm, null)
                .show();
    }

    private Context getContext() {
        // The Context comes from the page's file list view, which has to exist when any dialog or
        // share action starts.
        return listener.getViewById(R.id.file_rv).getContext();
    }

    /**
     * 在 io 线程执行文件操作，完成后在主线程刷新列表，失败时提示
     */
    private void runFileTask(Callable<Boolean> task) {
        // The task runs on an io thread and the result arrives on the main thread. The list is
        // refreshed after success, failure or an exception, so the screen always shows the real
        // state of the disk.
        Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) {
                        if (!ok) {
                            ToastUtils.show(R.string.operation_failed);
                        }
                        refreshFileList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.show(R.string.operation_failed);
                        refreshFileList();
                    }
                });
    }

    private static boolean isInside(File dest, File source) {
        // The separator is added so that "/a/bc" is not treated as inside "/a/b", while "/a/b/c"
        // is.
        return dest.getAbsolutePath().startsWith(source.getAbsolutePath() + File.separator);
    }

    private static boolean moveFile(File source, File dest) {
        // Refuses to overwrite an existing target or to move a folder into itself.
        if (dest.exists() || isInside(dest, source)) {
            return false;
        }
        // renameTo is tried first. If it fails, for example across storage volumes, the file is
        // copied, and the source is deleted only after the copy succeeds.
        return source.renameTo(dest) || (copyFile(source, dest) && FileUtils2.deleteFile(source.getPath()));
    }

    private static boolean copyFile(File source, File dest) {
        if (dest.exists() || isInside(dest, source)) {
            return false;
        }
        // Folders are copied recursively. The copy goes on past a failed child, so what succeeded
        // stays in place and the result is false.
        if (source.isDirectory()) {
            boolean ok = dest.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copyFile(child, new File(dest, child.getName()));
                }
            }
            return ok;
        }
        // A single file is handed to FileUtils2 with the target directory and the name given
        // separately.
        return FileUtils2.copyFile(source, dest.getParent(), dest.getName());
    }
}
