/*
 * Shows user search results in a RecyclerView, one row per TimUserBean with avatar, nickname and
 * login name. updateUsers either replaces the list or appends a page to it, then refreshes the
 * whole view. Tapping a row's add button hands that row's user to the callback given in the
 * constructor, together with the add button's id.
 */
package com.fenriza.ymkc.im.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bean.TimUserBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Ims搜索结果Adapter
 */
public class TimSearchFriendAdapter extends RecyclerView.Adapter<TimSearchFriendAdapter.ContentViewHolder> {
    /**
     * Null until the first update. After a replace, this is the caller's own list object, so a
     * later append also adds to that list.
     */
    private List<TimUserBean> users;
    private Context context;
    private ValueCallback2 callback;//搜索添加监听

    public TimSearchFriendAdapter(Context context, ValueCallback2 listener) {
        this.context = context;
        callback = listener;
    }

    public void updateUsers(List<TimUserBean> data, boolean isAppend){
        // Appending a null or empty page returns early without a refresh, so the rows stay as they
        // were. Replacing with null empties the adapter.
        if (isAppend) {
            if (data == null || data.size() == 0) {
                return;
            }
            if (users == null) {
                users = new ArrayList<>();
            }
            users.addAll(data);
        } else {
            users = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (users != null && users.size() > 0) ? users.size() : 0;
    }

    @NonNull
    @Override //创建item
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_tim_search_firend,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) { //赋值
        final TimUserBean user = users.get(position);
        // A null entry is skipped, which leaves the holder's views as they were.
        if (user == null) {
            return;
        }
        // A null or empty URL falls back to the bundled default avatar.
        if (TextUtils.isEmpty(user.avatarUrl)) {
            // 使用默认头像
            holder.avatarView.setImageResource(R.drawable.default_user_icon);
        } else {
            GlideEngine.loadImage(holder.avatarView, Uri.parse(user.avatarUrl));
        }
        holder.nameView.setText(user.nickname);
        holder.phoneView.setText(user.loginName);
        //添加点击事件
        RxView.clicks(holder.addButton).subscribe((Consumer<Object>) o -> {
            if (callback != null){
                // The lambda captures the user bound at this position, so the callback receives
                // that row's bean.
                callback.onValue(R.id.add_contact_tv,user);
            }
        });
    }

    /**
     * Looks up its four views once per holder, so binding only sets their content.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView phoneView;
        TextView addButton;
        public ContentViewHolder(@NonNull View v) {
            super(v);
            avatarView =(CircleImageView) v.findViewById(R.id.avatar_iv);
            nameView =(TextView) v.findViewById(R.id.name_tv);
            phoneView =(TextView) v.findViewById(R.id.phone_tv);
            addButton =(TextView) v.findViewById(R.id.add_contact_tv);
        }
    }
}
