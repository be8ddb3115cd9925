package com.fenriza.ymkc.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.localfile.fileexplorer.FileCategoryHelper;
import com.welnelia.localfile.fileexplorer.FileInfo;
import com.welnelia.localfile.fileexplorer.FileSortHelper;
import com.welnelia.localfile.fileexplorer.bean.FileSelectSideModel;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.ItemListView;
import com.fenriza.ymkc.presenter.BlankPresenter;
import com.fenriza.ymkc.ui.adapter.FileSelectSideAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalFileSelectFragment extends BaseFragment implements ItemListView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private FileCategoryHelper.FileCategory category;
    private BlankPresenter presenter;
    private FileSelectSideAdapter adapter;
    private boolean recordSort;
    private OnFileSelectListener listener;
    private List<FileInfo> fileInfos;
    private FileCategoryHelper categoryHelper;

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_local_publish;
    }

    @Override
    public void initData() {
        category = (FileCategoryHelper.FileCategory) getArguments().getSerializable("fileCategory");
        categoryHelper = FileCategoryHelper.getInstance();

        Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> emitter) throws Exception {

                List<FileInfo> fileInfos = categoryHelper.queryFiles(category, FileSortHelper.SortMethod.date);
                if (emitter == null || emitter.isDisposed()) {

                } else {
                    emitter.onNext(fileInfos == null ? new ArrayList<FileInfo>() : fileInfos);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> fileInfos) throws Exception {
                if (LocalFileSelectFragment.this.isFinishing()) {
                    return;
                }
                try {
                    hideLoading();
                    LocalFileSelectFragment.this.fileInfos = fileInfos;
                    fillAdapter(LocalFileSelectFragment.this.fileInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, hideLoadingOnError());

    }

    @Override
    public void initListener() {
        adapter.setItemListener(new ValueCallback2<FileSelectSideModel>() {
            @Override
            public void onValue(int postion, FileSelectSideModel fileSideModel) {
                FileInfo fileInfo = findFileInfo(fileSideModel);
                if (listener != null) {
                    listener.onFileSelected(fileInfo);
                }
            }
        });
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        presenter = new BlankPresenter(this);
        recordSort = getArguments().getBoolean("recordSort", false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FileSelectSideAdapter(recordSort);
        mRecyclerView.setAdapter(adapter);
    }


    private void fillAdapter(List<FileInfo> fileInfos) {
        ArrayList<FileSelectSideModel> list = new ArrayList<>();
        for (int i = 0; i < fileInfos.size(); i++) {
            FileSelectSideModel model = new FileSelectSideModel();
            FileInfo fileInfo = fileInfos.get(i);
            model.setName(fileInfo.fileName);
            model.setImgUrl(fileInfo.filePath);
            model.setId(fileInfo.dbId);
            model.setFileSize(fileInfo.fileSize);
            list.add(model);
        }
        adapter.setDatas(list);
    }

    public static LocalFileSelectFragment newInstance(FileCategoryHelper.FileCategory fileCategory) {
        Bundle args = new Bundle();
        args.putSerializable("fileCategory", fileCategory);
        LocalFileSelectFragment fragment = new LocalFileSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LocalFileSelectFragment newInstance(FileCategoryHelper.FileCategory fileCategory, boolean recordSort) {
        Bundle args = new Bundle();
        args.putSerializable("fileCategory", fileCategory);
        args.putBoolean("recordSort", recordSort);
        LocalFileSelectFragment fragment = new LocalFileSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FileInfo findFileInfo(FileSelectSideModel fileSelectSideModel) {
        if (fileSelectSideModel != null && fileInfos != null) {
            for (FileInfo fileInfo : fileInfos) {
                if (fileInfo.dbId == fileSelectSideModel.getId()) {
                    return fileInfo;
                }
            }
        }
        return null;
    }

    public void setOnFileSelectListener(OnFileSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFileSelectListener {
        void onFileSelected(FileInfo fileInfo);
    }

}
