/*
 * Shows a popup with a horizontal strip of second-level edit operations for a first-level menu
 * type, and reports which one the user taps. initMenu must run first: it builds the popup and
 * adapter, and until then showMenu does nothing. showMenu stores the type, fills the adapter with
 * that type's entries and anchors the popup to a view. An item tap sends the stored type and the
 * item position to the listener, then closes the popup. The cancel and complete buttons both only
 * close it.
 */
package com.welnelia.mediaeditor.mvp.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.UCGKitEditOprationAdapter;
import com.tencent.qcloud.ugckit.bean.EditOperationModel;
import com.tencent.qcloud.ugckit.module.history.HistoryOperationManager;
import com.welnelia.mediaeditor.R;
import com.fenriza.commoncore.util.DisplayUtils;

import java.util.ArrayList;

public class EffectOperationMenu implements UCGKitEditOprationAdapter.OnClickListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    UCGKitEditOprationAdapter operationAdapter;
    private Context context;
    private OperationSelectListener listener;
    /**
     * Last type passed to showMenu, echoed back with the selected position.
     */
    private int type;

    public EffectOperationMenu(Context context) {
        this.context = context;
    }

    /**
     * 初始化菜单栏显示。
     */
    public void initMenu() {
        // Inflated without a parent because the PopupWindow below supplies the size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_effect_menu, null, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        operationAdapter = new UCGKitEditOprationAdapter();
        operationAdapter.setClickListener(this);
        recyclerView.setAdapter(operationAdapter);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a tap outside the popup, or the back key, dismiss
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.iv_complete).setOnClickListener(this);
    }

    /**
     * 隐藏菜单栏显示
     */
    public void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(int position) {
        if (listener != null) {
            listener.onOperationSelected(type, position);
        }
        dismissMenu();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismissMenu();
        } else if (id == R.id.iv_complete) {
            dismissMenu();
        }
    }

    /**
     * 展示 Menu
     */
    public void showMenu(int type, View view) {
        this.type = type;
        // Prevents showing an already open popup again. It also skips everything when initMenu has
        // not run and popupWindow is still null.
        if (popupWindow != null && !popupWindow.isShowing()) {
            HistoryOperationManager.getInstance().getHistorys();
            populateOperations(type);
            // Offsets are in pixels: 5 dp converted to pixels to the left, and 500 pixels up from
            // the anchor's bottom edge.
            popupWindow.showAsDropDown(view, -DisplayUtils.dpToPx(5.0F), -500);

        }
    }

    /**
     * 根据选中的操作，展示二级菜单内容。
     *
     * @param type 选择的一级菜单类型
     */
    private void populateOperations(int type) {
        if (operationAdapter != null) {
            ArrayList<EditOperationModel> datas = new ArrayList<>();
            // Any type other than 1, 2, 5, 6 or 8 leaves datas empty, so the adapter receives an
            // empty list.
            switch (type) {
                case 1://声音
                    datas.add(new EditOperationModel(R.drawable.icon_video_eff_music, context.getString(R.string.add_music)));
                    datas.add(new EditOperationModel(R.drawable.icon_video_eff_record, context.getString(R.string.add_record)));
                    break;
                case 2://滤镜特效
                    datas.add(new EditOperationModel(R.drawable.icon_video_eff_effects, context.getString(R.string.add_effect)));
                    break;
                case 5://贴纸
                    datas.add(new EditOperationModel(R.drawable.ic_video_eff_text, context.getString(R.string.add_paster)));
                    break;
                case 6://字幕
                    datas.add(new EditOperationModel(R.drawable.ic_video_eff_text, context.getString(R.string.add_subtitle)));
                    break;
                case 8://编辑
                    datas.add(new EditOperationModel(R.drawable.icon_video_eff_cut_out, context.getString(R.string.video_effect_cut)));
                    datas.add(new EditOperationModel(R.drawable.icon_video_eff_reverse, context.getString(R.string.video_effect_upend)));
                    datas.add(new EditOperationModel(R.drawable.icon_video_eff_copy, context.getString(R.string.video_effect_copy)));
                    break;
            }
            // The data is rebuilt on every show, so the strip always matches the type just passed
            // in.
            operationAdapter.setDatas(datas);
        }
    }

    public void setOperationSelectListener(OperationSelectListener _listener) {
        listener = _listener;
    }

    public interface OperationSelectListener {
        void onOperationSelected(int type, int operation);
    }
}
