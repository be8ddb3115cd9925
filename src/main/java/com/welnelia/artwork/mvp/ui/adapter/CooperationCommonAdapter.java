/*
 * Lists ArtworkCooperation items, each showing a name and a thumbnail. The PageDataView methods
 * setDatas and notifyDataChanged let a paging component supply rows and request a repaint. An
 * empty thumbImg shows the icon_no_net placeholder directly. Otherwise the string returned by
 * FileUtils2.findDownloadedFile for the item's id and thumbImg goes to ImageLoader, with the same
 * placeholder for both drawable arguments. A row tap reports its position and item to
 * itemClickListener.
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
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.fenriza.commoncore.e.PageDataView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.ImageLoader;

import java.util.List;

/**
 * describe 常用合作分类
 *
 */
public class CooperationCommonAdapter extends RecyclerView.Adapter<CooperationCommonAdapter.ViewHolder> implements PageDataView {
    /**
     * Package-private and filled only through setDatas, and null means no rows.
     */
    List<ArtworkCooperation> cooperations;
    private ValueCallback2<ArtworkCooperation> itemClickListener;

    @Override
    public int getItemCount() {
        return cooperations == null ? 0 : cooperations.size();
    }

    /**
     * The raw List is assigned unchecked, so any element that is not an ArtworkCooperation fails
     * with ClassCastException when onBindViewHolder reads it.
     */
    @Override
    public void setDatas(List datas) {
        this.cooperations = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ArtworkCooperation info = cooperations.get(i);
        viewHolder.nameView.setText(info.getName());
        // One placeholder serves the empty-thumbnail case and both ImageLoader drawable arguments.
        int placeholder = R.mipmap.icon_no_net;
        // A null or empty thumbImg skips the file lookup and the loader.
        if (TextUtils.isEmpty(info.getThumbImg())) {
            viewHolder.coverView.setImageResource(placeholder);
        } else {
            // The item's id and thumbImg pick the source that ImageLoader then loads into the
            // cover.
            String coverUrl = FileUtils2.findDownloadedFile(info.getId(), info.getThumbImg());
            ImageLoader.getInstance()
                    .loadImage(coverUrl, viewHolder.coverView, placeholder, placeholder);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aw_item_cooperation_common, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The PageDataView refresh hook, which repaints every row.
     */
    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Set to null to make row taps do nothing.
     */
    public void setItemClickListener(ValueCallback2<ArtworkCooperation> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 列表项视图
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ImageView coverView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_label);
            coverView = itemView.findViewById(R.id.iv_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is reported only while the list exists and is longer than the tapped
                    // position.
                    if (itemClickListener != null && cooperations != null
                            && cooperations.size() > getLayoutPosition()) {
                        itemClickListener.onValue(getLayoutPosition(),
                                cooperations.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
