package com.fenriza.ymkc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.widget.NoScrollViewPager;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'mMessageTv'", TextView.class);
    target.mMessageLineView = Utils.findRequiredView(source, R.id.message_line_view, "field 'mMessageLineView'");
    target.mMessageCircleIv = Utils.findRequiredViewAsType(source, R.id.message_circle_iv, "field 'mMessageCircleIv'", ImageView.class);
    target.mMessageRl = Utils.findRequiredViewAsType(source, R.id.message_rl, "field 'mMessageRl'", RelativeLayout.class);
    target.mGroupChatTv = Utils.findRequiredViewAsType(source, R.id.group_chat_tv, "field 'mGroupChatTv'", TextView.class);
    target.mGroupChatLineView = Utils.findRequiredView(source, R.id.group_chat_line_view, "field 'mGroupChatLineView'");
    target.mGroupChatCircleIv = Utils.findRequiredViewAsType(source, R.id.group_chat_circle_iv, "field 'mGroupChatCircleIv'", ImageView.class);
    target.mGroupChatRl = Utils.findRequiredViewAsType(source, R.id.group_chat_rl, "field 'mGroupChatRl'", RelativeLayout.class);
    target.mOfficeTv = Utils.findRequiredViewAsType(source, R.id.group_office_tv, "field 'mOfficeTv'", TextView.class);
    target.mOfficeLineView = Utils.findRequiredView(source, R.id.group_office_line_view, "field 'mOfficeLineView'");
    target.mOfficeCircleIv = Utils.findRequiredViewAsType(source, R.id.group_office_circle_iv, "field 'mOfficeCircleIv'", ImageView.class);
    target.mOfficeRl = Utils.findRequiredViewAsType(source, R.id.group_office_rl, "field 'mOfficeRl'", RelativeLayout.class);
    target.mAddressBookTv = Utils.findRequiredViewAsType(source, R.id.address_book_tv, "field 'mAddressBookTv'", TextView.class);
    target.mAddressBookLineView = Utils.findRequiredView(source, R.id.address_book_line_view, "field 'mAddressBookLineView'");
    target.mAddressBookCircleIv = Utils.findRequiredViewAsType(source, R.id.address_book_circle_iv, "field 'mAddressBookCircleIv'", ImageView.class);
    target.mAddressBookRl = Utils.findRequiredViewAsType(source, R.id.address_book_rl, "field 'mAddressBookRl'", RelativeLayout.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTv = null;
    target.mMessageLineView = null;
    target.mMessageCircleIv = null;
    target.mMessageRl = null;
    target.mGroupChatTv = null;
    target.mGroupChatLineView = null;
    target.mGroupChatCircleIv = null;
    target.mGroupChatRl = null;
    target.mOfficeTv = null;
    target.mOfficeLineView = null;
    target.mOfficeCircleIv = null;
    target.mOfficeRl = null;
    target.mAddressBookTv = null;
    target.mAddressBookLineView = null;
    target.mAddressBookCircleIv = null;
    target.mAddressBookRl = null;
    target.mAddIv = null;
    target.mViewPager = null;
  }
}
