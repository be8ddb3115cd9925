/*
 * Shows subtitle bubble templates as a grid of icons and reports taps on them. The TCBubbleInfo
 * list given to setPasterInfoList sets the item count and the icons, which Glide loads from the
 * app's assets. Every item view shares this adapter as its click listener. onClick turns the
 * tapped view back into a position, using the RecyclerView captured in onCreateViewHolder, and
 * passes the matching TCBubbleInfo and that position to the registered listener.
 */
package com.tencent.qcloud.ugckit.module.effect.template.subtitle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleInfo;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubtitleTemplateAdapter extends RecyclerView.Adapter<SubtitleTemplateAdapter.PasterViewHolder> implements View.OnClickListener {
    @Nullable
    private List<TCBubbleInfo>     mTemplateInfoList;
    /**
     * Held weakly so the adapter does not keep the list view alive. It is set once, from the
     * parent of the first view holder created, and is used only to turn a clicked view into its
     * adapter position.
     */
    private WeakReference<RecyclerView> mRecyclerView;
    private ITemplatePannel.OnSubtitleItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return mTemplateInfoList == null ? 0 : mTemplateInfoList.size();
    }

    @Nullable
    public List<TCBubbleInfo> getPasterInfoList() {
        return mTemplateInfoList;
    }

    @Override
    public void onClick(View v) {
        // With no listener a tap does nothing, so no position lookup is done.
        if (null == mOnItemClickListener) return;
        RecyclerView recyclerView = mRecyclerView.get();
        // If the RecyclerView has already been collected, the tap is dropped.
        if (recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION is returned for a view that is being removed or is not bound. The list
            // may also have been set back to null through setPasterInfoList.
            if (position == RecyclerView.NO_POSITION || mTemplateInfoList == null) {
                return;
            }
            mOnItemClickListener.onSubtitleItemClick(mTemplateInfoList.get(position), position);
        }
    }

    public void setOnItemClickListener(ITemplatePannel.OnSubtitleItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setPasterInfoList(@Nullable List<TCBubbleInfo> pasterInfoList) {
        mTemplateInfoList = pasterInfoList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PasterViewHolder holder, int position) {
        // One listener, this adapter, serves every item and the position is worked out at click
        // time, so recycled views need no state tied to a position.
        holder.itemView.setOnClickListener(this);
        String path;
        path = "file:///android_asset/"+mTemplateInfoList.get(position).getIconPath();
        Glide.with(holder.itemView.getContext()).load(path).into(holder.ivTemplate);
    }

    @NonNull
    @Override
    public PasterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mRecyclerView == null) {
            // The parent passed to onCreateViewHolder is the RecyclerView itself, so the cast
            // holds. Only the first one seen is kept.
            mRecyclerView = new WeakReference<>((RecyclerView) parent);
        }
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_template_view, null);
        return new PasterViewHolder(item);
    }

    class PasterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTemplate;

        public PasterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTemplate = itemView.findViewById(R.id.iv_template);
        }
    }
}
