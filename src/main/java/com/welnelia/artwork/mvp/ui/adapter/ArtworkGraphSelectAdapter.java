/*
 * Shows a flat list of ArtworkGraphInfo in which rows with id 0 act as category headers and all
 * other rows as graph entries. getItemViewType sorts each row, and onCreateViewHolder and
 * onBindViewHolder use it to pick the layout and holder. A header draws its selected state, and a
 * tap on it clears the select flag on every item, sets it on the tapped one, reports to
 * parentClickListener and redraws. An entry shows its name and draws its remark string through
 * Sharp, and a tap only reports to childClickListener. The list is kept by reference, so the
 * caller's objects get their select flags changed.
 */
package com.welnelia.artwork.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.sharp.Sharp;
import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.fenriza.commoncore.f.ValueCallback2;

import java.util.List;

/**
 * describe 插画图表选择
 *
 */
public class ArtworkGraphSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType, which choose the layout and holder class.
     */
    public static final int TYPE_CHILD = 0;
    public static final int TYPE_PARENT = 1;
    /**
     * Kept by reference from setDatas, and null means an empty list.
     */
    private List<ArtworkGraphInfo> datas;
    /**
     * Gets the position and item of a tapped entry row, and taps are ignored while it is null.
     */
    private ValueCallback2<ArtworkGraphInfo> childClickListener;
    /**
     * While null, header taps change no selection, since the click handler checks it first.
     */
    private ValueCallback2<ArtworkGraphInfo> parentClickListener;

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // An id of 0 marks a header, and any out-of-range position falls back to entry. For
        // example, ids [0, 5, 7, 0] give header, entry, entry, header.
        return datas != null && position < datas.size() && datas.get(position).getId() == 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the data, so the cast below matches the holder
        // onCreateViewHolder built.
        int viewType = getItemViewType(position);
        ArtworkGraphInfo info = datas.get(position);
        if (viewType == TYPE_PARENT) {
            ParentViewHolder holder = (ParentViewHolder) viewHolder;
            // A selected header gets a color_ffffff background, a visible indicator and
            // color_1082ff text. Otherwise it gets aw_fff8f8f8, a hidden indicator and
            // color_chat_ff333333.
            boolean isSelected = info.isSelect();
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.container.getContext(),
                    isSelected ? R.color.color_ffffff : R.color.aw_fff8f8f8));
            holder.selectView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.label.setTextColor(ContextCompat.getColor(holder.container.getContext(),
                    isSelected ? R.color.color_1082ff : R.color.color_chat_ff333333));
            // Headers show typeName, while entry rows show name.
            holder.label.setText(info.getTypeName());
        } else {
            ChildViewHolder holder = (ChildViewHolder) viewHolder;
            // A null or empty name is set to "" explicitly, so a recycled holder does not keep the
            // previous row's text.
            if (!TextUtils.isEmpty(info.getName())) {
                holder.label.setText(info.getName());
            } else {
                holder.label.setText("");
            }
            // remark is parsed by Sharp as an SVG string and drawn into the cover image on every
            // bind.
            Sharp.loadString(info.getRemark())
                   .into(holder.cover);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_PARENT) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.aw_artwork_graph_select_parent, parent, false);
            return new ParentViewHolder(itemView);
        }
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aw_artwork_graph_select_child, parent, false);
        return new ChildViewHolder(itemView);
    }

    /**
     * Replaces the list reference and redraws every row, with no diffing.
     */
    public void setDatas(List<ArtworkGraphInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setChildClickListener(ValueCallback2<ArtworkGraphInfo> childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setParentClickListener(ValueCallback2<ArtworkGraphInfo> parentClickListener) {
        this.parentClickListener = parentClickListener;
    }

    /**
     * 子节点视图
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        /**
         * The rl_parent container, not itemView, receives the tap.
         */
        private final View container;
        private final TextView label;
        private final ImageView cover;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_parent);
            label = itemView.findViewById(R.id.tv_label);
            cover = itemView.findViewById(R.id.iv_cover);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        // The position is read at tap time, so it matches the current layout even
                        // after rows have moved.
                        childClickListener.onValue(getLayoutPosition(),
                                datas.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final View selectView;

        private final TextView label;

        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_parent);
            selectView = itemView.findViewById(R.id.view_select);
            label = itemView.findViewById(R.id.tv_label);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentClickListener != null && datas != null) {
                        // Clearing every item, entries included, leaves only the tapped header
                        // selected. For example, if position 0 was selected and position 3 is
                        // tapped, 0 ends false and 3 true.
                        for (int j = 0; j < datas.size(); j++) {
                            ArtworkGraphInfo dataItem = datas.get(j);
                            dataItem.setSelect(false);
                        }
                        ArtworkGraphInfo dataItem = datas.get(getLayoutPosition());
                        dataItem.setSelect(true);
                        // The listener is called after the flags change and before the redraw, so
                        // it already sees the new selection.
                        parentClickListener.onValue(getLayoutPosition(), dataItem);
                        // A full redraw is needed because the previously selected header must also
                        // repaint.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
