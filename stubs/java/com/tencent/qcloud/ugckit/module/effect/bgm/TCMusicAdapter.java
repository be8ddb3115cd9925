// Stand-in for UGCKit's TCMusicAdapter: the music rows (name and a use/download button).
package com.tencent.qcloud.ugckit.module.effect.bgm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.component.progressbutton.SampleProgressButton;

import java.util.List;

public class TCMusicAdapter extends RecyclerView.Adapter<TCMusicAdapter.ViewHolder> {

    public interface OnClickSubItemListener {
        void onClickUseBtn(SampleProgressButton button, int position);
    }

    private final Context context;
    private final List<TCMusicInfo> list;
    private OnClickSubItemListener listener;

    public TCMusicAdapter(Context context, List<TCMusicInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickSubItemListener(OnClickSubItemListener listener) {
        this.listener = listener;
    }

    public void updateItem(int position, TCMusicInfo info) {
        if (position >= 0 && position < list.size()) {
            list.set(position, info);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(24, 12, 24, 12);
        TextView name = new TextView(context);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        SampleProgressButton button = new SampleProgressButton(context);
        row.addView(button);
        return new ViewHolder(row, name, button);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        TCMusicInfo info = list.get(position);
        holder.name.setText(info.name);
        if (info.status == 2) {
            holder.button.setProgress(info.progress);
        } else {
            holder.button.setText(info.status == 3 ? "使用" : "下载");
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickUseBtn(holder.button, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final SampleProgressButton button;

        ViewHolder(View itemView, TextView name, SampleProgressButton button) {
            super(itemView);
            this.name = name;
            this.button = button;
        }
    }
}
