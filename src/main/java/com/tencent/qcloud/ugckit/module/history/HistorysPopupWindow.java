/*
 * Shows the current edit history as a list in a popup anchored below a view, and forwards item
 * taps to a listener by list position. createWindow must run first: it builds the RecyclerView,
 * the EditHistoryAdapter and the PopupWindow, and until then show, dismiss and notifyAdapter do
 * nothing. Each time show opens the window, it reloads the adapter from
 * HistoryOperationManager.getInstance().getHistorys(). The popup itself is registered as the
 * adapter's click listener, so taps reach onHistoryItemClick through onItemClick.
 */
package com.tencent.qcloud.ugckit.module.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;
import com.tencent.qcloud.ugckit.module.effect.BaseRecyclerAdapter;
import com.fenriza.commoncore.util.DisplayUtils;

import java.util.List;

public class HistorysPopupWindow implements BaseRecyclerAdapter.OnItemClickListener {
    private Context mContext;

    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private EditHistoryAdapter mAdapter;
    private onHistoryItemClick mOnHistoryItemClick;

    public HistorysPopupWindow(Context context) {
        mContext = context;
    }

    /**
     * Popup sizes to its content and is focusable and touchable outside its bounds; the layout
     * must contain a view with id recycler_view.
     */
    public void createWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_history_record, null, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new EditHistoryAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Refreshes only while visible, since show reloads the data whenever the window opens.
     */
    public void notifyAdapter() {
        if (mPopupWindow != null && mPopupWindow.isShowing() && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mOnHistoryItemClick != null) {
            mOnHistoryItemClick.onItemClick(position);
        }
    }

    public void setOnHistoryItemClick(onHistoryItemClick onHistoryItemClick) {
        mOnHistoryItemClick = onHistoryItemClick;
    }

    /**
     * Offsets place the popup 5 dp left of and 500 raw pixels above the anchor's bottom-left
     * corner, so it overlaps the anchor rather than hanging below it.
     */
    public void show(View atAnchorView) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            List<BaseEffectInfo> histories = HistoryOperationManager.getInstance().getHistorys();
            mAdapter.setDatas(histories);
            mPopupWindow.showAsDropDown(atAnchorView, -DisplayUtils.dp2px(5.0F), -500);
        }
    }

    public interface onHistoryItemClick {
        void onItemClick(int position);
    }
}
