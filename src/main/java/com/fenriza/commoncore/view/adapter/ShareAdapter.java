/*
 * RecyclerView adapter that shows one share target per position, pairing icons[i] with labels[i]
 * as a drawable id and a string resource id. Each item view is inflated from item_dialog_share.
 * Tapping an item reports its layout position to the listener from setOnItemClickListener, with a
 * null value.
 */
package com.fenriza.commoncore.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.f.ValueCallback2;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private final int[] icons;
    private final int[] labels;

    public ShareAdapter(int[] iconIds, int[] labelIds) {
        this.icons = iconIds;
        this.labels = labelIds;
    }

    @Override
    public int getItemCount() {
        // The count follows labels only, so icons must be at least as long or onBindViewHolder
        // throws ArrayIndexOutOfBoundsException.
        return labels.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        int labelRes = labels[position];

        int iconRes = icons[position];
        holder.icon.setImageResource(iconRes);
        holder.label.setText(labelRes);
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_dialog_share,viewGroup,false);
        return new ShareViewHolder(itemView);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView label;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_share);
            label = itemView.findViewById(R.id.tv_label);
            // The click handler reads the adapter's listener field when the tap happens, so a
            // listener set after the views exist still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onValue(getLayoutPosition(),null);
                    }
                }
            });
        }
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    private ValueCallback2 listener;

    public void setOnItemClickListener(ValueCallback2 listener) {
        this.listener = listener;
    }
}
