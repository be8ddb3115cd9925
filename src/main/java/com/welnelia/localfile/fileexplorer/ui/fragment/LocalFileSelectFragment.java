/*
 * Lists the device's files of one category in a three-column grid, queried off the main thread and
 * sorted by date, and reports the file the user picks. The arguments from newInstance or
 * newInstanceWithRecordSort give the category and whether picks are numbered. initView builds the
 * grid and adapter, and initData runs the query and fills the adapter on the main thread.
 * initListener maps each adapter click back to its FileInfo by id before calling
 * OnFileSelectedListener.
 */
package com.welnelia.localfile.fileexplorer.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileSortHelper;
import com.welnelia.localfile.fileexplorer.bean.FileSelectSideModel;
import com.welnelia.localfile.fileexplorer.ui.adapter.FileSingleSelectAdapter;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.ValueCallback2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>视频／图片<br>
 */
public class LocalFileSelectFragment extends BaseFragment {

    private FileCategoryHelper.FileCategory category;
    /**
     * Written only on the main thread when the query result arrives; until then it is null, and
     * findFileInfo returns null.
     */
    private List<FileInfo> fileInfos;
    private boolean recordSort;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in initView; showFiles and initListener both dereference it, so they need initView
     * to have run.
     */
    private FileSingleSelectAdapter adapter;

    /**
     * Holds the query subscription so onDestroy can dispose it and a result that arrives after
     * destruction is dropped.
     */
    private Disposable disposable;

    /**
     * Each FileInfo becomes a FileSelectSideModel with its path as the image url and its dbId as
     * the id. That id is the only link findFileInfo uses to get back to the FileInfo.
     */
    private void showFiles(List<FileInfo> files) {
        ArrayList<FileSelectSideModel> fileSelectSideModels = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            FileSelectSideModel bean = new FileSelectSideModel();
            FileInfo info = files.get(i);
            bean.setName(info.fileName);
            bean.setImgUrl(info.filePath);
            bean.setId(info.dbId);
            bean.setFileSize(info.fileSize);
            fileSelectSideModels.add(bean);
        }
        adapter.setDatas(fileSelectSideModels);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_local_publish;
    }

    @Override
    public void initData() {

        // The category is read into the field before subscribing, and the query then reads that
        // field on the io thread.
        category = (FileCategoryHelper.FileCategory) getArguments().getSerializable("fileCategory");

        disposable = Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> emitter) throws Exception {
                List<FileInfo> fileInfos = FileCategoryHelper.getInstance().queryFiles(category,
                        FileSortHelper.SortMethod.date);

                if (emitter != null && !emitter.isDisposed()) {
                    // A null query result is replaced by an empty list, so showFiles never gets
                    // null from here. Nothing is emitted once the subscriber has disposed.
                    emitter.onNext(fileInfos == null ? new ArrayList<FileInfo>() : fileInfos);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FileInfo>>() {
                    @Override
                    public void accept(List<FileInfo> list) throws Exception {
                        // Results that arrive while isFinishing() reports true are dropped without
                        // updating the grid.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            hideLoading();

                            // The field is set before showFiles, so a click on any item shown can
                            // already find its FileInfo.
                            fileInfos = list;
                            showFiles(fileInfos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, hideLoadingOnError());
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new ValueCallback2<FileSelectSideModel>() {
            @Override
            public void onValue(int position, FileSelectSideModel fileSelectSideModel) {
                // info can be null if no loaded FileInfo has this id, and it is still passed to
                // the listener.
                FileInfo info = findFileInfo(fileSelectSideModel);
                if (listener != null) {
                    listener.onFileSelected(info);
                }
            }
        });
    }

    private OnFileSelectedListener listener;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // newInstance does not store recordSort, so those fragments default to false and show no
        // pick numbers.
        recordSort = getArguments().getBoolean("recordSort", false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FileSingleSelectAdapter(recordSort);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    public static LocalFileSelectFragment newInstance(FileCategoryHelper.FileCategory category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileCategory", category);
        LocalFileSelectFragment fragment = new LocalFileSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both factories store the category under "fileCategory"; this one also stores "recordSort",
     * which initView reads.
     */
    public static LocalFileSelectFragment newInstanceWithRecordSort(FileCategoryHelper.FileCategory category, boolean recordSort) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileCategory", category);
        bundle.putBoolean("recordSort", recordSort);
        LocalFileSelectFragment fragment = new LocalFileSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A linear search by dbId where the first match wins, so duplicate ids resolve to the earliest
     * file in the query order.
     */
    private FileInfo findFileInfo(FileSelectSideModel model) {
        if (model != null && fileInfos != null) {
            for (FileInfo info : fileInfos) {
                if (info.dbId == model.getId()) {
                    return info;
                }
            }
        }
        return null;
    }

    public interface OnFileSelectedListener {
        void onFileSelected(FileInfo info);
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }
}
