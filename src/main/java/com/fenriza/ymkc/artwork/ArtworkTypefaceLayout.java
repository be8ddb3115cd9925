/*
 * Font picker panel that puts a child attribute bar above a list of default typefaces. One
 * callback set through setMyOnClickListener is shared by the bar and the list adapter, so the
 * receiver tells back, done and font taps apart by the view id passed as the mark.
 */
package com.fenriza.ymkc.artwork;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.adapter.artwork.ArtworkTypefaceAdapter;

/**
 * 字体选择布局：子属性栏加字体列表。列表点击以 item_typeface_ll 的 id 和所选字体通知监听
 */
public class ArtworkTypefaceLayout extends LinearLayout {
    private ArtworkChildAttrbuteBar attributeBar;
    private ArtworkTypefaceAdapter adapter;

    public ArtworkTypefaceLayout(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTypefaceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTypefaceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.artwork_typeface, this);
        attributeBar = findViewById(R.id.child_attrbute_bar);
        attributeBar.setTitleAndLeftIcon(R.string.artwork_typeface, R.mipmap.artwork_table_style_normal);
        RecyclerView recyclerView = findViewById(R.id.typeface_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is filled by loadDefaultTypefaces before it is attached to the list, so the
        // list has its fonts from the start.
        adapter = new ArtworkTypefaceAdapter(getContext(), null);
        adapter.loadDefaultTypefaces();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must be called after construction for any tap to reach the caller; it hands the same
     * callback to both sources.
     */
    public void setMyOnClickListener(ValueCallback2 clickListener) {
        attributeBar.setMyOnClickListener(clickListener);
        adapter.setItemListener(clickListener);
    }
}
