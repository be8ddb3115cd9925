/*
 * Lists the recorded edit steps by name and colors each one by whether it is at or past the
 * current history position. Each bind reads that position from the HistoryOperationManager
 * singleton. Rows at or before it get color_ffffffff and rows past it get color_59606a. A click
 * reports the row's layout position to a BaseRecyclerAdapter listener.
 */
package com.tencent.qcloud.ugckit.module.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.bean.BaseEffectInfo;
import com.tencent.qcloud.ugckit.module.effect.BaseRecyclerAdapter;

import java.util.List;

public class EditHistoryAdapter extends RecyclerView.Adapter<EditHistoryAdapter.ViewHolder> {
    private List<BaseEffectInfo>       mDatas;
    private BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener;

    public List<BaseEffectInfo> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<BaseEffectInfo> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BaseEffectInfo itemData = mDatas.get(position);
        holder.tvLabel.setText(itemData.getOpreationName());
        // The colors depend on state held outside this adapter, so the adapter must be notified
        // whenever the manager's position changes, or rows keep their old colors. For example,
        // with curPosition 2, rows 0 to 2 use the bright color and rows 3 and up use the dim one.
        int curPosition = HistoryOperationManager.getInstance().getCurPosition();
        holder.tvLabel.setTextColor(ContextCompat.getColor(holder.tvLabel.getContext(), position<=curPosition?R.color.color_ffffffff:R.color.color_59606a));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_record, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row as it is currently drawn. With a null
                    // listener the click does nothing.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }
    }
}
