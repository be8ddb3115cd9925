/*
 * Shows users as rows with an avatar, nickname, signature and a follow checkbox. The avatar comes
 * from the photo URL, or from a default drawable when there is no URL. The constructor's viewType
 * fixes the checkbox mode for the adapter's lifetime: 1232 shows it with a followed or follow
 * label, 1233 hides it. Data arrives through PageDataView; setDatas only stores the list, so rows
 * change only once notifyDataChanged is called.
 */
package com.fenriza.ymkc.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.e.PageDataView;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> implements PageDataView {

    private List<UserInfoBean> users;

    /**
     * This mode is separate from the viewType passed to onCreateViewHolder; getItemViewType is not
     * overridden, so every row gets the same layout.
     */
    public UsersAdapter(int viewType) {
        this.viewType = viewType;
    }

    private int viewType;

    @Override
    public void onBindViewHolder(@NonNull UsersAdapter.UserViewHolder holder, int position) {
        UserInfoBean userInfoBean = users.get(position);
        if (!TextUtils.isEmpty(userInfoBean.getPhoto())) {
            ImageLoader.getInstance().loadImage(userInfoBean.getPhoto(), holder.avatarView);
        } else {
            ImageLoader.getInstance().loadResource(R.drawable.default_user_avatar, holder.avatarView);
        }
        if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
            holder.nickNameView.setText(userInfoBean.getNickname());
        } else {
            // Empty text is set on purpose so a recycled row does not keep the previous user's
            // nickname.
            holder.nickNameView.setText("");
        }
        if (!TextUtils.isEmpty(userInfoBean.getSignature())) {
            holder.signatureView.setText(userInfoBean.getSignature());
        } else {
            // Cleared for the same reason: recycled rows would otherwise keep the previous
            // signature.
            holder.signatureView.setText("");
        }
        // Any mode other than the two values below leaves the checkbox as the layout or an earlier
        // bind left it.
        switch (viewType) {
            case 1232:
                holder.followCheckBox.setText(userInfoBean.isFollow() ? R.string.yet_follow : R.string.follow);
                holder.followCheckBox.setVisibility(View.VISIBLE);
                break;
            case 1233:
                holder.followCheckBox.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void setDatas(List datas) {
        this.users = datas;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        private final MyCircleImageView avatarView;
        private final TextView nickNameView;
        private final TextView signatureView;
        private final CheckBox followCheckBox;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            signatureView = itemView.findViewById(R.id.tv_sign);
            followCheckBox = itemView.findViewById(R.id.cb_follow);
        }
    }

}
