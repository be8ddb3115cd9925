/*
 * Shows a paged list of users, either fans or follows, chosen by the "userListType" extra.
 * initView reads the type, sets the title and creates the adapter and presenter. initData then
 * wraps them in a PageController and loads the first page. Each later page request comes to
 * loadMore, which sends the controller to the presenter method for the current type.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.e.RefreshListener;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.PickerView;
import com.fenriza.ymkc.presenter.InterestListPresenter;
import com.fenriza.ymkc.ui.adapter.UsersAdapter;

import java.util.List;

public class UserListActivity extends BaseActivity implements PageController.PageDataListener<UserInfoBean>, RefreshListener, PickerView {
    /**
     * Values passed to start, and also to UsersAdapter, to choose which list is shown.
     */
    public static final int TYPE_FANS = 1232;
    public static final int TYPE_FOLLOW = 1233;
    @BindView(R.id.swipe_refresh_layout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    Titlebar titlebar;
    /**
     * 0 when the extra is missing, which matches neither type.
     */
    public int listType;
    private PageController<UserInfoBean> pageHelper;
    private UsersAdapter adapter;
    private InterestListPresenter presenter;

    /**
     * The type travels as the "userListType" int extra, which initView reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("userListType", type);
        context.startActivity(intent);
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void initData() {
        // The adapter must already exist when the page controller is built, because it is created
        // in initView.
        pageHelper = new PageController<>(this, swipeRefreshLayout, recyclerView, this, adapter);
        pageHelper.setPageDataListener(this);
        // The first page goes through the same loadMore path as later pages.
        loadMore();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listType = getIntent().getIntExtra("userListType", 0);
        // With any other value the title is left unset, and loadMore loads nothing.
        switch (listType) {
            case TYPE_FANS:
                titlebar.setTitle(R.string.fans);
                break;
            case TYPE_FOLLOW:
                titlebar.setTitle(R.string.follow);
                break;
        }
        titlebar.attachActivity(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is told the list type too, so its rows can match it.
        adapter = new UsersAdapter(listType);
        recyclerView.setAdapter(adapter);
        // The activity is passed as the presenter's PickerView.
        presenter = new InterestListPresenter(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadMore() {
        switch (listType) {
            case TYPE_FANS:
                // The presenter is created in initView, and this guards against loadMore running
                // before that.
                if (presenter != null) {
                    presenter.loadFans(pageHelper);
                }
                break;
            case TYPE_FOLLOW:
                if (presenter != null) {
                    presenter.loadInterests(pageHelper);
                }
                break;
        }
    }

    @Override
    public void onDataLoaded(List<UserInfoBean> data) {

    }

    @Override
    public void onRefresh() {

    }
}
