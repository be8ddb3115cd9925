// Stand-in for the TUIKit demo's Menu: the "+" popup of the message pages; its action opens the app's add-friend page through the BridgeManager hook.
package com.tencent.qcloud.tim.demo.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenriza.ymkc.R;
import com.tencent.qcloud.tim.demo.BridgeManager;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    /** Request code the add-friend page is started with. */
    private static final int REQUEST_ADD_FRIEND = 1;

    private final Activity activity;
    private final View attachView;
    private PopupWindow window;

    /** type: 1 for the contact and group pages, 2 for the conversation page; both offer adding a friend. */
    public Menu(Activity activity, View attachView, int type) {
        this.activity = activity;
        this.attachView = attachView;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** Shows the actions at the top right of the page (the attached view). */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction addFriend = new PopMenuAction();
        addFriend.setActionName(activity.getString(R.string.tim_add_friend));
        addFriend.setActionClickListener((position, data) -> {
            if (BridgeManager.sInstance != null) {
                BridgeManager.sInstance.startTimContactAdds(activity, true, REQUEST_ADD_FRIEND);
            }
        });
        actions.add(addFriend);
        PopDialogAdapter adapter = new PopDialogAdapter();
        adapter.setDataSource(actions);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            hide();
            actions.get(position).getActionClickListener().onActionClick(position, null);
        });
        int width = (int) (160 * activity.getResources().getDisplayMetrics().density);
        window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        attachView.getLocationInWindow(location);
        window.showAtLocation(attachView, Gravity.TOP | Gravity.END, 0, location[1]);
    }

    public void hide() {
        if (window != null) {
            window.dismiss();
        }
    }
}
