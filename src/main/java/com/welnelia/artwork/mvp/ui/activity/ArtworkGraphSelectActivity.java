/*
 * Shows a two-level picker of artwork graphs and returns the chosen child item to the caller.
 * initView builds both lists and the presenter. initData wires the click callbacks and asks the
 * presenter to load graphs. setDatas fills the parent list and shows the children of its first
 * entry. A parent tap refills the child list by type id, and a child tap sets RESULT_OK with that
 * item and finishes.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.cooperation.ArtworkGraphPresenter;
import com.welnelia.artwork.contract.view.GraphListView;
import com.welnelia.artwork.mvp.ui.adapter.ArtworkGraphSelectAdapter;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.view.widget.Titlebar;

import java.util.List;

public class ArtworkGraphSelectActivity extends BaseActivity implements View.OnClickListener, GraphListView {
    //内容父级列表
    @BindView(R2.id.recycler_view_parent)
    RecyclerView recyclerViewParent;
    //内容子级列表
    @BindView(R2.id.recycler_view_child)
    RecyclerView recyclerViewChild;
    //标题栏
    @BindView(R2.id.title_bar)
    Titlebar titlebar;
    /**
     * Both use the same adapter class; initData gives the parent one a parent click listener and
     * the child one a child click listener.
     */
    private ArtworkGraphSelectAdapter parentAdapter, childAdapter;
    /**
     * Built in initView with this activity as its GraphListView; it also supplies the per-type
     * child lists through filterByType.
     */
    private ArtworkGraphPresenter presenter;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_artwork_graph_select;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishing here without setResult leaves the result as RESULT_CANCELED, so the caller
        // gets no ArtworkGraphInfo extra; other view ids are ignored.
        if (id == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void setDatas(List<ArtworkGraphInfo> infos) {
        // Null or empty input leaves both lists untouched. Otherwise the first entry is marked
        // selected before the parent list is filled, so it matches the child list shown beside it.
        if (parentAdapter != null && infos != null && infos.size() > 0) {
            infos.get(0).setSelect(true);
            parentAdapter.setDatas(infos);
        }
        if (childAdapter != null && infos != null && infos.size() > 0) {
            // Example: for entries with type ids 5 and 7, the child grid shows
            // presenter.filterByType(5) until another parent is tapped.
            List<ArtworkGraphInfo> subInfos = presenter.filterByType(infos.get(0).getTypeId());
            childAdapter.setDatas(subInfos);
        }
    }

    @Override
    public void initData() {
        // This uses both adapters and the presenter, which are created in initView, so initView
        // must have run first.
        parentAdapter.setParentClickListener(new ValueCallback2<ArtworkGraphInfo>() {
            @Override
            public void onValue(int position, ArtworkGraphInfo graphInfo) {
                //当点击父节点的时候进行刷新
                if (childAdapter != null) {
                    // Replaces the child data wholesale with the items of the tapped entry's type
                    // id.
                    childAdapter.setDatas(presenter.filterByType(graphInfo.getTypeId()));
                }
            }
        });
        childAdapter.setChildClickListener(new ValueCallback2<ArtworkGraphInfo>() {
            @Override
            public void onValue(int position, ArtworkGraphInfo graphInfo) {
                //点击子节点时返回所选项并关闭界面
                Intent intent = new Intent();
                // The key ArtworkGraphInfo is what the caller reads when the result for
                // REQUEST_CODE arrives.
                intent.putExtra("ArtworkGraphInfo", graphInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Both click listeners are already installed above when loading starts.
        presenter.loadGraphs();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titlebar.setTitle(R.string.artwork_graph);
        titlebar.setLeftButton(ContextCompat.getDrawable(this, R.drawable.public_back), getString(R.string.public_cancel), this);
        recyclerViewParent.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new ArtworkGraphSelectAdapter();
        recyclerViewParent.setAdapter(parentAdapter);
        // Children are laid out two per row, while parents form a single vertical column.
        recyclerViewChild.setLayoutManager(new GridLayoutManager(this, 2));
        childAdapter = new ArtworkGraphSelectAdapter();
        recyclerViewChild.setAdapter(childAdapter);
        presenter = new ArtworkGraphPresenter(this);
    }


    /**
     * Callers compare this value with the request code in onActivityResult to pick out this
     * picker's result.
     */
    public final static int REQUEST_CODE = 3212;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ArtworkGraphSelectActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
