/*
 * Vertical panel, built entirely in code, with a row of two text tabs above a four-column sticker
 * grid. Both tabs share one adapter, and a tab tap swaps the adapter's list between the static and
 * animated sticker lists. An item click passes the chosen sticker and its position to the listener
 * and then hides the panel.
 */
package com.welnelia.mediaeditor.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.module.effect.BaseRecyclerAdapter;
import com.tencent.qcloud.ugckit.module.effect.paster.IPasterPannel;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.welnelia.mediaeditor.mvp.ui.adapter.PasterInfoAdapter;

import java.util.ArrayList;

/**
 * 贴纸选择面板：“贴纸”“动态贴纸”两个标签切换列表，点击贴纸回调并收起面板
 */
public class PasterSelectPannel extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * One adapter serves both tabs; switching tabs only swaps its list.
     */
    private final PasterInfoAdapter adapter = new PasterInfoAdapter();
    private ArrayList<TCPasterInfo> pasterInfoList;
    private ArrayList<TCPasterInfo> animatedPasterInfoList;
    private IPasterPannel.OnItemClickListener onItemClickListener;

    public PasterSelectPannel(Context context) {
        this(context, null);
    }

    public PasterSelectPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        addView(tabs);
        addTab(tabs, "贴纸", false);
        addTab(tabs, "动态贴纸", true);
        RecyclerView recyclerView = new RecyclerView(context);
        // Four stickers per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addTab(LinearLayout tabs, String text, final boolean animated) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        // Padding values are raw pixels, not density-scaled units.
        tab.setPadding(24, 12, 24, 12);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so a tab tapped before setPasterInfoLists passes
                // null to the adapter.
                adapter.setPasterInfoList(animated ? animatedPasterInfoList : pasterInfoList);
            }
        });
        tabs.addView(tab);
    }

    //设置静态贴纸和动态贴纸列表，先显示静态贴纸
    public void setPasterInfoLists(ArrayList<TCPasterInfo> pasterList, ArrayList<TCPasterInfo> animatedPasterList) {
        pasterInfoList = pasterList;
        animatedPasterInfoList = animatedPasterList;
        // The static list is shown until a tab is tapped.
        adapter.setPasterInfoList(pasterList);
    }

    public void setOnItemClickListener(IPasterPannel.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList<TCPasterInfo> list = adapter.getPasterInfoList();
        // The position is checked against the list shown now, so an out-of-range click reaches no
        // listener.
        if (onItemClickListener != null && list != null && position >= 0 && position < list.size()) {
            onItemClickListener.onItemClick(list.get(position), position);
        }
        // The panel hides on every item click, even when no listener is set or the position was
        // invalid.
        setVisibility(GONE);
    }
}
