/*
 * Shows the child categories of a template class as icon-and-label items and passes a clicked
 * category with its adapter position to a callback. setDatas only stores the list, so the caller
 * must request a refresh after setting it.
 */
package com.welnelia.artwork.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.ImageLoader;

import java.util.List;

public class TemplateChildMenuAdapter extends RecyclerView.Adapter<TemplateChildMenuAdapter.ViewHolder> {
    private List<ArtworkTemplateClassifyInfo> items;
    private ValueCallback2<ArtworkTemplateClassifyInfo> itemClickListener;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setDatas(List<ArtworkTemplateClassifyInfo> items) {
        // There is no notifyDataSetChanged here, so rows already shown keep the old data until the
        // caller triggers a redraw.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ArtworkTemplateClassifyInfo classifyInfo = items.get(position);
        // The label is cleared when the name is empty.
        if (!TextUtils.isEmpty(classifyInfo.getName())) {
            holder.labelText.setText(classifyInfo.getName());
        } else {
            holder.labelText.setText("");
        }
        // The icon value goes to the image loader as is, with no placeholder or error image given
        // here.
        ImageLoader.getInstance().displayImage(classifyInfo.getIcon(), holder.iconImage);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context without attaching, since RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aw_item_template_child_menu, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void setItemClickListener(ValueCallback2<ArtworkTemplateClassifyInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Final because they are set once per holder and reused for every row that holder binds.
         */
        private final ImageView iconImage;
        private final TextView labelText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_icon);
            labelText = itemView.findViewById(R.id.tv_label);
            // The listener is set once per holder and reads the position only when clicked, so it
            // stays correct after the holder is rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is ignored when there is no listener or list, or when its position
                    // is unknown or at or past the list size.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && items != null && position != RecyclerView.NO_POSITION && position < items.size()) {
                        itemClickListener.onValue(position, items.get(position));
                    }
                }
            });
        }
    }
}
