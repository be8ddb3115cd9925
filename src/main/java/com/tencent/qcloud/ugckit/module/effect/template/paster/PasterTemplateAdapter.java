/*
 * Shows paster templates as image tiles and reports taps on them. setPasterInfoList swaps in the
 * whole list and redraws. Each bound tile has its icon loaded by Glide from the item's icon path,
 * and the adapter itself is set as the tile's click listener. On a tap, onClick maps the tapped
 * view back to its adapter position through the RecyclerView captured in onCreateViewHolder. It
 * then hands the matching TCPasterInfo and position to the listener set by setOnItemClickListener.
 */
package com.tencent.qcloud.ugckit.module.effect.template.paster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class PasterTemplateAdapter extends RecyclerView.Adapter<PasterTemplateAdapter.PasterViewHolder> implements
        View.OnClickListener {

    @Nullable
    private               List<TCPasterInfo>                                  mTemplateInfoList;
    private               ITemplatePannel.OnPasterItemClickListener          mOnItemClickListener;
    /**
     * Held weakly so the adapter does not keep the list view alive; it is set once, from the first
     * parent passed to onCreateViewHolder.
     */
    private WeakReference<RecyclerView> mRecyclerView;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no tiles before setPasterInfoList runs.
        return mTemplateInfoList == null ? 0 : mTemplateInfoList.size();
    }

    @Nullable public List<TCPasterInfo> getPasterInfoList() {
        return mTemplateInfoList;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener == null) {
            return ;
        }
        RecyclerView recyclerView = mRecyclerView.get();
        if (recyclerView != null) {
            // NO_POSITION comes back for a view with no current adapter position, such as one
            // being removed, and the tap is then dropped.
            int position = recyclerView.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || mTemplateInfoList == null) {
                return;
            }
            mOnItemClickListener.onPasterItemClick(mTemplateInfoList.get(position), position);
        }
    }

    public void setOnItemClickListener(ITemplatePannel.OnPasterItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setPasterInfoList(@Nullable List<TCPasterInfo> pasterInfoList2) {
        this.mTemplateInfoList = pasterInfoList2;
        // Redraws every tile, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PasterViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        TCPasterInfo pasterInfo = mTemplateInfoList.get(position);
        Glide.with(holder.itemView.getContext())
            .load(pasterInfo.getIconPath())
            .into(holder.ivTemplate);
    }

    @NonNull
    @Override
    public PasterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent here is the RecyclerView itself, so it is kept for the position lookup in
        // onClick.
        if (mRecyclerView == null) {
            mRecyclerView = new WeakReference<>((RecyclerView)parent);
        }
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_template_view, null);
        return new PasterViewHolder(itemLayout);
    }

    class PasterViewHolder extends RecyclerView.ViewHolder {

        ImageView ivTemplate;

        public PasterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTemplate = itemView.findViewById(R.id.iv_template);
        }
    }

}
