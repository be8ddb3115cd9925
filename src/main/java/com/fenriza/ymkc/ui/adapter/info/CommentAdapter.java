/*
 * Shows a page of ResComment items as rows with an avatar, name, time, text and a like checkbox.
 * Through PageDataView, paging code hands it lists with setDatas and asks for redraws with
 * notifyDataChanged. Toggling the box reports the change to the LikeListener and moves the
 * comment's stored like count by one.
 */
package com.fenriza.ymkc.ui.adapter.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.e.PageDataView;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.TimeUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.info.ResComment;

import java.util.List;

/**
 * Name falls back to kcCode when replayName is empty. A like is reported through LikeListener
 * together with the comment's id.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> implements PageDataView<ResComment> {

    /**
     * Stored as given and may be null, in which case getItemCount returns 0.
     */
    private List<ResComment> comments;
    private LikeListener listener;

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void setDatas(List<ResComment> datas) {
        this.comments = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        final ResComment comment = comments.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (comment == null) {
            return;
        }
        if(!TextUtils.isEmpty(comment.getReplayName())){
            holder.nickName.setText(comment.getReplayName());
        }else{
            holder.nickName.setText(comment.getKcCode());
        }
        ImageLoader.getInstance().display(comment.getPhoto(), holder.avatar);
        holder.time.setText(TimeUtils.formatTime(comment.getReplayTime(), true));
        holder.content.setText(comment.getMsg());
        // Drop the recycled holder's listener so setChecked does not report a like for the previous item
        holder.likeBox.setOnCheckedChangeListener(null);
        holder.likeBox.setChecked(comment.isLike());
        holder.likeBox.setText(String.valueOf(comment.getLikes()));
        holder.likeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The size check uses the position captured at bind time. Without a listener,
                // nothing is reported and the count is not changed.
                if (listener != null && comments != null && comments.size() > position) {
                    listener.onLikeChanged(comment.getId(), isChecked);
                    // The stored count moves one step toward the new state, so 5 becomes 6 when
                    // checked. The box's text keeps the old number until the row is bound again.
                    comment.setLikes(isChecked ? comment.getLikes() + 1 : comment.getLikes() - 1);
                }
            }
        });
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_comment, parent, false);
        return new CommentViewHolder(view);
    }



    /**
     * PageDataView's redraw hook, mapped to a full data-set refresh.
     */
    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView nickName;
        private final TextView time;
        private final TextView content;
        private final CheckBox likeBox;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickName = itemView.findViewById(R.id.tv_nick_name);
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_content);
            likeBox = itemView.findViewById(R.id.cb_like);
        }
    }

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    /**
     * commentId is the value of ResComment.getId(), and isCheck is the box's new checked state.
     */
    public interface LikeListener {
        void onLikeChanged(int commentId, boolean isCheck);
    }
}
