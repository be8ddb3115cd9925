/*
 * Backs a selectable thumbnail grid of FileSelectSideModel items, tracking the selection order in
 * selectedCount and each item's selectIndex. A row click toggles the item through toggleSelect,
 * updates the checkbox and order label in place, then reports the position and item to
 * itemClickListener. onBindViewHolder redraws the same state when rows are recycled. Only the most
 * recently selected item can be deselected, so the numbers stay contiguous from 1.
 */
package com.welnelia.localfile.fileexplorer.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelia.localfile.R;
import com.welnelia.localfile.fileexplorer.bean.FileSelectSideModel;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>功能描述：</b>文件选择列表<br>
 */
public class FileSingleSelectAdapter extends RecyclerView.Adapter<FileSingleSelectAdapter.ItemViewHolder> {

    /**
     * Holds the selected items in the order they were picked; the list is created on the first
     * toggle.
     */
    private List<FileSelectSideModel> selectedModels;
    private List<FileSelectSideModel> datas;
    private boolean showSortIndex;// 是否展示选中序号
    /**
     * Equals the number of selected items, which is also the selectIndex of the last one picked.
     */
    private int selectedCount;// 顺序号

    /**
     * Without a listener, row clicks do nothing at all, not even toggle selection.
     */
    private ValueCallback2<FileSelectSideModel> itemClickListener;

    public FileSingleSelectAdapter(boolean showSortIndex) {
        this.showSortIndex = showSortIndex;
    }

    public FileSingleSelectAdapter() {
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<FileSelectSideModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_select_side, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final FileSelectSideModel bean = datas.get(position);
        holder.checkBox.setChecked(bean.isSelect());
        // With the order label turned off, it stays hidden even for selected items, and only the
        // checkbox shows selection.
        if (showSortIndex) {
            holder.sortTextView.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
            holder.sortTextView.setText(String.valueOf(bean.getSelectIndex()));
        } else {
            holder.sortTextView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(bean.getImgUrl(), holder.imageView);
    }

    public void setOnItemClickListener(ValueCallback2<FileSelectSideModel> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Example: select A, then B. selectedCount goes to 1, then 2, and A gets index 1, B index 2.
     * Deselecting B drops the count to 1 and removes B from selectedModels by id, resetting B's
     * index to 0. Because removal matches getId(), every selected entry with that id is cleared.
     */
    private void toggleSelect(FileSelectSideModel bean) {
        if (selectedModels == null) {
            selectedModels = new ArrayList<>();
        }
        bean.setSelect(!bean.isSelect());
        if (bean.isSelect()) {
            selectedCount += 1;
            selectedModels.add(bean);
            bean.setSelectIndex(selectedCount);
        } else {
            selectedCount -= 1;
            bean.setSelectIndex(selectedCount);
            Iterator<FileSelectSideModel> iterator = selectedModels.iterator();
            while (iterator.hasNext()) {
                FileSelectSideModel selectSideModel = iterator.next();
                if (selectSideModel.getId() == bean.getId()) {
                    selectSideModel.setSelectIndex(0);
                    iterator.remove();
                }
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CheckBox checkBox;
        TextView sortTextView;

        public ItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            checkBox = view.findViewById(R.id.select_cb);
            sortTextView = view.findViewById(R.id.tv_select_sort);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check guards against a layout position past the end of datas.
                    if (itemClickListener != null && datas != null &&
                            datas.size() > getLayoutPosition()) {
                        FileSelectSideModel bean = datas.get(getLayoutPosition());
                        // An unselected item can always be selected, but a selected one can be
                        // deselected only if its index is at least selectedCount, meaning it was
                        // the last one picked. With A=1 and B=2 selected, clicking A shows the
                        // please_sort_unselect toast and changes nothing.
                        if (!bean.isSelect() || bean.getSelectIndex() >= selectedCount) {
                            toggleSelect(bean);
                            checkBox.setChecked(bean.isSelect());
                            if (showSortIndex) {
                                sortTextView.setText(String.valueOf(bean.getSelectIndex()));
                                sortTextView.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
                            } else {
                                sortTextView.setVisibility(View.GONE);
                            }
                            itemClickListener.onValue(getLayoutPosition(), bean);
                        } else {
                            ToastUtils.showToast(R.string.please_sort_unselect);
                        }
                    }
                }
            });
        }
    }
}
