// Stand-in for UGCKit's UCGKitEditOprationAdapter: the second-level edit menu's entries (icon over
// label); a tap reports the entry's position.
package com.tencent.qcloud.ugckit;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.bean.EditOperationModel;

import java.util.ArrayList;

public class UCGKitEditOprationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickListener {
        void onClick(int position);
    }

    private ArrayList<EditOperationModel> datas = new ArrayList<>();
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setDatas(ArrayList<EditOperationModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        EditOperationModel model = datas.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(model.label);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, model.iconRes, 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
