/*
 * Shows a three-column grid of templates for one classify entry, with a horizontal menu of
 * classify entries above it that switches which entry is loaded. initView must run before
 * initData, because initData fills menuAdapter and hands adapter to a new PageController. initData
 * then selects the first entry and calls loadMore, which asks the presenter to load that entry's
 * templates through the controller. onDataLoaded receives the loaded pages, through the
 * PageDataListener registered in initData, and has the presenter preview them and download their
 * resources. Download and save progress arrive through the view callbacks and are shown in one
 * ResourceProgressDialog.
 */
package com.welnelia.artwork.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.artwork.bean.template.ArtworkTemplateDetail;
import com.welnelia.artwork.cooperation.ArtworkTemplatePresenter;
import com.welnelia.artwork.contract.view.ArtworkDetailView;
import com.welnelia.artwork.dialog.view.ResourceProgressDialog;
import com.welnelia.artwork.mvp.ui.adapter.TemplateChildAdapter;
import com.welnelia.artwork.mvp.ui.adapter.TemplateChildMenuAdapter;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.e.RefreshListener;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ArtworkTemplateChildFragment extends BaseFragment implements ArtworkDetailView, RefreshListener, PageController.PageDataListener<ArtworkTemplateDetail> {
    private static final String TAG = "ArtworkTemplateChildFra";
    @BindView(R2.id.template_recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.swipe_refresh_layout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recycler_view_menu)
    RecyclerView menuRecyclerView;
    @BindView(R2.id.layout_top)
    LinearLayout rlTop;

    /**
     * Created in initView with this fragment as its view; the null checks below keep every
     * callback inert until then.
     */
    private ArtworkTemplatePresenter presenter;
    private TemplateChildAdapter adapter;
    private TemplateChildMenuAdapter menuAdapter;
    private ResourceProgressDialog progressDialog;
    /**
     * Built in initData from the refresh layout, grid and adapter, then passed to every
     * loadTemplatesByClassify call.
     */
    private PageController<ArtworkTemplateDetail> pageController;
    /**
     * The classify entry whose templates are loaded; null until initData or a menu tap sets it,
     * and loadMore does nothing while it is null.
     */
    private ArtworkTemplateClassifyInfo classifyInfo;

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_artwork_template_child;
    }

    @Override
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Reads the list newInstance stored under the same key, so the fragment needs arguments
        // set by newInstance before initData runs.
        ArrayList<ArtworkTemplateClassifyInfo> classifyList = (ArrayList<ArtworkTemplateClassifyInfo>) getArguments().getSerializable("classifyInfo");
        menuAdapter.setDatas(classifyList);
        // Uses adapter, swipeRefreshLayout and recyclerView, so initView and view binding must
        // already have run.
        pageController = new PageController<>(getContext(), swipeRefreshLayout, recyclerView, this, adapter);
        pageController.setPageDataListener(this);
        // Start with the first classify entry selected
        if (classifyList != null && classifyList.size() > 0) {
            classifyInfo = classifyList.get(0);
        }
        // Loads the first entry's templates; with a null or empty list, classifyInfo stays null
        // and nothing is requested.
        loadMore();
    }

    @Override
    public void initListener() {
        adapter.setItemClickListener(new ValueCallback2<ArtworkTemplateDetail>() {
            @Override
            public void onValue(int id, ArtworkTemplateDetail data) {
                // The dialog is shown before the detail request, because showSaveResult only
                // updates progress while the dialog is showing.
                if (progressDialog != null)
                    progressDialog.showDialog();

                if (presenter != null) {
                    // Reports the template change first, then loads the detail of the tapped
                    // template.
                    presenter.onTemplateChanged(data.getId());
                    presenter.loadTemplateDetail(data);
                }
            }
        });
        menuAdapter.setItemClickListener(new ValueCallback2<ArtworkTemplateClassifyInfo>() {
            @Override
            public void onValue(int id, ArtworkTemplateClassifyInfo data) {
                if (data != null && adapter != null) {
                    classifyInfo = data;
                    // Empties the grid before loading, so that it only holds templates of the
                    // newly chosen entry.
                    adapter.clearItems();
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        presenter = new ArtworkTemplatePresenter(this);
        // Three templates per grid row.
        int numSpan = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), numSpan);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TemplateChildAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        menuAdapter = new TemplateChildMenuAdapter();
        menuRecyclerView.setLayoutManager(menuLayoutManager);
        menuRecyclerView.setAdapter(menuAdapter);

        progressDialog = new ResourceProgressDialog(getContext());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadMore() {
        // Guarded because initData may find no entry, and presenter only exists after initView.
        if (classifyInfo != null && presenter != null)
            presenter.loadTemplatesByClassify(classifyInfo.getId(), pageController);
    }

    @Override
    public void onDataLoaded(List<ArtworkTemplateDetail> templateList) {
        // A null list skips both the preview and the resource download.
        if (presenter != null && templateList != null) {
            presenter.previewTemplates(templateList);
            presenter.downloadResources(templateList);
        }

    }

    @Override
    public void showProgressCount(int count, int total) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Posts the dialog update to the UI thread so this callback may come from any thread; once
        // the fragment has no activity, the update is dropped.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.showDownloadProgress(count, total);
            }
        });

    }

    @Override
    public void setLoading(boolean flag) {
        if (progressDialog != null) {
            if (flag) progressDialog.showDialog();
            else progressDialog.dismissDialog();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Either value, true or false, only dismisses the dialog.
        if (progressDialog != null)
            progressDialog.dismissDialog();
    }

    @Override
    public void showSaveResult(long id, int code, long total) {
        // Progress is applied only while the dialog is visible, so results that arrive after
        // dismissal change nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(id, total);
        }
    }

    /**
     * Stores the list under "classifyInfo", the key initData reads back.
     */
    public static ArtworkTemplateChildFragment newInstance(ArrayList<ArtworkTemplateClassifyInfo> classifyList) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("classifyInfo", classifyList);
        ArtworkTemplateChildFragment fragment = new ArtworkTemplateChildFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
