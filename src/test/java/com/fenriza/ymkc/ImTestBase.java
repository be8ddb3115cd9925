package com.fenriza.ymkc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.ymkc.backend.BackendServer;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.fragment.MessageFragment;
import com.tencent.imsdk.LocalImServer;
import com.tencent.qcloud.tim.demo.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The IM pages' tests: each starts from a new IM cloud, and the pages it opens are closed after it. */
public abstract class ImTestBase extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void newIm() {
        LocalImServer.get().reset();
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
    }

    /** A backend user whose IM account exists: the IM makes it at the user's first sign-in. */
    protected BackendServer.User imUser(String phone) {
        BackendServer.User user = server.register(phone);
        TUIKit.login(user.id, GenerateTestUserSig.genTestUserSig(user.id), null);
        TUIKit.unInit();
        return user;
    }

    /** The main screen of a user signed in to the backend and the IM. */
    protected MainActivity openMainIm(String phone) {
        MainActivity main = openMain(phone);
        String id = server.getUser(phone).id;
        waitUntil(() -> id.equals(LocalImServer.get().getLoginUser()));
        return main;
    }

    /** Shows the Messages tab and gives its view. */
    protected View openMessages(MainActivity main) {
        return openTab(main, R.id.tab_message_tv, MessageFragment.class);
    }

    /** Starts the page the app started, as next() does, and closes it after the test. */
    protected Activity open(Activity from) {
        ActivityController<? extends Activity> page = startNext(from);
        opened.add(page);
        return page.get();
    }

    /** Lays the view out on a phone-sized screen and gives its texts. */
    protected static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    protected static List<String> texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

    /** Taps row i of a contact or group list. */
    protected void tapRow(ContactListView list, int i) {
        texts(list);
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        click(((ViewGroup) rows.getChildAt(i)).getChildAt(1));
    }

    /** The first view showing this text. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
