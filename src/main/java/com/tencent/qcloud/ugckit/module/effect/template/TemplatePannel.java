/*
 * A sliding panel whose ViewPager pages are fragments chosen by a numeric type.
 * initClassificationData stores the type, rebuilds mFragments, and refreshes the adapter, which
 * reads that list on every call. Item listeners are passed into the fragments only when they are
 * created, so the setters must run before initClassificationData. The host context must be a
 * FragmentActivity, because init casts it. Both the cancel and complete buttons only slide the
 * panel away.
 */
package com.tencent.qcloud.ugckit.module.effect.template;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.effect.motion.TCMotionFragment;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.tencent.qcloud.ugckit.module.effect.template.bgm.MusicTemplateFragment;
import com.tencent.qcloud.ugckit.module.effect.template.paster.PasterTemplateFragment;
import com.tencent.qcloud.ugckit.module.effect.template.subtitle.SubtitleTemplateFragment;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.view.widget.AutoTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TemplatePannel extends LinearLayout implements ITemplatePannel, View.OnClickListener {
    /**
     * The cast in init throws ClassCastException if the view is inflated with a context that is
     * not a FragmentActivity.
     */
    private FragmentActivity                mContext;
    private ArrayList<BaseFragment>         mFragments;
    private AutoTabLayout                   mAutoTabLayout;
    private ViewPager                       mViewPager;
    /**
     * There are always two titles; a type with one page shows only the first, and a third page
     * would have no title.
     */
    private String[]                        mTitles;
    private int                             mType;
    /**
     * Set once in init and not changed anywhere else in this class.
     */
    private int                             currentTab;
    private PasterTemplateFragment          mPasterFragment;
    private PasterTemplateFragment          mPasterFragment1;
    private SubtitleTemplateFragment        mSubtitleTemplateFragment;
    private SubtitleTemplateFragment        mSubtitleTemplateFragment1;
    private TemplatePagerAdapter            mPagerAdapter;
    private ImageView                       mIvCancel;
    private ImageView                       mIvComplete;
    private TextView                        mTvTitle;
    private OnSubtitleItemClickListener mOnSubtitleItemClickListener;
    private OnPasterItemClickListener   mOnPasterItemClickListener;
    private OnTabChangedListener        mOnTabChangedListener;
    private OnMotionItemClickListener   mOnMotionItemClickListener;
    private OnMusicItemClickListener         mMusicTemplateListenr;
    private TCMotionFragment                 mTcMotionFragment;
    private MusicTemplateFragment            mMusicTemplateFragment;
    private TCMotionFragment                 mTcMotionFragment1;

    public TemplatePannel(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TemplatePannel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplatePannel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void enterAnimator() {
        ObjectAnimator animatorY  = ObjectAnimator.ofFloat(this, "translationY", this.getHeight(), 0);
        AnimatorSet    animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(400);
        animatorSet.play(animatorY);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                TemplatePannel.this.setClickable(true);
                TemplatePannel.this.setFocusable(true);
                TemplatePannel.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void exitAnimator() {
        ObjectAnimator animatorY  = ObjectAnimator.ofFloat(this, "translationY", 0, this.getHeight());
        AnimatorSet    animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(200);
        animatorSet.play(animatorY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Unlike RecordPannel, the exit here also makes the panel unclickable and
                // unfocusable once it is hidden.
                TemplatePannel.this.setClickable(false);
                TemplatePannel.this.setFocusable(false);
                TemplatePannel.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void init(@NonNull Context context) {
        mContext = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_template_select, this);
        mAutoTabLayout = findViewById(R.id.auto_tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mIvCancel = findViewById(R.id.iv_cancel_template);
        mIvComplete = findViewById(R.id.iv_complete_template);
        mTvTitle = findViewById(R.id.tv_title_template);
        mIvCancel.setOnClickListener(this);
        mIvComplete.setOnClickListener(this);
        currentTab = TAB_ANIMATED_PASTER;
        mFragments = new ArrayList<>();
        mTitles = new String[]{"基础", "其他"};
        // The adapter reads the mFragments field on each call, not a copy, so it sees the list
        // that initPatserAndSubtitleData swaps in.
        mPagerAdapter = new TemplatePagerAdapter(mContext.getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Tabs are built from the adapter's page titles, so they follow mTitles and the page
        // count.
        mAutoTabLayout.setupWithViewPager(mViewPager);
    }

    private void initPatserAndSubtitleData() {
        mFragments.clear();
        // The cleared list is replaced by a new one; until a known type fills it, the pager has no
        // pages.
        mFragments = new ArrayList<>();
        // 1: 音乐, 2: 动效, 5: 贴纸, 6: 字幕
        switch (mType) {
        case 1:
            // Music uses a single page, so only the first title is shown.
            mMusicTemplateFragment = MusicTemplateFragment.newInstance(0);
            mMusicTemplateFragment.setMusicTemplateListenr(mMusicTemplateListenr);
            mFragments.add(mMusicTemplateFragment);
           break;
        case 2:
            // Both motion pages are separate instances that report through the same listener.
            mTcMotionFragment = TCMotionFragment.newInstance();
            mTcMotionFragment1 = TCMotionFragment.newInstance();
            mTcMotionFragment.setMotionItemClickListener(mOnMotionItemClickListener);
            mTcMotionFragment1.setMotionItemClickListener(mOnMotionItemClickListener);
            mFragments.add(mTcMotionFragment);
           mFragments.add(mTcMotionFragment1);
            break;
        case 6:
            mSubtitleTemplateFragment = SubtitleTemplateFragment.newInstance(0);
            mSubtitleTemplateFragment1 = SubtitleTemplateFragment.newInstance(1);
            mSubtitleTemplateFragment.setOnSubtitleTemplateListener(mOnSubtitleItemClickListener);
            mSubtitleTemplateFragment1.setOnSubtitleTemplateListener(mOnSubtitleItemClickListener);
            mFragments.add(mSubtitleTemplateFragment);
            mFragments.add(mSubtitleTemplateFragment1);
            break;
        case 5:
            // Type 5 builds a still-paster page and an animated-paster page, each carrying mType.
            mPasterFragment = PasterTemplateFragment.newInstance(mType, PasterTemplateFragment.TYPE_CHILD_VIEW_PASTER);
            mPasterFragment1 = PasterTemplateFragment.newInstance(mType, PasterTemplateFragment.TYPE_CHILD_VIEW_ANIMATED_PASTER);
            mPasterFragment.setmOnPasterItemClickListener(mOnPasterItemClickListener);
            mPasterFragment1.setmOnPasterItemClickListener(mOnPasterItemClickListener);
            mFragments.add(mPasterFragment);
            mFragments.add(mPasterFragment1);
            break;
        }
        // Because getItemPosition returns POSITION_NONE, every existing page is dropped and
        // recreated from the new list.
        mPagerAdapter.notifyDataSetChanged();
        // One label style, a white background with grey text, is applied to the tabs.
        ArrayList<AutoTabLayout.LabelProperties> labelPropertie = new ArrayList<>();
        AutoTabLayout.LabelProperties            labelProperty  = new AutoTabLayout.LabelProperties();
        labelProperty.backgroundColor = Color.WHITE;
        labelProperty.textColor = ContextCompat.getColor(getContext(), R.color.color_chat_999999);
        labelPropertie.add(labelProperty);
        mAutoTabLayout.setLabelProperties(labelPropertie);
    }

    @Override
    public void dismiss() {
        this.post(new Runnable() {
            @Override
            public void run() {
                exitAnimator();
            }
        });
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Only types 1, 2, 5 and 6 rebuild the pages; any other value is stored in mType, but the
     * pages stay as they were.
     */
    public void initClassificationData(int type) {
        this.mType = type;
        switch (mType) {
        case 5:
        case 6:
        case 2:
        case 1:
            initPatserAndSubtitleData();
            break;
        }

    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Both buttons only dismiss the panel and report no result to any listener.
        if (v.getId() == R.id.iv_cancel_template) {
           dismiss();
        }
        if (v.getId() == R.id.iv_complete_template) {
            dismiss();
        }
    }

    @Override
    public void setOnAddClickListener(OnAddClickListener listener) {

    }

    public void setOnMotionItemClickListener(OnMotionItemClickListener listener) {
        this.mOnMotionItemClickListener = listener;
    }

    public void setOnMusicTemplateListener(OnMusicItemClickListener listener){
        this.mMusicTemplateListenr = listener;
    }

    public void setOnPasterItemClickListener(OnPasterItemClickListener listener) {
        this.mOnPasterItemClickListener = listener;
    }

    public void setOnSutitleItemClickListener(OnSubtitleItemClickListener listener) {
        this.mOnSubtitleItemClickListener = listener;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.mOnTabChangedListener = listener;
    }

    @Override
    public void setTemplateInfoList(List<TCPasterInfo> list) {
    }

    @Override
    public void show() {
        this.post(new Runnable() {
            @Override
            public void run() {
                enterAnimator();
            }
        });
    }

    public class TemplatePagerAdapter extends FragmentStatePagerAdapter {
        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is read from the list, so it is 0 before any known type has been
            // loaded.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions are mapped straight into the two-entry mTitles, so position 2 or higher
            // would throw.
            return mTitles[position];
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged replace every page instead of keeping
         * the old fragments.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // 告知ViewPager每个条目都要进行更新
            return POSITION_NONE;
        }
    }
}
