/*
 * Shows the transfer list as two ViewPager pages, with DownloadsFragment at position 0 and
 * UploadsFragment at 1. Tapping a tab header and swiping both go through selectTab, which
 * highlights one header and dims the other. A tap also moves the pager, and a tap on the first
 * header additionally posts event 20001 with the value 0 on RxBus. finish calls
 * EventBusRegistry.EventSubscriber.register before the page closes.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.localfile.fileexplorer.download.EventBusRegistry;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.view.adapter.AutoViewPagerAdapter;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.ui.fragment.cloud.DownloadsFragment;
import com.fenriza.ymkc.ui.fragment.cloud.UploadsFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileTransferActivity extends BaseActivity {
    @BindView(R.id.already_tv)
    TextView mAlreadyTv;

    @BindView(R.id.already_line_view)
    View mAlreadyLineView;

    @BindView(R.id.already_rl)
    RelativeLayout mAlreadyRl;

    @BindView(R.id.not_tv)
    TextView mNotTv;

    @BindView(R.id.not_line_view)
    View mNotLineView;

    @BindView(R.id.not_rl)
    RelativeLayout mNotRl;

    @BindView(R.id.title_bar)
    Titlebar mTitleBar;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    /**
     * Only positions 0 and 1 change anything. ViewPager does not call onPageSelected for the page
     * shown first, so the headers look as the layout defines them until a tab is tapped or swiped.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                setTabStyle(mAlreadyTv, mAlreadyLineView, true);
                setTabStyle(mNotTv, mNotLineView, false);
                break;
            case 1:
                setTabStyle(mAlreadyTv, mAlreadyLineView, false);
                setTabStyle(mNotTv, mNotLineView, true);
                break;
        }
    }

    @Override
    public void finish() {
        // Posts the transfer event on finish(), so the Files tab refreshes its transfer count. If
        // the activity is destroyed without finish(), this line does not run.
        EventBusRegistry.EventSubscriber.register();
        super.finish();
    }

    @Override
    public void initListener() {
        RxView.clicks(mAlreadyRl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                selectTab(0);
                // When the page actually changes, setCurrentItem fires onPageSelected, which runs
                // selectTab again with the same position; the repeat has no further effect.
                mViewPager.setCurrentItem(0);
                // Only the first header posts this event; tapping the second one, or swiping to
                // either page, does not.
                RxBus.getInstance().post(20001, Integer.valueOf(0));
            }
        });
        RxView.clicks(mNotRl).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                selectTab(1);
                mViewPager.setCurrentItem(1);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the headers in step when the user swipes rather than taps.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_uploads;
    }

    /**
     * Starts the page with no extras; nothing in this class reads the intent.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, FileTransferActivity.class);
        context.startActivity(it);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.attachActivity(this);
        mTitleBar.setTitle(R.string.cloud_disk_transfer_list);
        // The right button shows an icon with no text, and its click handler is empty.
        mTitleBar.setRightButton(ContextCompat.getDrawable(this, R.mipmap.file_upload_more), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The order of these adds fixes the page indices that selectTab's cases 0 and 1 refer to;
        // swapping them would swap the header highlighting.
        List<BaseFragment> list = new ArrayList<>();
        list.add(DownloadsFragment.newInstance());
        list.add(UploadsFragment.newInstance());
        mViewPager.setAdapter(new AutoViewPagerAdapter(getSupportFragmentManager(), list));
    }

    private void setTabStyle(TextView tv, View lv, boolean isSelect) {
        // Returns without change if either view is not bound.
        if (tv == null || lv == null) {
            return;
        }

        if (isSelect) {
            tv.setTextColor(getResources().getColor(R.color.color_1082ff));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lv.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(getResources().getColor(R.color.color_666666));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // INVISIBLE rather than GONE keeps the underline's space, so switching tabs does not
            // shift the header layout.
            lv.setVisibility(View.INVISIBLE);
        }
    }
}
