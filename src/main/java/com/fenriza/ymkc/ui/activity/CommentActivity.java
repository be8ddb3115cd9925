/*
 * Shows a paged list of comments for the item whose id arrives as the "infoId" extra, and lets the
 * user like comments or post one from the keyboard. CommentPresenter sends the requests, and
 * PageController drives paging over the refresh layout and recycler view, calling back into
 * loadMore. Results come back through onSuccess, which picks the action by request path. After a
 * reply is posted successfully, the list is reloaded through pageLoader.refresh. Tapping the
 * parent area closes the screen.
 */
package com.fenriza.ymkc.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.e.PageController;
import com.fenriza.commoncore.e.RefreshListener;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.widget.SuperSwipeRefreshLayout;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.info.ResComment;
import com.fenriza.ymkc.presenter.CommentPresenter;
import com.fenriza.ymkc.filelist.view.PlainView;
import com.fenriza.ymkc.ui.adapter.info.CommentAdapter;

/**
 * 评论
 */
public class CommentActivity extends BaseActivity implements PlainView, RefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SuperSwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.et_comment)
    EditText mEtComment;

    /**
     * Created in initView and handed to PageController in initData, so initData relies on initView
     * having run first.
     */
    private CommentAdapter adapter;
    private CommentPresenter presenter;
    private PageController<ResComment> pageLoader;
    /**
     * Set from the intent in initData; it is 0 when the extra is absent, and that 0 is then used
     * for both loading and replying.
     */
    private int infoId;

    /**
     * Bound to rl_parent by CommentActivity_ViewBinding; any tap that reaches that view closes the
     * screen.
     */
    @OnClick(R.id.rl_parent)
    void onParentClick(View source) {
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        mRecyclerView.setAdapter(adapter);

        presenter = new CommentPresenter(this);
    }

    @Override
    public void initData() {
        infoId = getIntent().getIntExtra("infoId", 0);
        // This activity is passed as the RefreshListener, which is how PageController gets back to
        // loadMore.
        pageLoader = new PageController<>(this, mRefreshLayout, mRecyclerView, this, adapter);
        // Requests the first page right away, with no need for a pull gesture.
        loadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadMore() {
        // Guards against a call before initView has created the presenter; in that case nothing is
        // loaded.
        if (presenter != null) {
            presenter.loadComments(infoId, pageLoader);
        }
    }

    @Override
    public void initListener() {
        if (adapter != null) {
            // Forwards the comment id and its new like state; the outcome arrives later in
            // onSuccess under the like path.
            adapter.setListener(new CommentAdapter.LikeListener() {
                @Override
                public void onLikeChanged(int id, boolean b) {
                    if (presenter != null) {
                        presenter.likeContent(id, b);
                    }
                }
            });
        }
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Three triggers count as "send": IME_NULL, the keyboard's send action, or a
                // hardware Enter key.
                if (action == EditorInfo.IME_NULL || action == EditorInfo.IME_ACTION_SEND ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware key produces both a down and an up event, so only ACTION_DOWN
                    // passes and one press sends once; IME actions come with a null keyEvent and
                    // always pass.
                    if (presenter != null && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        //收起键盘
                        SoftKeyBoardUtil.hideKeyBoard(mEtComment);
                        // The trimmed text is passed to the presenter as is.
                        presenter.replyContent(infoId, mEtComment.getText().toString().trim());
                    }
                }
                // Returns true for every editor action, so the keyboard's default handling never
                // runs for this field.
                return true;
            }
        });
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void onSuccess(String method, Object obj, int requestCode) {
        super.onSuccess(method, obj, requestCode);
        hideLoading();
        // Only the like and reply paths are handled; other paths get just the base handling and
        // the hidden loading indicator.
        if (method.equals("/api/pubLike/like")) {
            HttpResultBase httpResult = (HttpResultBase) obj;
            ToastUtils.show(httpResult.getMessage());
        } else if (method.equals("/api/pubContent/replay")) {
            // 发布评论
            HttpResultBase httpResult = (HttpResultBase) obj;
            ToastUtils.show(httpResult.getMessage());
            // On failure the server message is shown and the list is left as it is.
            if (httpResult.isSuccess()) {
                // 刷新评论（以刷新状态加载，第一页替换现有列表）
                mRefreshLayout.setRefreshing(true);
                pageLoader.refresh();
            }
        }
    }
}
