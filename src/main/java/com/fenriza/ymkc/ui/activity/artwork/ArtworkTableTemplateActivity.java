/*
 * Shows table templates in a four-column grid and returns a table to the caller. The adapter
 * reports item taps back through onValue. onValue builds a TableBean, applies TableDefaults, and
 * finishes with RESULT_OK and the bean under "extra_data", the key ArtworkEditActivity reads.
 * Cancel closes without setting a result.
 */
package com.fenriza.ymkc.ui.activity.artwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.util.ScreenHelper;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.draw2.TableDefaults;
import com.fenriza.ymkc.ui.adapter.artwork.ArtworkTableTemplateAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArtworkTableTemplateActivity extends BaseActivity implements ValueCallback2 {
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ArtworkTableTemplateAdapter adapter;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_artwork_table_template;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 10 dp on all four sides, so neighbouring items sit 20 dp apart;
                // at a density of 3 that is 30 px per side.
                int size = ScreenHelper.dpToPx(10.0F);
                outRect.left = size;
                outRect.right = size;
                outRect.top = size;
                outRect.bottom = size;
            }
        });
        // The activity itself is passed as the ValueCallback2 that the adapter calls on taps.
        adapter = new ArtworkTableTemplateAdapter(this, this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The list holds a single entry, so exactly one template cell is shown.
        List<String> list = new ArrayList<>();
        list.add("aaa");

        adapter.setTemplates(list, false);
    }

    @Override
    public void initListener() {
        RxView.clicks(mCancelTv)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void onValue(int id, Object obj) {
        switch (id) {
            case R.id.item_template_rl:
                // The tapped item's data is ignored, so every template yields the same table,
                // sized in pixels from 75 by 30 dp (225 by 90 px at density 3).
                int width = ScreenHelper.dpToPx(75.0F);
                int height = ScreenHelper.dpToPx(30.0F);
                TableBean bean = new TableBean("tempName", 3, 6, width, height);
                TableDefaults.applyDefaults(this, bean);
                Intent intent = new Intent();
                intent.putExtra("extra_data", bean);
                // Without this result the caller would receive RESULT_CANCELED and ignore the tap.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

}
