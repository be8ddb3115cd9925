/*
 * Shows local storage as a list of file categories that drill down into a file list, and handles
 * taps on categories, files and their operate buttons. initData wires a FileViewInteractionHub,
 * which holds the current path, to two RecyclerViews: category_rv for the helper's category list
 * and file_rv for files. Only one of the two is visible at a time. When the hub asks for a
 * refresh, onRefreshFileList lists a real directory directly, or otherwise queries the helper for
 * the current category, off the main thread when refreshList is set. RxBus code 20002 carries
 * whether the add button shows, and code 20001 from the parent tab bar resets this page to its
 * category root.
 */
package com.fenriza.ymkc.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.mvp.ui.activity.DocumentBrowseActivity;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.FileSortHelper;
import com.welnelia.localfile.fileexplorer.FileViewInteractionHub;
import com.welnelia.localfile.fileexplorer.FileIconLoader;
import com.welnelia.localfile.fileexplorer.FileInteractionListener;
import com.welnelia.localfile.fileexplorer.FileSettings;
import com.welnelia.localfile.fileexplorer.widget.FileSizeBlockView;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.dialog.FileOperatorDialog;
import com.fenriza.ymkc.ui.adapter.FileCategoryAdapter;
import com.fenriza.ymkc.ui.adapter.FileExplorerAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Item clicks from both adapters arrive in onValue through ValueCallback2; the hub calls back
 * through FileInteractionListener.
 */
public class FileLocalFragment extends BaseFragment
    implements ValueCallback2, FileInteractionListener, Validator {

  private final static String TAG = FileLocalFragment.class.getSimpleName();

  @BindView(R.id.tv_size) TextView tvSize;
  @BindView(R.id.list_by_tv) TextView mListByTv;
  @BindView(R.id.down_iv) ImageView mDownIv;
  @BindView(R.id.add_iv) ImageView mAddIv;
  @BindView(R.id.category_rv) RecyclerView mRvFolder;
  @BindView(R.id.file_rv) RecyclerView mRvFile;
  @BindView(R.id.file_size_block_view) FileSizeBlockView fileSizeBlockView;

  /**
   * When true, the operate menu and opening files are suppressed, but directories can still be
   * entered.
   */
  private boolean isSelectFolder;
  private FileCategoryHelper categoryHelper;
  private Disposable queryDisposable;
  private FileViewInteractionHub interactionHub;
  private FileCategoryAdapter categoryAdapter;
  private FileExplorerAdapter fileAdapter;
  /**
   * Category entries from the last reloadFileList; initData also turns them into the size bar.
   */
  private List<FileInfo> fileList;

  @Override
  public void initData() {
    // Requires creation through newInstance, which puts this key into the arguments Bundle.
    isSelectFolder = getArguments().getBoolean("isSelectFolder", false);
    interactionHub = new FileViewInteractionHub(this);
    interactionHub.setMode(FileViewInteractionHub.Mode.View);
    String rootDir = "/";
    interactionHub.setRootPath(rootDir);

    categoryAdapter = new FileCategoryAdapter(mContext, this);
    mRvFolder.setLayoutManager(new LinearLayoutManager(mContext));
    mRvFolder.setAdapter(categoryAdapter);
    categoryHelper = FileCategoryHelper.getInstance();
    // Touches only categoryAdapter, so it can run before fileAdapter exists.
    reloadFileList();

    fileAdapter = new FileExplorerAdapter(mContext, this, interactionHub);
    mRvFile.setLayoutManager(new LinearLayoutManager(mContext));
    mRvFile.setAdapter(fileAdapter);
    // Must come after fileAdapter is set, because switchCategory calls fileAdapter.setData.
    showCategoryRoot();

    // The label shows the formatted MyFolder size next to a fixed "6G" figure.
    long l = categoryHelper.getCategorySize(FileCategoryHelper.FileCategory.MyFolder);
    String format = FileInfoFormatter.formatSize(l);
    tvSize.setText(String.format("已使用 ：%s/6G", format));
//创建画笔变量
    if (fileList != null) {
      // One block per category entry, sized by its fileSize and colored by the category of its
      // path; when the color is -1 the Paint keeps its default color. With no list the bar is
      // hidden instead.
      ArrayList<FileSizeBlockView.BlockInfo> blockInfoArrayList =
          new ArrayList<>();
      for (int i = 0; i < fileList.size(); i++) {
        FileInfo fileInfo = fileList.get(i);
        FileSizeBlockView.BlockInfo info =
            new FileSizeBlockView.BlockInfo();

        long size = fileInfo.fileSize;
        Paint paint = new Paint();
        int color = FileCategoryHelper.getCategoryColor(fileInfo.filePath);
        // -1 means no color is known for this path
        if (color != -1) {
          paint.setColor(color);
        }
        info.paint = paint;
        info.size = size;
        blockInfoArrayList.add(info);
      }

      fileSizeBlockView.setBlockInfos(blockInfoArrayList);
    } else {
      fileSizeBlockView.setVisibility(View.GONE);
    }
  }

  /**
   * The flag travels in the arguments Bundle, which is what initData reads.
   */
  public static FileLocalFragment newInstance(boolean isSelectFolder) {
    Bundle args = new Bundle();
    args.putBoolean("isSelectFolder", isSelectFolder);

    FileLocalFragment fragment = new FileLocalFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initListener() {
    Consumer<Object> listener = new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        // The sort label and the arrow icon open the same sort menu, anchored on the label.
        interactionHub.showSortMenu(mListByTv);
      }
    };
    RxView.clicks(mListByTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(listener);
    RxView.clicks(mDownIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(listener);
    // The button's visibility is driven by 20002 events; a tap is passed to the hub.
    RxView.clicks(mAddIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        if (interactionHub != null) {
          interactionHub.onAddClicked();
        }
      }
    });
  }

  @Override
  protected int createViewLayoutId() {
    return R.layout.fragment_file_local;
  }

  /**
   * Relabels only for name, date and size; any other method keeps the old label, but the list is
   * still refreshed.
   */
  @Override
  public void onSortChanged(FileSortHelper sortHelper) {
    if (sortHelper == null || sortHelper.getSortMethod() == null) {
      return;
    }

    FileSortHelper.SortMethod sort = sortHelper.getSortMethod();
    if (sort == FileSortHelper.SortMethod.name) {
      mListByTv.setText(R.string.list_by_name);
    } else if (sort == FileSortHelper.SortMethod.date) {
      mListByTv.setText(R.string.list_by_time);
    } else if (sort == FileSortHelper.SortMethod.size) {
      mListByTv.setText(R.string.list_by_size);
    }
    interactionHub.refreshFileList();
  }

  /**
   * Does nothing while finishing. getActivity() is null once the fragment is detached, and the
   * catch absorbs what that throws.
   */
  @Override
  public void runOnUiThread(Runnable runnable) {
    if (runnable == null) {
      return;
    }

    if (!isFinishing()) {
      try {
        getActivity().runOnUiThread(runnable);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onFilePicked(FileInfo fileInfo) {

  }

  @Override
  public boolean shouldHideMenu(int resId) {
    return false;
  }

  /**
   * Selecting MyFolder also refreshes the hidden file list; then the category list is shown, the
   * files are hidden, and 20002 false hides the add button.
   */
  private void showCategoryRoot() {
    switchCategory(FileCategoryHelper.FileCategory.MyFolder);
    mRvFolder.setVisibility(View.VISIBLE);
    mRvFile.setVisibility(View.INVISIBLE);
    RxBus.getDefault().post(20002, false);
  }

  /**
   * An empty path or the "local" label name means the category root, and true reports it handled;
   * any other path returns false.
   */
  @Override
  public boolean onNavigation(String path) {
    String rootName = getString(R.string.local);
    if (TextUtils.isEmpty(path) || path.equals(rootName)) {
      showCategoryRoot();
      return true;
    }
    return false;
  }

  /**
   * True before initData creates the hub; otherwise compares the hub's path with the MyFolder
   * directory, StorageConstants.ROOT_DIR.
   */
  public boolean isAtRoot() {
    if (interactionHub == null) {
      return true;
    }
    String currentPath = interactionHub.getCurrentPath();
    String rootPath = pathForCategory(FileCategoryHelper.FileCategory.MyFolder);
    return currentPath.equals(rootPath);
  }

  @Override
  public boolean shouldShowOperationPane() {
    return false;
  }

  /**
   * Prefixes the local label unless it is already there: with label L, "/a" becomes "L/a", while
   * "L/a" is returned unchanged.
   */
  @Override
  public String getDisplayPath(String relativePath) {
    String fullPath = getString(R.string.local);
    if (relativePath != null && relativePath.startsWith(fullPath)) {
      return relativePath;
    }
    return fullPath + relativePath;
  }

  @Override
  public String getRealPath(String fullPath) {
    return fullPath;
  }

  @Override
  public FileIconLoader getIconLoader() {
    return null;
  }

  @Override
  public View getViewById(int id) {
    return mRootView.findViewById(id);
  }

  /**
   * Clears the selection for every operation but handles only resId 3. If the hub is at the
   * current category's directory, or has no path, it returns true, returning to the category root
   * in the first case; inside a subfolder it returns false.
   */
  @Override
  public boolean onOperation(int resId) {
    interactionHub.clearSelection();
    if (resId != 3) {
      return false;
    }
    setHasOptionsMenu(false);
    String rootPath = pathForCategory(categoryHelper.getCategory());
    String currentPath = interactionHub.getCurrentPath();

    if (currentPath != null) {
      if (currentPath.equals(rootPath)) {
        showCategoryRoot();
        return true;
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public void addSingleFile(FileInfo fileInfo) {
    if (fileAdapter != null) {
      fileAdapter.addFile(fileInfo);
    }
  }

  @Override
  public int getItemCount() {
    return 0;
  }

  /**
   * The cast runs before the switch, so data must be a FileInfo or null; only the category branch
   * checks for null. A directory tap sets the hub path and refreshes, which comes back through
   * onRefreshFileList and listDirectory. Other files open in DocumentBrowseActivity when their
   * MIME type counts as a document, and through FileUtils2.openFile otherwise.
   */
  @Override
  public void onValue(int viewId, Object data) {
    FileInfo fileInfo = (FileInfo) data;

    switch (viewId) {
      case R.id.item_category_rl:
        if (data == null) return;
        switchCategory(fileInfo.fileCategory);
        mRvFolder.setVisibility(View.INVISIBLE);
        mRvFile.setVisibility(View.VISIBLE);
        break;

      case R.id.operate_iv:
        if (isSelectFolder) return;
        interactionHub.selectFile(fileInfo, true);
        FileOperatorDialog fileOperatorDialog = new FileOperatorDialog(mContext, interactionHub,this);
        fileOperatorDialog.showDialog();
        break;
      case R.id.item_file_rl:
        if (fileInfo.isDir) {
          interactionHub.setCurrentPath(fileInfo.filePath);
          interactionHub.refreshFileList();
        } else {
          if (isSelectFolder) {
            return;
          } else {
            String mimeType = FileUtils2.getMimeType(new File(fileInfo.filePath));
            if (FileUtils2.isDocument(mimeType)) {
              DocumentBrowseActivity.start(getContext(), fileInfo.filePath);
            } else {
              FileUtils2.openFile(getContext(), fileInfo.filePath);
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Receives this fragment's own 20002 posts as well as any other sender's; the null check covers
   * events after unbind.
   */
  @Subscribe(code = 20002, observeOnThread = EventThread.MAIN)
  public void setAddButtonVisible(boolean visible) {
    if (mAddIv != null) {
      mAddIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Reacts only to index 0; the null check skips events that arrive before initData.
   */
  @Subscribe(code = 20001, observeOnThread = EventThread.MAIN)
  public void onTabSelected(int index) {
    if (index == 0 && categoryAdapter != null) {
      showCategoryRoot();
      reloadFileList();
    }
  }

  /**
   * The six listed categories always rescan, even when already selected; any other category
   * reloads only when it differs from the current one. The adapter is emptied first so that stale
   * rows vanish during the query. Needs fileAdapter and interactionHub to be set.
   */
  private void switchCategory(FileCategoryHelper.FileCategory c) {
    if (c == null) return;

    boolean needScan = c == FileCategoryHelper.FileCategory.MyFolder ||
        c == FileCategoryHelper.FileCategory.MyVideo ||
        c == FileCategoryHelper.FileCategory.MyPicture ||
        c == FileCategoryHelper.FileCategory.MyArtwork ||
        c == FileCategoryHelper.FileCategory.MyMusic ||
        c == FileCategoryHelper.FileCategory.MyOther ;
    if (needScan || categoryHelper.getCategory() != c) {
      fileAdapter.setData(null, false);
      categoryHelper.setCategory(c);
      String path = pathForCategory(c);
      interactionHub.setCurrentPath(path);
      interactionHub.refreshFileList(true);
    }
  }

  /**
   * The six fixed categories map to StorageConstants directories; any other category builds its
   * path from the hub root plus its title string, for example "/" plus the title.
   */
  private String pathForCategory(FileCategoryHelper.FileCategory category) {
    String path = null;
    if (category == null) {
      return null;
    } else if (category == FileCategoryHelper.FileCategory.MyFolder){
      path = StorageConstants.ROOT_DIR;
    } else if (category == FileCategoryHelper.FileCategory.MyVideo){
      path = StorageConstants.VIDEO_DIR;
    } else if (category == FileCategoryHelper.FileCategory.MyOther){
      path = StorageConstants.OTHER_DIR;
    } else if (category == FileCategoryHelper.FileCategory.MyArtwork){
      path = StorageConstants.DOCUMENT_DIR;
    } else if (category == FileCategoryHelper.FileCategory.MyPicture){
      path = StorageConstants.IMAGE_DIR;
    } else if (category == FileCategoryHelper.FileCategory.MyMusic){
      path = StorageConstants.MUSIC_DIR;
    } else {
      path = interactionHub.getRootPath() + getString(categoryHelper.getCategoryTitleRes());
    }
    return path;
  }

  /**
   * A path that is a real directory is listed directly, and 20002 then shows the add button unless
   * the hub is at its root. Otherwise Favorite and All return false, and other categories query
   * the helper. With refreshList the query runs on an io thread behind a loading view; without it,
   * the query runs synchronously on the caller's thread.
   */
  @Override
  public boolean onRefreshFileList(String path, FileSortHelper sortHelper, final boolean refreshList) {
    if (listDirectory(path, sortHelper)) {
      boolean isAtRoot = interactionHub.isRootPath();
      RxBus.getDefault().post(20002, !isAtRoot);
      return true;
    }

    final FileCategoryHelper.FileCategory category = categoryHelper.getCategory();
    if (category != FileCategoryHelper.FileCategory.Favorite &&
        category != FileCategoryHelper.FileCategory.All) {
      if (refreshList) {
        showLoading("");
        // Disposing the previous query stops an older, slower result from overwriting a newer one.
        if (queryDisposable != null) {
          queryDisposable.dispose();
        }
        queryDisposable = Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {
          @Override
          public void subscribe(ObservableEmitter<List<FileInfo>> e) throws Exception {
            List<FileInfo> list = categoryHelper.queryFiles(category, sortHelper.getSortMethod());
            // A disposed query emits nothing, and a null result becomes an empty list so that
            // setData always receives a list.
            if (e != null && !e.isDisposed()) {
              if (list == null) {
                list = new ArrayList<>();
              }
              e.onNext(list);
              e.onComplete();
            }
          }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<FileInfo>>() {
              @Override
              public void accept(List<FileInfo> list) throws Exception {
                // Results that arrive after the fragment starts finishing are dropped.
                if (isFinishing())
                  return;
                try {
                  hideLoading();
                  fileAdapter.setData(list, false);
                  RxBus.getDefault().post(20002, false);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }, hideLoadingOnError());
      } else {
        List<FileInfo> list = categoryHelper.queryFiles(category, sortHelper.getSortMethod());
        fileAdapter.setData(list, false);
        RxBus.getDefault().post(20002, false);
      }
      return true;
    }

    return false;
  }

  /**
   * Returns false for an empty path, or for a path that is missing or is not a directory, so the
   * caller falls back to a category query. Returns true without touching the adapter when
   * listFiles gives null. Children go through the hub filter and the formatter's checks; a null
   * FileInfo is skipped, and the rest are sorted by the sort helper's comparator.
   */
  private boolean listDirectory(String path, FileSortHelper sortHelper) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }

    File file = new File(path);
    if (!file.exists() || !file.isDirectory()) {
      return false;
    }

    File[] files = file.listFiles();
    if (files == null) {
      return true;
    }

    List<FileInfo> dirList = new ArrayList<FileInfo>();
    for (File child : files) {
      if (interactionHub.isFilterEnabled() &&
          interactionHub.isFiltered(child.getPath())) {
        continue;
      }

      String absolutePath = child.getAbsolutePath();
      if (FileInfoFormatter.isNormalFile(absolutePath) &&
          FileInfoFormatter.shouldShowFile(absolutePath)) {
        FileInfo fileInfo = FileInfoFormatter.getFileInfo(child,
            categoryHelper.getFilenameFilter(), FileSettings.getInstance().isShowHidden());
        if (fileInfo != null) {
          dirList.add(fileInfo);
        }
      }
    }

    Collections.sort(dirList, sortHelper.getComparator());
    fileAdapter.setData(dirList, false);
    return true;
  }

  private void setViewVisible(int id, boolean show) {
    View view = mRootView.findViewById(id);
    if (view != null) {
      view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Refreshes both the stored list and the category adapter; the size bar is not rebuilt.
   */
  private void reloadFileList() {
    fileList = categoryHelper.getCategoryList();
    categoryAdapter.setData(fileList, false);
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    // Pairs with the unregister in onDestroy; the 20001 and 20002 subscribers are live between the
    // two.
    RxBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RxBus.getDefault().unregister(this);
  }

  /**
   * On the main thread this only redraws the existing rows. From another thread it instead posts a
   * full hub refresh, which lists the files again.
   */
  @Override
  public void onDataChanged() {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      if (fileAdapter != null) {
        fileAdapter.notifyDataSetChanged();
      }
    } else {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            if (isFinishing()) {
              return;
            }

            if (interactionHub != null) {
              interactionHub.refreshFileList();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * False while the category list is visible, before the hub exists, or at ROOT_DIR. Deeper down,
   * for example in a subfolder of ROOT_DIR, the hub's onBackPressed decides.
   */
  @Override
  public boolean isAvailable() {
    boolean b = false;

    if (mRvFolder != null && mRvFolder.getVisibility() == View.VISIBLE) {
      return b;
    }

    if (interactionHub == null) {
      return b;
    }

    if (isAtRoot()) {
      return b;
    }

    return interactionHub.onBackPressed();
  }

  @Override
  public FileInfo getItem(int position) {
    return null;
  }

  @Override
  public Collection<FileInfo> getAllFiles() {
    return null;
  }

  /**
   * 正在显示的目录
   */
  public String getCurrentPath() {
    // Valid only after initData has created the hub.
    return interactionHub.getCurrentPath();
  }
}
