/*
 * Shows template previews, each an image and a name, and passes the tapped template and its
 * position to a click callback. Data arrive through setDatas from PageDataView, which stores the
 * caller's list itself, so later changes to that list appear after notifyDataChanged.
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
import com.welnelia.artwork.bean.template.ArtworkTemplateDetail;
import com.fenriza.commoncore.e.PageDataView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.ImageLoader;

import java.util.List;

public class TemplateChildAdapter extends RecyclerView.Adapter<TemplateChildAdapter.ContentViewHolder> implements PageDataView  {
    public static final int VIEW_TYPE_FIRST = 222;
    public static final int VIEW_TYPE_SECOND = 223;
    public static final int VIEW_TYPE_THIRD = 224;

    private List<ArtworkTemplateDetail> items;
    private ValueCallback2<ArtworkTemplateDetail> itemClickListener;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, which gives every row type 0, so onCreateViewHolder inflates one
        // layout whatever viewType holds.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aw_item_template_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        ArtworkTemplateDetail detail = items.get(position);
        holder.labelText.setText(detail.getName());
        int defaultImg = R.mipmap.icon_no_net;
        if (TextUtils.isEmpty(detail.getImage())) {
            holder.image.setImageResource(defaultImg);
        } else {
            // The image is looked up among downloaded files by template id and image value. The
            // no-network image is used while loading, on failure, and when no image is set.
            String fullImgUrl = FileUtils2.findDownloadedFile(detail.getId(), detail.getImage());
            ImageLoader.getInstance().loadImage(fullImgUrl, holder.image, defaultImg, defaultImg);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(ValueCallback2<ArtworkTemplateDetail> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setDatas(List list) {
        // The raw List is stored unchecked. Elements are cast to ArtworkTemplateDetail only when a
        // row is bound or clicked, so a list of another type fails there.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView labelText;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            labelText = itemView.findViewById(R.id.tv_label);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. A position at or past the current size
                    // is dropped, so a click during a data change does not read past the list.
                    if (itemClickListener != null && items != null && getLayoutPosition() < items.size()) {
                        itemClickListener.onValue(getLayoutPosition(), items.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
