/*
 * Shows a row of colour swatches in a RecyclerView and reports the tapped colour string to a
 * callback. Entry 0 is a "no colour" option drawn with an image; the other entries are hex
 * strings. selectedPosition marks the swatch that gets a highlight frame. The selection changes on
 * a tap, through selectColor, which matches an ARGB int against the list, or through
 * setSelectedPosition, and each of these redraws the whole list.
 */
package com.fenriza.ymkc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView 适配器
 */
public class ColorSelectAdapter extends RecyclerView.Adapter<ColorSelectAdapter.ContentViewHolder> {

    private Context context;
    private List<String> colors;
    /**
     * Receives the tapped colour string, with R.id.color_select_ll as the source id.
     */
    private ValueCallback2 listener;

    /**
     * Index into colors. It starts at 0, the no-colour entry, which is never drawn with the frame.
     */
    private int selectedPosition = 0;
    /**
     * Maps a parsed colour int to its list index. It is built on the first selectColor call from
     * the list held at that moment.
     */
    private Map<Integer, Integer> colorIndexMap = null;

    public ColorSelectAdapter(Context context, ValueCallback2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list with a fixed palette of 18 entries: slot 0 for the no-colour option, then
     * 17 hex colours.
     */
    public void loadDefaultColors() {
        final List<String> colorList = new ArrayList<>();
        // Slot 0 is never parsed: onBindViewHolder handles position 0 separately and selectColor
        // skips empty strings.
        colorList.add("");
        colorList.add("#d3d0d4");
        colorList.add("#999999");
        colorList.add("#666666");
        colorList.add("#333333");

        colorList.add("#ff3627");
        colorList.add("#ff6f00");
        colorList.add("#ffc400");
        colorList.add("#fff700");
        colorList.add("#b3ff00");
        colorList.add("#28ff00");
        colorList.add("#00ffa8");
        colorList.add("#00dcff");
        colorList.add("#0090ff");
        colorList.add("#0033ff");
        colorList.add("#8000ff");
        colorList.add("#ee00ff");
        colorList.add("#ff00a1");
        setData(colorList, false);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows zero rows.
        if (colors != null && colors.size() > 0) {
            return colors.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color_select, parent, false));
    }

    /**
     * With fromLoadMore true, the batch is appended, and a null or empty batch returns without a
     * refresh. With false, the given list reference replaces the current one, so passing null
     * clears the view.
     */
    public void setData(List<String> files, boolean fromLoadMore) {
        if (fromLoadMore == true) {
            if (files == null || files.size() == 0) return;
            if (colors == null) colors = new ArrayList<>();
            colors.addAll(files);
        } else {
            colors = files;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, final int position) {
        // Every entry after 0 must be a string Color.parseColor accepts, such as "#333333", or
        // binding throws IllegalArgumentException.
        final String color = colors.get(position);
        if (color == null) return;

        // 第一个是“无颜色”选项
        if (position == 0) {
            holder.colorView.setBackgroundResource(R.mipmap.artwork_no_color);
            holder.colorView.setImageDrawable(null);
        } else {
            holder.colorView.setBackgroundColor(Color.parseColor(color));
            // 设置边框
            if (selectedPosition == position) {
                holder.colorView.setImageResource(R.drawable.shape_stroke_1082ff);
            } else {
                holder.colorView.setImageDrawable(null);
            }
        }

        // 选择颜色
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onValue(R.id.color_select_ll, color);
                }
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Expects an ARGB int of the kind Color.parseColor returns. For example, "#ff3627" parses to
     * 0xFFFF3627, which maps to index 5, so that swatch gets the frame. An int not in the palette,
     * including one with a different alpha, falls back to 0, the no-colour entry.
     */
    public void selectColor(int color) {
        if (colorIndexMap == null) {
            if (colors == null || colors.size() == 0) return;

            final List<String> colorSrcList = colors;
            colorIndexMap = new HashMap<>(colorSrcList.size());
            final int length = colors.size();
            for (int i = 0; i < length; i++) {
                final String colorStr = colorSrcList.get(i);
                if (!TextUtils.isEmpty(colorStr)) {
                    // If two entries hold the same colour, the later index wins, because put
                    // overwrites.
                    colorIndexMap.put(Color.parseColor(colorStr), i);
                }
            }
        }
        final Integer integer = colorIndexMap.get(color);
        if (integer == null) {
            selectedPosition = 0;
        } else {
            selectedPosition = integer.intValue();
        }
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check; the position is only compared while rows are bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView colorView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // 颜色
            colorView = itemView.findViewById(R.id.color_iv);
        }
    }

}
