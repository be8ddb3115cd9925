/*
 * Shows recent artwork projects as rows, each with a cover, title, last-change date, collaborator
 * count and collaboration label. The list starts null and is created by the first insert or add.
 * Every insert or add passes it through removeDuplicateCooperations and then redraws all rows. Row
 * clicks and the operate icon both report through the one ValueCallback2 given to the constructor;
 * the icon does so by way of an ArtworkOperatorDialog that receives the same callback.
 */
package com.welnelia.artwork.mvp.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.R;
import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.dialog.view.ArtworkOperatorDialog;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.FileUtils2;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.TimeUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class RecentProjectAdapter extends RecyclerView.Adapter<RecentProjectAdapter.ContentViewHolder> {

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recent_project, parent, false));
    }

    private Context context;
    /**
     * Null until the first insertCooperation or addCooperations call. On API 24 and above both
     * calls replace it with a new list, so references to the old list held elsewhere stop tracking
     * it.
     */
    private List<ArtworkCooperation> cooperations;
    private ValueCallback2 itemClickListener;

    public RecentProjectAdapter(Context context, ValueCallback2 itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return cooperations != null && cooperations.size() > 0 ? cooperations.size() : 0;
    }

    public void clearCooperations() {
        if (cooperations != null) {
            cooperations.clear();
            notifyDataSetChanged();
        }
    }

    public void insertCooperation(ArtworkCooperation cooperation) {
        if (cooperations == null) {
            cooperations = new ArrayList<>();
        }
        // The new project goes first, but on API 24 and above the next step re-sorts by id, so it
        // does not stay on top. If its id matches an older entry, the new object is the one kept.
        cooperations.add(0, cooperation);
        cooperations = removeDuplicateCooperations(cooperations);
        notifyDataSetChanged();
    }

    public void addCooperations(List<ArtworkCooperation> cooperations) {
        if (cooperations == null || cooperations.size() == 0) {
            return;
        }
        if (this.cooperations == null) {
            this.cooperations = new ArrayList<>();
        }
        this.cooperations.addAll(cooperations);
        this.cooperations = removeDuplicateCooperations(this.cooperations);
        notifyDataSetChanged();
    }

    /**
     * On API 24 (N) and above, collects into a TreeSet ordered by getId. The set drops any later
     * element whose id compares equal to an earlier one, and the result is a new ArrayList sorted
     * by id. For example, ids [b, a, b] give [a, b] with the first b kept. Below API 24 the list
     * comes back unchanged, with its duplicates and order. A null id makes the comparator throw.
     */
    public List<ArtworkCooperation> removeDuplicateCooperations(List<ArtworkCooperation> list) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list = list.stream()
                    .collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(ArtworkCooperation::getId))), ArrayList::new));
        }
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        ArtworkCooperation cooperation = cooperations.get(position);
        if (cooperation == null) {
            return;
        }
        // The same no-network image is the cover when no thumbnail is set, and also the
        // placeholder and error image while loading.
        int defaultCover = R.mipmap.icon_no_net;
        if (TextUtils.isEmpty(cooperation.getThumbImg())) {
            holder.coverImage.setImageResource(defaultCover);
        } else {
            ImageLoader.getInstance().loadImage(FileUtils2.getLocalResourcePath(cooperation.getId(), cooperation.getThumbImg()), holder.coverImage, defaultCover, defaultCover);
        }
        holder.saveTypeLabel.setVisibility(cooperation.isCooperate() ? View.VISIBLE : View.GONE);
        holder.titleText.setText(cooperation.getName());
        long updateTime = cooperation.getUpdateTime();
        // A zero or negative update time falls back to the creation time, so a never-edited
        // project shows its creation date.
        if (updateTime <= 0) {
            updateTime = cooperation.getCreateTime();
        }
        String updateTimeStr = TimeUtils.formatMillis(updateTime, "yyyy年MM月dd日");
        String updatedOn = String.format(context.getResources().getString(R.string.updated_on), updateTimeStr);
        holder.dateText.setText(updatedOn);
        int cooperateCount = cooperation.getCooperationCount();
        if (cooperateCount == 0) {
            // INVISIBLE rather than GONE keeps the text's space, so the row layout does not shift
            // when there are no collaborators.
            holder.peopleCountText.setVisibility(View.INVISIBLE);
        } else {
            holder.peopleCountText.setVisibility(View.VISIBLE);
            holder.peopleCountText.setText(String.format(context.getResources().getString(R.string.people_work_with_you), cooperateCount));
        }
        // Sends the row layout's id as the first value and the project as the second. Nothing
        // happens when no callback was given.
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (itemClickListener != null) {
                    itemClickListener.onValue(R.id.item_recent_project_rl, cooperation);
                }
            }
        });
        RxView.clicks(holder.operateIcon).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                new ArtworkOperatorDialog(context, cooperation, itemClickListener).showDialog();
            }
        });
    }

    public void removeCooperation(ArtworkCooperation cooperation) {
        if (cooperation == null) {
            return;
        }
        // Matching uses the project's equals, and a redraw is sent only when an entry was actually
        // removed.
        if (cooperations != null && cooperations.contains(cooperation)) {
            cooperations.remove(cooperation);
            notifyDataSetChanged();
        }
    }

    public void updateCooperateState(String cooperation_id, boolean isCooper) {
        if (TextUtils.isEmpty(cooperation_id)) {
            return;
        }
        // The loop does not stop at the first match. Every entry with the given id gets the new
        // state, and each match sends its own full redraw. A null or empty id is ignored.
        if (cooperations != null && cooperations.size() > 0) {
            for (int i = 0; i < cooperations.size(); i++) {

                ArtworkCooperation itemData = cooperations.get(i);
                if (itemData.getId().equals(cooperation_id)) {
                    itemData.setCooperate(isCooper);
                    notifyDataSetChanged();
                }
            }

        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView saveTypeLabel;
        ImageView coverImage;
        TextView titleText;
        TextView dateText;
        ImageView operateIcon;
        RecyclerView cooperationList;
        TextView peopleCountText;

        public ContentViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_iv);
            saveTypeLabel = itemView.findViewById(R.id.save_type_tv);
            titleText = itemView.findViewById(R.id.title_tv);
            dateText = itemView.findViewById(R.id.date_tv);
            cooperationList = itemView.findViewById(R.id.cooperation_rv);
            peopleCountText = itemView.findViewById(R.id.people_count_tv);
            operateIcon = itemView.findViewById(R.id.operate_iv);
        }
    }
}
