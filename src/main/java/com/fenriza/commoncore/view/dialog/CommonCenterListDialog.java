/*
 * Centered dialog listing icon-and-title rows from a list of CenterItem. The constructor stores
 * the items and listener and builds the Dialog at once through setupDialog, so show and dismiss
 * only toggle it. CenterAdapter binds each row and hides the divider on the first one; tapping a
 * row passes its position and item to the listener and then dismisses. show and dismiss catch any
 * Throwable, printing it or handing it to CrashHandler, so those failures never reach the caller.
 */
package com.fenriza.commoncore.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.util.DisplayUtils;

import java.util.List;

public class CommonCenterListDialog{

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    private Context context;
    private RecyclerView recyclerView;
    private Dialog dialog;
    /**
     * Read directly by CenterAdapter at bind and click time, not copied.
     */
    private List<CenterItem> items;
    private ValueCallback2<CenterItem> listener;

    public CommonCenterListDialog(Context context, List<CenterItem> items,
                                   ValueCallback2<CenterItem> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        setupDialog();
    }

    public void show() {
        try{
            if(dialog!=null){
                dialog.show();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try{
            if(dialog!=null){
                dialog.dismiss();
            }
        }catch (Throwable e){
            // The error is reported to CrashHandler rather than rethrown, so dismiss returns
            // normally.
            CrashHandler.getInstance().handleException(e,"FileOperatorDialog->dismissDialog()",false);
        }
    }

    public void setupDialog() {
        // 创建dialog对象，dialog的风格是由参数中的style来决定的。
        dialog = new Dialog(context, R.style.public_dialogTancStyle);
        View inflate = LinearLayout.inflate(context, R.layout.public_dialog_center_dialog, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // The width is the screen width minus 60dp, leaving 30dp on each side; on a 1080px screen
        // where dp2px(60f) gives 180px, the dialog is 900px wide.
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        recyclerView = inflate.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        // The adapter is an inner class, so it reads this dialog's items and listener fields.
        recyclerView.setAdapter(new CenterAdapter());
    }

    public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.public_item_center_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            CenterItem item = items.get(position);
            // 第一项不显示分割线
            holder.itemView.findViewById(R.id.view_div).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.icon.setImageResource(item.iconRes);
            holder.label.setText(item.title);
        }

        @Override
        public int getItemCount() {
            // A null items list shows zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.iv_icon);
                label = itemView.findViewById(R.id.tv_label);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Position and item both come from the same layout position, so the
                            // item passed matches the tapped row.
                            listener.onValue(getLayoutPosition(), items.get(getLayoutPosition()));
                        }
                        // Dismissal happens even without a listener, so any tap on a row closes
                        // the dialog.
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Plain holder of a drawable id and a title; onBindViewHolder reads the public fields
     * directly.
     */
    public static class CenterItem {
        public CenterItem(@DrawableRes int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int iconRes;
        public String title;

    }
}
