// Stand-in for TUIKit's ContactListView (source module, served by no registry): a plain list of friends or groups from the in-memory IM (LocalImServer), grouped by index letter, with item clicks and single or multiple selection.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.R;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.welnelia.ymrouter.bean.ContactItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactListView extends LinearLayout {

    private static final String TAG = "ContactListView";

    /** What loadDataSource loads. */
    public interface DataSource {
        /** The friends. */
        int FRIEND_LIST = 1;
        int GROUP_LIST = 3;
        /** A "new friends" row first, then the friends. */
        int CONTACT_LIST = 4;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    private final RecyclerView listView;
    private final LinearLayoutManager layoutManager;
    private final IndexBar indexBar;
    private final Adapter adapter = new Adapter();
    private List<ContactItemBean> data = new ArrayList<>();
    private final Set<ContactItemBean> selected = new HashSet<>();
    private boolean singleSelectMode;
    private OnItemClickListener onItemClickListener;
    private OnSelectChangedListener onSelectChangeListener;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        frame.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // TUIKit's resources are merged into the app's, so the index bar's id is the app's R.id.contact_indexBar.
        indexBar = new IndexBar(context);
        indexBar.setId(R.id.contact_indexBar);
        indexBar.setOnIndexPressedListener(tag -> {
            for (int i = 0; i < data.size(); i++) {
                if (tag.equals(data.get(i).getBaseIndexTag())) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
        frame.addView(indexBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** With a listener set, a tap checks or unchecks the row instead of clicking it. */
    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        this.onSelectChangeListener = listener;
        adapter.notifyDataSetChanged();
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        this.singleSelectMode = singleSelectMode;
    }

    /** Loads the signed-in user's list (DataSource) from the IM and shows it through setDataSource. */
    public void loadDataSource(int dataSource) {
        final List<ContactItemBean> result = new ArrayList<>();
        try {
            if (dataSource == DataSource.GROUP_LIST) {
                for (LocalImServer.Group group : LocalImServer.get().joinedGroups()) {
                    ContactItemBean bean = new ContactItemBean();
                    bean.setId(group.id);
                    bean.setNickname(group.name);
                    bean.setGroup(true);
                    bean.setBaseIndexTag(indexTag(displayName(bean)));
                    result.add(bean);
                }
            } else if (dataSource == DataSource.FRIEND_LIST || dataSource == DataSource.CONTACT_LIST) {
                for (LocalImServer.Account friend : LocalImServer.get().friends()) {
                    ContactItemBean bean = new ContactItemBean();
                    bean.setId(friend.id);
                    bean.setNickname(friend.nickname);
                    bean.setBaseIndexTag(indexTag(displayName(bean)));
                    result.add(bean);
                }
            } else {
                Log.w(TAG, "unknown data source " + dataSource);
            }
        } catch (LocalImServer.ImError error) {
            Log.w(TAG, "loadDataSource " + dataSource + " failed: " + error.code + " " + error.getMessage());
            return;
        }
        Collections.sort(result, (a, b) -> {
            int byTag = sortKey(a.getBaseIndexTag()).compareTo(sortKey(b.getBaseIndexTag()));
            return byTag != 0 ? byTag : displayName(a).compareTo(displayName(b));
        });
        if (dataSource == DataSource.CONTACT_LIST) {
            // The entry to the friend requests; its empty tag shows no index letter.
            ContactItemBean newFriends = new ContactItemBean();
            newFriends.setNickname(getContext().getString(R.string.tim_new_friends));
            newFriends.setBaseIndexTag("");
            result.add(0, newFriends);
        }
        LocalImServer.post(() -> setDataSource(result));
    }

    /** Shows data; rows keep their selection while they stay selected. */
    public void setDataSource(List<ContactItemBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        List<String> tags = new ArrayList<>();
        for (ContactItemBean bean : this.data) {
            if (bean.getBaseIndexTag() == null) {
                bean.setBaseIndexTag(indexTag(displayName(bean)));
            }
            if (!bean.getBaseIndexTag().isEmpty() && !tags.contains(bean.getBaseIndexTag())) {
                tags.add(bean.getBaseIndexTag());
            }
        }
        indexBar.setIndexTags(tags);
        adapter.notifyDataSetChanged();
    }

    private static String displayName(ContactItemBean bean) {
        if (bean.getRemark() != null && !bean.getRemark().isEmpty()) {
            return bean.getRemark();
        }
        if (bean.getNickname() != null && !bean.getNickname().isEmpty()) {
            return bean.getNickname();
        }
        return bean.getId() == null ? "" : bean.getId();
    }

    private static String indexTag(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String sortKey(String tag) {
        // "#" comes after the letters.
        return "#".equals(tag) ? "~" : tag;
    }

    private void onRowTapped(int position) {
        ContactItemBean bean = data.get(position);
        if (onSelectChangeListener == null) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, bean);
            }
            return;
        }
        boolean select = !selected.contains(bean);
        if (select && singleSelectMode) {
            for (ContactItemBean previous : new ArrayList<>(selected)) {
                selected.remove(previous);
                onSelectChangeListener.onSelectChanged(previous, false);
            }
        }
        if (select) {
            selected.add(bean);
        } else {
            selected.remove(bean);
        }
        onSelectChangeListener.onSelectChanged(bean, select);
        adapter.notifyDataSetChanged();
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView tag;
        final CheckBox check;
        final TextView name;

        RowHolder(LinearLayout row, TextView tag, CheckBox check, TextView name) {
            super(row);
            this.tag = tag;
            this.check = check;
            this.name = name;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int dp = (int) context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView tag = new TextView(context);
            tag.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tag.setTextColor(Color.GRAY);
            tag.setPadding(16 * dp, 4 * dp, 16 * dp, 4 * dp);
            row.addView(tag, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setMinimumHeight(52 * dp);
            line.setPadding(16 * dp, 0, 16 * dp, 0);
            CheckBox check = new CheckBox(context);
            check.setClickable(false);
            check.setFocusable(false);
            line.addView(check);
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.BLACK);
            name.setSingleLine();
            line.addView(name);
            row.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final RowHolder holder = new RowHolder(row, tag, check, name);
            line.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onRowTapped(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ContactItemBean bean = data.get(position);
            String tag = bean.getBaseIndexTag();
            boolean firstOfTag = position == 0 || !tag.equals(data.get(position - 1).getBaseIndexTag());
            holder.tag.setText(tag);
            holder.tag.setVisibility(firstOfTag && !tag.isEmpty() ? VISIBLE : GONE);
            holder.check.setVisibility(onSelectChangeListener != null ? VISIBLE : GONE);
            holder.check.setChecked(selected.contains(bean));
            holder.name.setText(displayName(bean));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
