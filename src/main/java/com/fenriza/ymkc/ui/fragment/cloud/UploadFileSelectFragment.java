/*
 * Lists the local files of one category so they can be picked for upload, with a category list
 * page that can be shown instead. The category arrives in the arguments and is read in initView.
 * initData then builds a FileViewInteractionHub with this fragment as its listener, creates the
 * category and file adapters, and opens that category. Opening sets the hub's path and refreshes
 * it. The refresh callback onRefreshFileList fills the file adapter from the directory listing,
 * then, for every category except Favorite and All, from a category query. Each FileInfo in the
 * explorer adapter carries its own selection flag, and getSelectedFiles reads those flags back.
 */
package com.fenriza.ymkc.ui.fragment.cloud;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileIconLoader;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileInfoFormatter;
import com.welnelia.localfile.fileexplorer.FileInteractionListener;
import com.welnelia.localfile.fileexplorer.FileSettings;
import com.welnelia.localfile.fileexplorer.FileSortHelper;
import com.welnelia.localfile.fileexplorer.FileViewInteractionHub;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.constants.StorageConstants;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.adapter.cloud.SelectFileCategoryAdapter;
import com.fenriza.ymkc.ui.adapter.cloud.SelectFileExplorerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 本地文件分类和列表
 */
public class UploadFileSelectFragment extends BaseFragment implements
    ValueCallback2,
		FileInteractionListener,
    Validator {
	private static final String TAG = UploadFileSelectFragment.class.getSimpleName();

	@BindView(R.id.list_by_tv)
	TextView mListByTv;
	@BindView(R.id.down_iv)
	ImageView mDownIv;
	@BindView(R.id.category_rv)
	RecyclerView mCategoryRv;
	@BindView(R.id.file_rv)
	RecyclerView mFileRv;
	@BindView(R.id.add_iv)
	ImageView mAddIv;

	private FileViewInteractionHub interactionHub;
	private FileCategoryHelper categoryHelper;
	/**
	 * This is null when no category was passed, and openCategory then does nothing.
	 */
	private FileCategoryHelper.FileCategory fileCategory;
	private SelectFileCategoryAdapter categoryAdapter;
	private SelectFileExplorerAdapter explorerAdapter;
	/**
	 * Keeps the running category query, so that a new async refresh can dispose of it and an older
	 * result cannot overwrite a newer one.
	 */
	private Disposable queryDisposable;

	@Override
	public View getViewById(int id) {
		return mRootView.findViewById(id);
	}

	private void refreshCategories() {
		categoryAdapter.setFiles(categoryHelper.getCategoryList(), false);
	}

	/**
	 * Used when the user goes above the category's folder: the file list is hidden and the
	 * navigation bar is removed.
	 */
	private void showCategoryPage() {
		mCategoryRv.setVisibility(View.VISIBLE);
		mFileRv.setVisibility(View.GONE);
		setViewVisible(R.id.navigation_bar, false);
	}

	/**
	 * Selects or clears every file; it does nothing before initData has created the adapter.
	 */
	public void setAllChecked(boolean checked) {
		if(explorerAdapter != null){
			explorerAdapter.selectAll(checked);
		}
	}

	private void setViewVisible(int id, boolean visible) {
		View view = mRootView.findViewById(id);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Maps a category to the folder the hub should open. MyFolder, MyVideo and Other use fixed
	 * storage directories, and a null category maps to null. Every other category uses the hub's
	 * storage path plus the title string of the helper's current category, not of c.
	 */
	private String categoryToPath(FileCategoryHelper.FileCategory c) {
		if (c == null)
			return null;
		else if (c == FileCategoryHelper.FileCategory.MyFolder) {
			return StorageConstants.ROOT_DIR;
		} else if (c == FileCategoryHelper.FileCategory.MyVideo) {
			return StorageConstants.VIDEO_DIR;
		} else if (c == FileCategoryHelper.FileCategory.Other) {
			return StorageConstants.OTHER_DIR;
		} else {
			String sd = interactionHub.getStoragePath();
			return sd + getString(categoryHelper.getCategoryTitleRes());
		}
	}

	private void openCategory(FileCategoryHelper.FileCategory c) {
		if (null == c) {
			return;
		}

		// The old list is cleared first, so files of the previous category are not shown while the
		// new one loads.
		explorerAdapter.setFiles(null, false);
		// This must come before categoryToPath, which takes the title from the helper's current
		// category.
		categoryHelper.setCategory(c);
		String path = categoryToPath(c);
		interactionHub.setCurrentPath(path);
		interactionHub.refreshFileList(true);
	}

	@Override
	public void initData() {
		interactionHub = new FileViewInteractionHub(this);
		interactionHub.setMode(FileViewInteractionHub.Mode.View);
		interactionHub.setRootPath("/");
		categoryAdapter = new SelectFileCategoryAdapter(mContext, this);
		mCategoryRv.setLayoutManager(new LinearLayoutManager(mContext));
		mCategoryRv.setAdapter(categoryAdapter);

		categoryHelper = FileCategoryHelper.getInstance();
		refreshCategories();
		explorerAdapter = new SelectFileExplorerAdapter(mContext, fileCategory, this, interactionHub);
		// Picture, Video and MyVideo get a three-column grid; all other categories, including
		// null, get a one-column list.
		if (fileCategory == FileCategoryHelper.FileCategory.Picture || fileCategory == FileCategoryHelper.FileCategory.Video || fileCategory == FileCategoryHelper.FileCategory.MyVideo) {
			mFileRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
		} else {
			mFileRv.setLayoutManager(new LinearLayoutManager(mContext));
		}
		mFileRv.setAdapter(explorerAdapter);

		// The page opens straight into the passed category, with the category list hidden.
		mCategoryRv.setVisibility(View.INVISIBLE);
		mFileRv.setVisibility(View.VISIBLE);
		openCategory(fileCategory);
	}

	@Override
	public void initListener() {
		// One handler serves both the sort label and its arrow; either opens the hub's sort menu,
		// anchored on the label.
		Consumer<Object> clickAction = new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				interactionHub.showSortMenu(mListByTv);
			}
		};

		// throttleFirst keeps only the first click in each one-second window, so a double tap
		// opens the menu once.
		RxView.clicks(mListByTv)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.subscribe(clickAction);
		RxView.clicks(mDownIv)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.subscribe(clickAction);
	}

	@Override
	protected void initView(View mRootView, Bundle savedInstanceState) {
		// This must run before initData uses fileCategory, and getArguments must be non-null,
		// which newInstanceForCategory ensures.
		fileCategory = (FileCategoryHelper.FileCategory) getArguments().getSerializable("fileCategory");
		mAddIv.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}







	@Override
	public void runOnUiThread(Runnable r) {
		// A null runnable, or a call while the fragment is finishing, is dropped. Exceptions from
		// the activity call, such as a null getActivity, are printed and swallowed.
		if (r != null && !isFinishing()) {
			try {
				getActivity().runOnUiThread(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOperation(int id) {
		// Selection is cleared for every operation id before it is handled.
		interactionHub.clearSelection();

		// For id 3, a null current path returns true and changes nothing. A current path equal to
		// the category's folder, such as categoryToPath(Other), shows the category list and
		// returns true. A subfolder falls through and returns false.
		if (id == 3) {
			setHasOptionsMenu(false);
			String filePath = categoryToPath(categoryHelper.getCategory());

			if (interactionHub.getCurrentPath() == null)
				return true;

			boolean isEquals = interactionHub.getCurrentPath().equals(filePath);
			if (isEquals) {
				showCategoryPage();
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDisplayPath(String desText) {
		// Prefixes the local label unless it is already there; with label L, the path /a gives
		// L/a, while L/a stays L/a.
		String myPhone = getString(R.string.local);
		if (desText != null && desText.startsWith(myPhone))
			return desText;
		return myPhone + desText;
	}

	@Override
	public void onFilePicked(FileInfo file) {
	}

	@Override
	public FileInfo getItem(int position) {
		return null;
	}

	@Override
	public Collection<FileInfo> getAllFiles() {
		return null;
	}

	@Override
	public boolean onNavigation(String path) {
		String myPhone = getString(R.string.local);
		// An empty path, or the local label alone, means the top level and shows the category
		// list; any other path returns false.
		if (TextUtils.isEmpty(path) || path.equals(myPhone)) {
			showCategoryPage();
			return true;
		} else
			return false;
	}

	@Override
	public void onSortChanged(FileSortHelper sort) {
		// A missing sort or sort method is ignored, with no label change and no refresh.
		if (null == sort || null == sort.getSortMethod()) {
			return;
		}

		FileSortHelper.SortMethod sortMethod = sort.getSortMethod();
		if (sortMethod == FileSortHelper.SortMethod.name) {
			mListByTv.setText(R.string.list_by_name);
		} else if (sortMethod == FileSortHelper.SortMethod.date) {
			mListByTv.setText(R.string.list_by_time);
		} else if (sortMethod == FileSortHelper.SortMethod.size) {
			mListByTv.setText(R.string.list_by_size);
		}

		// The refresh runs after the label changes, so the list is rebuilt under the new sort.
		interactionHub.refreshFileList();
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	/**
	 * 展示文件列表
	 */
	@Override
	public boolean onRefreshFileList(String path, FileSortHelper sort, boolean async) {
		// The directory listing is applied first and its result is ignored. For categories other
		// than Favorite and All it is then replaced by the category query, and true is returned;
		// Favorite and All return false.
		listDirectory(path, sort);

		final FileCategoryHelper.FileCategory category = categoryHelper.getCategory();
		if (category != FileCategoryHelper.FileCategory.Favorite
				&& category != FileCategoryHelper.FileCategory.All) {
			if (async) {

				showLoading("");
				if (queryDisposable != null) {
					queryDisposable.dispose();
				}
				queryDisposable = Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {
					@Override
					public void subscribe(ObservableEmitter<List<FileInfo>> emitter) throws Exception {
						// Runs on the io scheduler and reads sort there; the result is delivered
						// on the main thread, and a null result is sent as an empty list.
						List<FileInfo> fileInfos = categoryHelper.queryFiles(category, sort.getSortMethod());
						if (emitter != null && !emitter.isDisposed()) {
							emitter.onNext((null == fileInfos) ? new ArrayList<FileInfo>() : fileInfos);
							emitter.onComplete();
						}
					}
				}).subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<List<FileInfo>>() {
							@Override
							public void accept(List<FileInfo> fileInfos) throws Exception {
								// A result that arrives after the fragment has started finishing
								// is dropped.
								if (isFinishing()) {
									return;
								}
								try {
									hideLoading();
									explorerAdapter.setFiles(fileInfos, false);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}, hideLoadingOnError());
			} else {
				List<FileInfo> fileInfos = categoryHelper.queryFiles(category, sort.getSortMethod());
				explorerAdapter.setFiles(fileInfos, false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns false for an empty path, or for a path that is not an existing directory. Otherwise
	 * it returns true, even when listFiles gives null and the adapter is left unchanged.
	 */
	private boolean listDirectory(String path, FileSortHelper sort) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File f = new File(path);
		if (!f.exists() || !f.isDirectory()) {
			return false;
		}

		File[] files = f.listFiles();
		if (files == null) {
			return true;
		}

		List<FileInfo> fileList = new ArrayList<FileInfo>();
		for (File child : files) {
			// A child is skipped when the hub's filter matches it, when FileInfoFormatter rejects
			// it as not normal or not shown, or when getFileInfo returns null under the helper's
			// filename filter and the hidden-files setting.
			if (interactionHub.isFilterEnabled()
					&& interactionHub.isFiltered(child.getPath()))
				continue;

			String fp = child.getAbsolutePath();
			if (!FileInfoFormatter.isNormalFile(fp))
				continue;

			if (!FileInfoFormatter.shouldShowFile(fp))
				continue;

			FileInfo lFileInfo = FileInfoFormatter.getFileInfo(child, categoryHelper.getFilenameFilter(),
					FileSettings.getInstance().isShowHidden());
			if (lFileInfo != null) {
				fileList.add(lFileInfo);
			}
		}
		// The list is sorted with the comparator of the given sort, then replaces the adapter's
		// contents.
		Collections.sort(fileList, sort.getComparator());
		explorerAdapter.setFiles(fileList, false);

		return true;
	}


	@Override
	protected int createViewLayoutId() {
		return R.layout.fragment_file_local;
	}

	@Override
	public boolean shouldShowOperationPane() {
		return false;
	}

	@Override
	public FileIconLoader getIconLoader() {
		return null;
	}

	/**
	 * Returns a new list of the explorer entries whose isSelected flag is set, in list order; it
	 * is empty when the adapter or its list is absent.
	 */
	public ArrayList<FileInfo> getSelectedFiles() {
		ArrayList<FileInfo> files = new ArrayList<>();
		if (explorerAdapter == null || explorerAdapter.getFiles() == null) {
			return files;
		}
		List<FileInfo> list = explorerAdapter.getFiles();
		for (int i = 0; i < list.size(); i++) {
			FileInfo fileInfo = list.get(i);
			if (fileInfo.isSelected) {
				files.add(fileInfo);
			}
		}
		return files;
	}

	@Override
	public void onDataChanged() {
		// On the main thread only the adapter is redrawn. From any other thread the hub refreshes
		// the whole list on the UI thread instead, unless the fragment is finishing.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if(explorerAdapter != null){
				explorerAdapter.notifyDataSetChanged();
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (isFinishing() || interactionHub == null) {
							return;
						}

						interactionHub.refreshFileList();

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public boolean isAvailable() {
		// True only when the category list is not showing and the hub consumes the back press;
		// because && short-circuits, the hub's onBackPressed runs only after the first checks
		// pass.
		return !(mCategoryRv != null && mCategoryRv.getVisibility() == View.VISIBLE)
				&& interactionHub != null && interactionHub.onBackPressed();
	}

	@Override
	public void addSingleFile(FileInfo f) {
		if (explorerAdapter != null)
			explorerAdapter.addFile(f);
	}

	@Override
	public boolean shouldHideMenu(int opId) {
		return false;
	}

	@Override
	public String getRealPath(String filePath) {
		return filePath;
	}

	/**
	 * Stores the category under the key fileCategory, which initView reads; a null category leaves
	 * initData opening nothing.
	 */
	public static UploadFileSelectFragment newInstanceForCategory(FileCategoryHelper.FileCategory category) {
		Bundle args = new Bundle();
		UploadFileSelectFragment fragment = new UploadFileSelectFragment();
		args.putSerializable("fileCategory", category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onValue(int action, Object obj) {
		// Only clicks on a category row are handled: the entry's category opens, and the file list
		// with its navigation bar replaces the category list. A null entry is ignored.
		switch (action) {
			case R.id.item_category_rl:
				if (obj == null) {
					return;
				}

				FileInfo fileInfo = (FileInfo) obj;

				openCategory(fileInfo.fileCategory);
				mCategoryRv.setVisibility(View.INVISIBLE);
				mFileRv.setVisibility(View.VISIBLE);
				setViewVisible(R.id.navigation_bar, true);
		}
	}

}
