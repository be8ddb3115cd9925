// Stand-in for UGCKit's TCVideoEditerAdapter: the row of thumbnails under the cut slider.
package com.tencent.qcloud.ugckit.module.effect.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TCVideoEditerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public TCVideoEditerAdapter(Context context) {
        this.context = context;
    }

    public void add(int position, Bitmap bitmap) {
        bitmaps.add(Math.min(Math.max(position, 0), bitmaps.size()), bitmap);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Bitmap> list) {
        bitmaps.clear();
        bitmaps.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAllBitmap() {
        bitmaps.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = parent.getHeight() > 0 ? parent.getHeight() : 100;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
