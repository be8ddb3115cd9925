package com.fenriza.ymkc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.ui.activity.MainActivity;
import com.fenriza.ymkc.ui.activity.SplashActivity;
import com.google.gson.Gson;
import com.fenriza.ymkc.backend.BackendServer;

import androidx.recyclerview.widget.RecyclerView;

import app.database.ArtworkCooperateRepository;

import com.welnelia.artwork.e.ArtworkWebViewKit;
import com.welnelia.artwork.mvp.ui.fragment.RecentProjectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Robolectric is the app's host: the manifest's Application starts, activities are started from
 * the Intents the app sends, the main looper is idled and the io threads are waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        // No bus subscribers left over from the last test's screens.
        Field bus = RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().saveUserInfo(null);
    }

    @After
    public void tearDownApp() {
        server.stop();
    }

    /** A user the backend knows, kept on the device as a login leaves it. */
    protected BackendServer.User loginAs(String phone) {
        BackendServer.User user = server.register(phone);
        Map<String, Object> info = server.view(user, user);
        info.put("token", user.token);
        UserManager.getInstance().saveUserInfo(JsonUtils.fromJson(new Gson().toJson(info), UserInfoBean.class));
        return user;
    }

    /** The main screen as a logged-in user reaches it from the launcher. */
    protected MainActivity openMain(String phone) {
        loginAs(phone);
        grantStartPermissions();
        return follow(launch(SplashActivity.class), MainActivity.class);
    }

    protected void grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Clicks and lets the main looper run what the click posted (ButterKnife re-enables clicks that way). */
    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Idles the main looper until the condition holds, giving background threads time to run. */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start another one and starts it as the system would. */
    protected Activity next(Activity from) {
        return startNext(from).get();
    }

    /** As next(), giving the controller of the activity it started. */
    protected ActivityController<? extends Activity> startNext(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Activity activity = next(from);
        if (!expected.isInstance(activity)) {
            fail("started " + activity.getClass().getName() + ", expected " + expected.getName());
        }
        return expected.cast(activity);
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts and hints on screen, in layout order. */
    protected static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                out.add(tv.getText().toString());
            } else if (tv.getHint() != null) {
                out.add(tv.getHint().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a tab of the main screen and gives that tab's page (tabs share view ids). */
    protected View openTab(MainActivity main, int tab, Class<? extends androidx.fragment.app.Fragment> page) {
        click(main.findViewById(tab));
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Drags the list up past its end and lets go, as a user asks for the next page. */
    protected void pushToLoadMore(View refreshLayout) {
        long t = android.os.SystemClock.uptimeMillis();
        int[] ys = {300, 250, 0, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Lays the list out tall enough for every row and returns the row showing the text. */
    protected static View rowWithText(androidx.recyclerview.widget.RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new java.util.ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The recent projects list (artwork tab, page 0) of the main screen. */
    protected RecyclerView recentProjects(MainActivity main) {
        return fragment(main, RecentProjectFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /** Opens the recent projects row's operations sheet and picks an operation. */
    protected void sheet(RecyclerView list, String title, int operation) throws InterruptedException {
        Thread.sleep(1100);
        click(row(list, R.id.title_tv, title).findViewById(R.id.operate_iv));
        click(ShadowDialog.getLatestDialog().findViewById(operation));
    }

    /** Lays the list out and returns the row whose view textId shows text, or null. */
    protected static View row(RecyclerView list, int textId, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Empties the device's files and transfer lists: external storage, pointed at the folder
     * StorageConstants took for this run, and the upload and download records.
     */
    protected void freshStorage() {
        java.io.File dir = new java.io.File(com.fenriza.commoncore.constants.StorageConstants.ROOT_DIR).getParentFile();
        com.fenriza.commoncore.util.FileUtils2.deleteDir(dir.getPath());
        dir.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        new app.database.DownloadRecordRepository(app).daoSession.getDownloadRecordBeanDao().deleteAll();
        new app.database.UploadRecordRepository(app).daoSession.getUploadRecordBeanDao().deleteAll();
    }

    /** The first fragment of the class shown by the activity, its own or nested. */
    protected static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> cls) {
        java.util.ArrayDeque<androidx.fragment.app.Fragment> queue = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!queue.isEmpty()) {
            androidx.fragment.app.Fragment f = queue.poll();
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            queue.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The cloud page of the Files tab, its list showing the root folders. */
    protected View openCloud(MainActivity main) {
        click(main.findViewById(R.id.tab_file_tv));
        click(main.findViewById(R.id.cloud_disk_rl));
        View page = fragment(main, com.fenriza.ymkc.ui.fragment.FileCloudFragment.class).getView();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> rowWithText(list, "图片") != null);
        return page;
    }

    /** The artwork web page's WebView in an artwork screen. */
    protected static android.webkit.WebView artworkWeb(Activity activity) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.web_view_edit)).getView();
    }

    /** The bridge the artwork web page calls. */
    protected static ArtworkWebViewKit.JsBridge artworkPage(Activity activity) {
        return (ArtworkWebViewKit.JsBridge) shadowOf(artworkWeb(activity)).getJavascriptInterface("YmKcJsInterface");
    }

    /** No artworks on the device (the database outlives a test). */
    protected void clearArtworks() {
        new ArtworkCooperateRepository(app).deleteAllArpInfos();
    }

    /** An app (such as a share target's client) installed on the device. */
    protected void install(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The text of the TextView with this id in the view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays the list out and gives the row at this adapter position. */
    protected static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The label (tv_label) of the row at this adapter position. */
    protected static String label(RecyclerView list, int position) {
        return text(item(list, position), R.id.tv_label);
    }
}
