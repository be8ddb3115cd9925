/*
 * Bottom-anchored share sheet. The constructor builds a Dialog holding a four-column grid of six
 * share targets and shows a toast each time a ShareDialog is created. ShareAdapter renders the
 * parallel iconIds and labelIds arrays and reports taps by position. The callback in setupDialog
 * maps positions 0 to 3 to a toast or a ShareManager call. Showing and dismissing are left to the
 * caller, and a tap does not close the dialog.
 */
package com.fenriza.commoncore.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.R;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.crashlog.CrashHandler;
import com.fenriza.commoncore.g.ShareManager;
import com.fenriza.commoncore.util.DisplayUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.adapter.ShareAdapter;

public class ShareDialog {

    private Activity activity;
    private Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * iconIds and labelIds are parallel: index i in both describes the same grid cell, and a tap
     * reports that index as the callback key, so the arrays and the switch below must stay in the
     * same order.
     */
    private int[] iconIds = {R.mipmap.icon_share_save, R.mipmap.icon_share_wechat, R.mipmap.icon_share_pengyouquan,
            R.mipmap.icon_share_weibo, R.mipmap.icon_share_qq, R.mipmap.icon_share_more};
    private int[] labelIds = {R.string.public_share_save, R.string.public_share_wechat, R.string.public_share_pyq,
            R.string.public_share_weibo, R.string.public_share_qq, R.string.public_share_more};


    public ShareDialog(Activity activity) {
        this.activity = activity;
        setupDialog();
        ToastUtils.showToast("只支持微信分享！");
    }

    public void dismiss() {
        try{
            if(dialog!=null){
                dialog.dismiss();
            }
        }catch (Throwable e){
            CrashHandler.getInstance().handleException(e,"FileOperatorDialog->dismissDialog()",false);
        }
    }

    public void setupDialog() {
        // 创建dialog对象，dialog的风格是由参数中的style来决定的。
        dialog = new Dialog(activity, R.style.public_dialogTancStyle);
        View inflate = LinearLayout.inflate(activity, R.layout.dialog_share, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        DisplayUtils.getScreenWidth(dialog.getContext());
        DisplayUtils.dp2px(60f);
        // Full width and content height, combined with BOTTOM gravity, pin the sheet along the
        // bottom edge of the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        recyclerView = inflate.findViewById(R.id.recycler_view);
        // Four columns lay out the six entries as one row of four and one row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new ShareAdapter(iconIds, labelIds);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ValueCallback2() {
            @Override
            public void onValue(int key, Object value) {
                // The key is the tapped position within iconIds and labelIds. Only 0 to 3 have
                // actions here; other positions are ignored and the dialog stays open.
                switch (key) {
                    case 0:
                        ToastUtils.showToast("待开发");
                        break;
                    case 1:
                        ShareManager.getInstance().shareToWechat();
                        break;

                    case 2:
                        ShareManager.getInstance().shareToMoments();
                        break;
                    case 3:
                        ShareManager.getInstance().shareViaWeibo();
                        break;
                }
            }
        });
    }

    private ShareAdapter adapter;

    /**
     * Throwables from show are only printed, so a failed show leaves the caller with no error.
     */
    public void show() {
        try{
            if(dialog!=null){
                dialog.show();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
