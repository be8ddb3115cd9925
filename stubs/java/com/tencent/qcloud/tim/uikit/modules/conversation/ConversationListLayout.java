// Stand-in for TUIKit's ConversationListLayout: the list of conversations (name, last message, unread count; pinned ones shaded) with item clicks and long presses.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(android.view.View view, int position, ConversationInfo messageInfo);
    }

    private List<ConversationInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    void setDataSource(List<ConversationInfo> data) {
        this.data = data;
        getAdapter().notifyDataSetChanged();
    }

    private static final class RowHolder extends ViewHolder {
        final TextView title;
        final TextView last;
        final TextView unread;

        RowHolder(LinearLayout row, TextView title, TextView last, TextView unread) {
            super(row);
            this.title = title;
            this.last = last;
            this.unread = unread;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int dp = (int) context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(64 * dp);
            row.setPadding(16 * dp, 8 * dp, 16 * dp, 8 * dp);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.BLACK);
            title.setSingleLine();
            texts.addView(title);
            TextView last = new TextView(context);
            last.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            last.setTextColor(Color.GRAY);
            last.setSingleLine();
            texts.addView(last);
            row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView unread = new TextView(context);
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.parseColor("#F5222D"));
            unread.setPadding(6 * dp, 1 * dp, 6 * dp, 1 * dp);
            row.addView(unread);
            final RowHolder holder = new RowHolder(row, title, last, unread);
            row.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, data.get(position));
                }
            });
            row.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != NO_POSITION && onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position, data.get(position));
                    return true;
                }
                return false;
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ConversationInfo info = data.get(position);
            holder.itemView.setBackgroundColor(info.isTop() ? Color.parseColor("#F2F2F2") : Color.WHITE);
            holder.title.setText(info.getTitle());
            holder.last.setText(info.getLastMessage());
            holder.unread.setText(String.valueOf(info.getUnRead()));
            holder.unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
