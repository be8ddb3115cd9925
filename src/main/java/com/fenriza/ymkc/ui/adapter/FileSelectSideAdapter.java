/*
 * Shows selectable images, each with a checkbox and an optional label holding its selection order
 * number. A tap on a row goes through the holder's click handler, which may refuse it, then to
 * toggleSelect, which updates selectCount and selectedModels and gives the order number. The
 * handler then redraws that row directly and reports the position and model to itemListener.
 * Selection state lives on the models themselves, so onBindViewHolder can rebuild checkbox and
 * label from them after recycling. Order numbers start at 1, and only the item with the highest
 * number may be unselected, so the numbers stay unbroken from 1 upward.
 */
package com.fenriza.ymkc.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelia.localfile.fileexplorer.bean.FileSelectSideModel;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileSelectSideAdapter extends RecyclerView.Adapter<FileSelectSideAdapter.FileSelectViewHolder>{

    private List<FileSelectSideModel> datas;
    /**
     * Created lazily by toggleSelect; holds the selected models in the order they were picked, and
     * unselecting removes entries by id.
     */
    private List<FileSelectSideModel> selectedModels;
    private ValueCallback2<FileSelectSideModel> itemListener;
    /**
     * Count of selections made through toggleSelect; it is also the order number of the most
     * recent selection, which the click guard compares against.
     */
    private int selectCount;
    /**
     * When false the order label is hidden on bind and after every tap.
     */
    private boolean showSortIndex;

    public FileSelectSideAdapter() {
    }

    public FileSelectSideAdapter(boolean showSortIndex) {
        this.showSortIndex = showSortIndex;
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the adapter reports zero rows.
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<FileSelectSideModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_select_side,parent,false);
        return new FileSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FileSelectViewHolder holder, int position) {
        // Checkbox and label are driven only by the model, so a recycled view shows the right
        // state for the new row.
        final FileSelectSideModel model = datas.get(position);
        holder.checkBox.setChecked(model.isSelect());
        if (showSortIndex) {
            // Selected rows show their order number; unselected rows hide the label.
            holder.sortView.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);
            holder.sortView.setText(String.valueOf(model.getSelectIndex()));
        } else {
            holder.sortView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(model.getImgUrl(),holder.imageView);
    }

    public void setItemListener(ValueCallback2<FileSelectSideModel> itemListener) {
        this.itemListener = itemListener;
    }

    class FileSelectViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        CheckBox checkBox;
        TextView sortView;

        public FileSelectViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            checkBox = itemView.findViewById(R.id.select_cb);
            sortView = itemView.findViewById(R.id.tv_select_sort);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener or a list is set do nothing: no toggle and no
                    // callback.
                    if (itemListener != null && datas != null) {
                        // Keeps the lookup inside the list when the layout position runs past its
                        // end.
                        if (datas.size() > getLayoutPosition()) {
                            FileSelectSideModel itemData = datas.get(getLayoutPosition());
                            // only the most recently selected item may be unselected
                            if (itemData.isSelect() && itemData.getSelectIndex() < selectCount) {
                                // Example: with items numbered 1, 2 and 3 selected, selectCount is
                                // 3, so tapping item 2 (2 < 3) only shows this message, while
                                // tapping item 3 passes on to the toggle.
                                ToastUtils.showToast(R.string.please_sort_unselect);
                                return;
                            }
                            // The row's views are set by hand here instead of via notify, so only
                            // the tapped row changes on screen.
                            toggleSelect(itemData);
                            checkBox.setChecked(itemData.isSelect());
                            if (showSortIndex) {
                                sortView.setText(String.valueOf(itemData.getSelectIndex()));
                                sortView.setVisibility(itemData.isSelect() ? View.VISIBLE : View.GONE);
                            } else {
                                sortView.setVisibility(View.GONE);
                            }
                            // The listener is told after the model and views already show the new
                            // state.
                            itemListener.onValue(getLayoutPosition(), itemData);
                        }
                    }
                }
            });
        }
    }

    /**
     * Flips the selection and keeps the count and order numbers in step. Selecting three items in
     * turn gives them numbers 1, 2 and 3 with selectCount 3. Unselecting the third drops
     * selectCount to 2, briefly sets its number to 2, and then the loop below resets it to 0 when
     * it finds the entry with that id.
     */
    private void toggleSelect (FileSelectSideModel itemData) {
        if (selectedModels == null) {
            selectedModels = new ArrayList<>();
        }
        itemData.setSelect(!itemData.isSelect());
        if (itemData.isSelect()) {
            selectCount += 1;
            selectedModels.add(itemData);
            itemData.setSelectIndex(selectCount);
        } else {
            selectCount -= 1;
            itemData.setSelectIndex(selectCount);
            Iterator<FileSelectSideModel> iterator = selectedModels.iterator();
            while (iterator.hasNext()) {
                FileSelectSideModel selectedModel = iterator.next();
                // The loop does not stop at the first match, so every entry carrying this id is
                // cleared to 0 and removed.
                if (selectedModel.getId() == itemData.getId()) {
                    selectedModel.setSelectIndex(0);
                    iterator.remove();
                }
            }
        }
    }
}
