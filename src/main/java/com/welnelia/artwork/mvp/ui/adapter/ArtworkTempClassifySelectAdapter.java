/*
 * Shows a flat list of ArtworkTemplateClassifyInfo as a two-level category picker, where rows with
 * pid 0 are top-level headers and all other rows are sub-categories. getItemViewType decides each
 * row's type, and onCreateViewHolder and onBindViewHolder use it to pick the layout and holder.
 * Both kinds show name. Only headers show selection. Tapping a header makes it the single selected
 * item in the caller's list, reports it to parentClickListener and redraws the list, while tapping
 * a sub-category only reports it to childClickListener.
 */
package com.welnelia.artwork.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.fenriza.commoncore.f.ValueCallback2;

import java.util.List;

public class ArtworkTempClassifySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_CHILD = 0;
    public static final int TYPE_PARENT = 1;
    /**
     * Shared with the caller by reference, and header taps write select flags into these objects.
     */
    private List<ArtworkTemplateClassifyInfo> datas;
    /**
     * Called with the position and item of a tapped sub-category row, and does nothing while null.
     */
    private ValueCallback2<ArtworkTemplateClassifyInfo> childClickListener;
    /**
     * While null, header taps leave the selection unchanged, because the click guard requires it.
     */
    private ValueCallback2<ArtworkTemplateClassifyInfo> parentClickListener;

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return datas == null ? 0 : datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // pid 0 marks a header, and an out-of-range position counts as a sub-category. For
        // example, pids [0, 12, 12, 0, 30] give header, sub, sub, header, sub.
        return datas != null && position < datas.size() && datas.get(position).getPid() == 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the data, so the cast below matches the holder created for
        // this position.
        int viewType = getItemViewType(position);
        ArtworkTemplateClassifyInfo info = datas.get(position);
        if (viewType == TYPE_PARENT) {
            ParentViewHolder holder = (ParentViewHolder) viewHolder;
            // The selected header gets a color_ffffff background, a visible view_select and
            // color_1082ff text, and the others get aw_fff8f8f8, a hidden indicator and
            // color_chat_ff333333.
            boolean isSelected = info.isSelect();
            holder.container.setBackgroundColor(ContextCompat.getColor(holder.container.getContext(),
                    isSelected ? R.color.color_ffffff : R.color.aw_fff8f8f8));
            holder.selectView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.label.setTextColor(ContextCompat.getColor(holder.container.getContext(),
                    isSelected ? R.color.color_1082ff : R.color.color_chat_ff333333));
            holder.label.setText(info.getName());
        } else {
            ChildViewHolder holder = (ChildViewHolder) viewHolder;
            // Sub-category rows set only their label, with no selection styling.
            holder.label.setText(info.getName());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Each type inflates its own layout, and the holder constructors below expect their view
        // ids.
        if (viewType == TYPE_PARENT) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.aw_template_classify_select_parent, parent, false);
            return new ParentViewHolder(itemView);
        }
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aw_template_classify_select_child, parent, false);
        return new ChildViewHolder(itemView);
    }

    /**
     * Swaps the list reference and repaints all rows.
     */
    public void setDatas(List<ArtworkTemplateClassifyInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setChildClickListener(ValueCallback2<ArtworkTemplateClassifyInfo> childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setParentClickListener(ValueCallback2<ArtworkTemplateClassifyInfo> parentClickListener) {
        this.parentClickListener = parentClickListener;
    }

    /**
     * 子节点视图
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final TextView label;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_parent);
            label = itemView.findViewById(R.id.tv_label);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        // The position is read when the tap happens, not when the row was bound.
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
                        // Every item, including sub-categories, is deselected before the tapped
                        // header is selected, so at most one flag stays true.
                        for (int j = 0; j < datas.size(); j++) {
                            ArtworkTemplateClassifyInfo dataItem = datas.get(j);
                            dataItem.setSelect(false);
                        }
                        ArtworkTemplateClassifyInfo dataItem = datas.get(getLayoutPosition());
                        dataItem.setSelect(true);
                        // The callback fires after the flags are updated and before the repaint.
                        parentClickListener.onValue(getLayoutPosition(), dataItem);
                        // The whole list is repainted so the old header loses its highlight too.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
