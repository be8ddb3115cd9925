/*
 * Hosts a two-page screen, with local files at index 0 and the cloud disk at index 1, in a
 * ViewPager under a tab bar styled in code, plus a badge with the number of transfers. Tab taps
 * and page swipes both end in updateTabs, which restyles the two headers. Tab taps also post the
 * chosen index on RxBus code 20001 so the child pages can react. The fragment registers with RxBus
 * in initView and unregisters in onDestroy; while registered it recounts the badge from the upload
 * and download repositories on transfer events, or sets it straight from a code 20010 count.
 * isAvailable forwards to whichever page is showing.
 */
package com.fenriza.ymkc.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.database.DownloadRecordRepository;
import app.database.UploadRecordRepository;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.download.EventBusRegistry;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.f.Validator;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.activity.cloud.FileTransferActivity;
import com.fenriza.ymkc.ui.activity.publish.PublishSelectActivity;
import com.fenriza.ymkc.util.IntentHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileFragment extends BaseFragment implements Validator {

  private static final String TAG = "FileFragment";
  @BindView(R.id.local_tv) TextView mLocalTv;
  @BindView(R.id.local_line_view) View mLocalLineView;
  @BindView(R.id.local_rl) RelativeLayout mLocalRl;
  @BindView(R.id.cloud_disk_tv) TextView mCloudDiskTv;
  @BindView(R.id.cloud_disk_line_view) View mCloudDiskLineView;
  @BindView(R.id.cloud_disk_rl) RelativeLayout mCloudDiskRl;
  @BindView(R.id.search_iv) ImageView mSearchIv;
  @BindView(R.id.tab_bar_ll) LinearLayout mTabBarLl;
  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.uploads_iv) RelativeLayout mUploadsIv;
  @BindView(R.id.uploading_count_tv) TextView mUploadCountTv;

  /**
   * Adapter over the fragments list; page positions follow that list's order.
   */
  private AutoViewPagerAdapter pagerAdapter;
  private List<BaseFragment> fragments;

  @Override
  public void initData() {
    // The add order fixes the page indexes that the tab handlers, updateTabs and the 20001 event
    // all assume: 0 is the local page, built with isSelectFolder false so its operate menu and
    // file opening work, and 1 is the cloud page.
    fragments = new ArrayList<>();
    fragments.add(FileLocalFragment.newInstance(false));
    fragments.add(new FileCloudFragment());

    pagerAdapter = new AutoViewPagerAdapter(getChildFragmentManager(), fragments);
    // Swipes reach updateTabs only through this listener, so the tab styling follows the pager
    // even without a tap.
    mViewPager.addOnPageChangeListener(pageChangeListener);
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setCurrentItem(0);
    // Fills the badge once at start; later changes arrive through the two RxBus subscribers below.
    refreshTransferCount();
  }

  @Override
  public void initListener() {
    // throttleFirst passes the first tap and drops any further taps within one second. Each tab
    // handler restyles the tabs, moves the pager and posts its index on 20001; FileLocalFragment
    // resets to its category root and reloads only when it receives 0.
    RxView.clicks(mLocalRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        updateTabs(0);
        mViewPager.setCurrentItem(0);
        RxBus.getDefault().post(20001, 0);
      }
    });

    RxView.clicks(mCloudDiskRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        updateTabs(1);
        mViewPager.setCurrentItem(1);
        RxBus.getDefault().post(20001, 1);
      }
    });
    RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        IntentHelper.startActivity(getActivity(), PublishSelectActivity.class);
        ToastUtils.show("待开发");
      }
    });

    // Opens the transfer list screen from the badge area.
    RxView.clicks(mUploadsIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        FileTransferActivity.start(getContext());
      }
    });
  }

  @Override
  protected int createViewLayoutId() {
    return R.layout.fragment_file;
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    // Subscribers start receiving events only from here. Events can still arrive after unbind has
    // nulled the views, so each handler that touches a view checks it for null first.
    RxBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RxBus.getDefault().unregister(this);
  }

  /**
   * Only page selection matters here; the two scroll callbacks are left empty.
   */
  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
      updateTabs(index);
    }
  };

  /**
   * Looks up the page at the current index through the adapter and returns that page's own
   * isAvailable. Gives false before initData has built the adapter, or when that page is not a
   * Validator. For example, on page 0 the answer comes from FileLocalFragment.isAvailable.
   */
  @Override
  public boolean isAvailable() {
    if (pagerAdapter != null && mViewPager != null) {
      Fragment currentFragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
      if (currentFragment != null && currentFragment instanceof Validator) {
        return ((Validator) currentFragment).isAvailable();
      }
    }
    return false;
  }

  /**
   * Any index other than 0 or 1 leaves both tabs as they are.
   */
  private void updateTabs(int index) {
    switch (index) {
      case 0: // 本地文件
        styleTab(mLocalTv, mLocalLineView, true);
        styleTab(mCloudDiskTv, mCloudDiskLineView, false);
        break;
      case 1: // 云盘
        styleTab(mLocalTv, mLocalLineView, false);
        styleTab(mCloudDiskTv, mCloudDiskLineView, true);
        break;

      default:
        break;
    }
  }

  /**
   * Every EventSubscriber event triggers a full recount on the main thread; the event's contents
   * are not read.
   */
  @Subscribe(observeOnThread = EventThread.MAIN)
  public void onTransferUpdated(EventBusRegistry.EventSubscriber eventSubscriber) {
    refreshTransferCount();
  }

  /**
   * The badge shows pending uploads plus downloads: with 2 pending uploads and 3 downloads it
   * shows "5", and a total of 0 hides it with GONE. The early return covers calls made after
   * unbind has cleared the view. The repository queries run on the calling thread, which is the
   * main thread when called from the subscriber.
   */
  private void refreshTransferCount() {
    if (mUploadCountTv == null) return;
    int uploadCount = new UploadRecordRepository(getContext()).getPendingUploadCount();
    int downloadCount = new DownloadRecordRepository(getContext()).getDownloadCount();
    int tranfers = uploadCount + downloadCount;
    String cnt = String.valueOf(tranfers);
    LogUtils.log(TAG, "refreshTranfsCount:" + cnt);
    mUploadCountTv.setVisibility(tranfers > 0 ? View.VISIBLE : View.GONE);
    mUploadCountTv.setText(cnt);
  }

  /**
   * Takes the posted count as is, without querying; the next EventSubscriber event replaces it
   * with a recount from both repositories.
   */
  @Subscribe(code = 20010, observeOnThread = EventThread.MAIN)
  public void onUploadCountEvent(int count) {
    if (mUploadCountTv != null) {
      mUploadCountTv.setText("" + count);
      mUploadCountTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * A selected tab gets 20sp bold text in color_333333 with its underline VISIBLE. An unselected
   * tab gets 16sp normal text in color_666666 with its underline INVISIBLE, so the line keeps its
   * space and the tab does not shift. The two-argument getColor exists only from API 23, so below
   * that the text color stays as the layout set it.
   */
  private void styleTab(TextView textView, View bottonline, boolean isSelected) {
    if (textView == null || bottonline == null) return;
    if (isSelected) {
      textView.setTextSize(20f);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        textView.setTextColor(getResources().getColor(R.color.color_333333, null));
      }
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      bottonline.setVisibility(View.VISIBLE);
    } else {
      textView.setTextSize(16f);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        textView.setTextColor(getResources().getColor(R.color.color_666666, null));
      }
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      bottonline.setVisibility(View.INVISIBLE);
    }
  }
}
