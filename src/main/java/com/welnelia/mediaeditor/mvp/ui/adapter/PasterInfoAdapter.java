/*
 * Shows one icon per paster entry in a RecyclerView by decoding each entry's icon file from disk.
 * Callers swap the whole list through setPasterInfoList, which triggers a full rebind.
 * getItemCount treats a null list as empty. onCreateVH inflates a row and caches its icon view in
 * a ViewHolder. onBindVH then reads the entry at the bound position and sets or clears that icon.
 */
package com.welnelia.mediaeditor.mvp.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.module.effect.BaseRecyclerAdapter;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.welnelia.mediaeditor.R;

import java.util.ArrayList;

public class PasterInfoAdapter extends BaseRecyclerAdapter<PasterInfoAdapter.ViewHolder> {
    /**
     * Held by reference exactly as passed in, so later changes by the caller show up on the next
     * rebind. It is null until the first set.
     */
    private ArrayList<TCPasterInfo> pasterInfoList;
    @Override
    public void onBindVH(ViewHolder viewHolder, int position) {
        // If the icon path is empty, the image view is cleared.
        String iconPath = pasterInfoList.get(position).getIconPath();
        if (!TextUtils.isEmpty(iconPath)) {
            // BitmapFactory.decodeFile decodes the full file during binding and returns null when
            // the file cannot be decoded, which leaves the view blank.
            viewHolder.iconView.setImageBitmap(BitmapFactory.decodeFile(iconPath));
        } else {
            // Rows are recycled, so without this a reused row would keep the icon of the entry it
            // showed before.
            viewHolder.iconView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return pasterInfoList == null ? 0 : pasterInfoList.size();
    }

    public ArrayList<TCPasterInfo> getPasterInfoList() {
        return pasterInfoList;
    }

    @Override
    public ViewHolder onCreateVH(ViewGroup parent, int position) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_paster_info, parent, false);
        return new ViewHolder(view);
    }

    public void setPasterInfoList(ArrayList<TCPasterInfo> pasterInfoList) {
        this.pasterInfoList = pasterInfoList;
        // Nothing compares the old list with the new one, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once per inflated row so binding does not search the view tree again.
         */
        private final ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_paster_icon);
        }
    }
}
