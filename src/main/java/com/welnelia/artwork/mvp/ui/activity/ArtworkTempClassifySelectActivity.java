/*
 * Shows a two-level picker of template categories and returns the chosen sub-category to the
 * caller. The caller supplies the full list through start. initData reads it, marks the first
 * category selected and shows its sub-list. initListener makes a parent tap refill the child list
 * and a child tap return that item with RESULT_OK. Both levels hold ArtworkTemplateClassifyInfo
 * items.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnelia.artwork.R;
import com.welnelia.artwork.R2;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.artwork.contract.view.ActivityProvider;
import com.welnelia.artwork.mvp.ui.adapter.ArtworkTempClassifySelectAdapter;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.view.widget.Titlebar;

import java.util.ArrayList;

public class ArtworkTempClassifySelectActivity extends BaseActivity implements ActivityProvider, View.OnClickListener {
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
     * Both are the same adapter class; the child one holds the sub-list of one parent category at
     * a time.
     */
    private ArtworkTempClassifySelectAdapter parentAdapter, childAdapter;
    /**
     * Read from the intent in initData; it is null if the caller passed no extra.
     */
    ArrayList<ArtworkTemplateClassifyInfo> classifyInfos;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_artwork_temp_classify_select;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishing here without setResult gives the caller RESULT_CANCELED.
        if (id == R.id.iv_left) {
            finish();
        }
    }

    @Override
    public void initData() {
        // The unchecked cast matches the ArrayList that start puts under this key.
        classifyInfos = (ArrayList<ArtworkTemplateClassifyInfo>) getIntent().getSerializableExtra("artworkTemplateClassifyInfos");
        // With a null or empty list, the child list is left unset. Otherwise the first category is
        // marked selected and its sub-items fill the child list; for categories A and B, the child
        // list shows A's sub-items.
        if (childAdapter != null && classifyInfos != null && classifyInfos.size() > 0) {
            ArtworkTemplateClassifyInfo info = classifyInfos.get(0);
            info.setSelect(true);
            childAdapter.setDatas(info.getSub());
        }
        if (parentAdapter != null) {
            // Unlike the child list, the parent list receives the value even when it is null or
            // empty.
            parentAdapter.setDatas(classifyInfos);
        }
    }

    @Override
    public void initListener() {
        // This relies on both adapters having been created in initView.
        parentAdapter.setParentClickListener(new ValueCallback2<ArtworkTemplateClassifyInfo>() {
            @Override
            public void onValue(int position, ArtworkTemplateClassifyInfo info) {
                //当点击父节点的时候进行刷新
                if (childAdapter != null) {
                    // The child list is replaced by the tapped category's sub-items.
                    childAdapter.setDatas(info.getSub());
                }
            }
        });
        childAdapter.setChildClickListener(new ValueCallback2<ArtworkTemplateClassifyInfo>() {
            @Override
            public void onValue(int position, ArtworkTemplateClassifyInfo info) {
                //点击子节点时返回所选项并关闭界面
                Intent intent = new Intent();
                // The caller reads the selected item under this key when the result for
                // REQUEST_CODE arrives.
                intent.putExtra("ArtworkTemplateClassifyInfo", info);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Callers compare this with the request code in onActivityResult to recognise this picker's
     * result.
     */
    public final static int REQUEST_CODE = 34432;

    public static void start(Activity activity, ArrayList<ArtworkTemplateClassifyInfo> infos) {
        Intent intent = new Intent(activity, ArtworkTempClassifySelectActivity.class);
        // The list is passed under the same key that initData reads back.
        intent.putExtra("artworkTemplateClassifyInfos", infos);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titlebar.setTitle(R.string.aw_classify);
        titlebar.setLeftButton(ContextCompat.getDrawable(this, R.drawable.public_back), getString(R.string.public_cancel), this);
        recyclerViewParent.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new ArtworkTempClassifySelectAdapter();
        recyclerViewParent.setAdapter(parentAdapter);
        // Unlike the graph picker's two-column grid, children here use a single vertical column.
        recyclerViewChild.setLayoutManager(new LinearLayoutManager(this));
        childAdapter = new ArtworkTempClassifySelectAdapter();
        recyclerViewChild.setAdapter(childAdapter);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public Activity getActivity() {
        // Lets code that takes an ActivityProvider use this screen as its Activity.
        return this;
    }
}
