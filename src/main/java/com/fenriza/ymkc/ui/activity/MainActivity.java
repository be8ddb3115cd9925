/*
 * Main screen hosting five tab fragments in one container; each fragment is created on its first
 * visit and afterwards only hidden or shown, so its state survives tab switches. The selected tab
 * is saved with the instance state. On recreation, fragments restored by the system are found
 * again by tag, so they are reused instead of added twice. The screen also listens on the event
 * bus for logout, checks the app version once, and lets the visible tab handle back first.
 */
package com.fenriza.ymkc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.bridge.AppBridgeManager;
import com.fenriza.ymkc.filelist.view.ActivityView;
import com.fenriza.ymkc.presenter.MainPresenter;
import com.fenriza.ymkc.ui.fragment.ArtworkFragment;
import com.fenriza.ymkc.ui.fragment.FileFragment;
import com.fenriza.ymkc.ui.fragment.MessageFragment;
import com.fenriza.ymkc.ui.fragment.MineFragment;
import com.fenriza.ymkc.ui.fragment.video.VideoFragment;

/**
 * 主界面：图稿、文件、视频、消息、我的五个标签页
 */
public class MainActivity extends BaseActivity implements ActivityView {

    private static final String TAB_TAG = "tab";
    /**
     * Index matches tab order and createFragment: 0 artwork, 1 file, 2 video, 3 message, 4 mine.
     */
    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabViews;
    /**
     * -1 means no tab is shown yet, so the first switchTab call is never skipped.
     */
    private int currentTab = -1;
    private MainPresenter presenter;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        registRxBus();
        tabViews = new TextView[]{findViewById(R.id.tab_artwork_tv), findViewById(R.id.tab_file_tv),
                findViewById(R.id.tab_video_tv), findViewById(R.id.tab_message_tv), findViewById(R.id.tab_mine_tv)};
        //重建时取回系统恢复的标签页，回到原来的标签
        for (int i = 0; i < fragments.length; i++) {
            // Tags are "tab" plus the index, for example "tab2" for video; on a fresh start
            // nothing is found and the slot stays null.
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_TAG + i);
        }
        // On recreation currentTab is still -1, so switchTab runs and hides every restored tab
        // except the saved one.
        switchTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(TAB_TAG));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_TAG, currentTab);
    }

    @Override
    public void initData() {
        //版本检查
        presenter = new MainPresenter(this);
        presenter.checkVersion();
    }

    @Override
    public void initListener() {
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new ArtworkFragment();
            case 1:
                return new FileFragment();
            case 2:
                return VideoFragment.newInstance();
            case 3:
                return new MessageFragment();
            default:
                // Any index other than 0 to 3 yields the mine tab.
                return new MineFragment();
        }
    }

    public void switchTab(int index) {
        // Tapping the current tab again does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_container_fl, fragments[index], TAB_TAG + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets a switch go through even after state was saved, and
        // executePendingTransactions applies it at once instead of later.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        currentTab = index;
        //视频页只在显示时播放
        if (fragments[2] != null) {
            ((VideoFragment) fragments[2]).setPlayerActive(index == 2);
        }
        for (int i = 0; i < tabViews.length; i++) {
            // The chosen tab is colored and all others are reset, so exactly one label is
            // highlighted.
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.color_1082ff : R.color.color_999999));
        }
    }

    /**
     * 退出登录（或登录失效）后回到登录页
     */
    @Subscribe(code = 30021, observeOnThread = EventThread.MAIN)
    public void onLoginStateChanged(boolean loginStatus) {
        // Only false leads to the login page; a true value is ignored.
        if (!loginStatus) {
            AppBridgeManager.getInstance().startLoginActivity(this);
        }
    }

    //当前页能处理返回（如返回上级目录）时交给它处理
    @Override
    public void onBackPressed() {
        // Before any tab is shown, currentTab is -1 and the tab check is skipped.
        Fragment fragment = currentTab >= 0 ? fragments[currentTab] : null;
        // A true isAvailable consumes the press, so the activity stays open.
        if (fragment instanceof Validator && ((Validator) fragment).isAvailable()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unRegisterRxBus();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
