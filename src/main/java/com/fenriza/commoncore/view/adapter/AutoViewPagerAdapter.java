/*
 * FragmentPagerAdapter whose list of fragments can be swapped at run time. setFragments and
 * updateFragments remove old fragments from the FragmentManager in a transaction, run pending
 * transactions, install the new list and call notifyDataSetChanged. That override stores the
 * current count in pendingRefreshCount, which getItemPosition then spends answering POSITION_NONE,
 * so the pager rebuilds its pages instead of reusing cached fragments. Page titles come from
 * titleArray, else titles, else an empty string.
 */
package com.fenriza.commoncore.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.fenriza.commoncore.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * describe : 可替换fragment数据源的ViewPager适配器，刷新时移除旧的fragment
 */

public class AutoViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stays null until a list is given; getCount treats null as zero pages.
     */
    private List<BaseFragment> fragments;
    private List<String> titles;
    private String[] titleArray;
    private FragmentManager fragmentManager;
    /**
     * Number of getItemPosition calls that must still answer POSITION_NONE after the last refresh;
     * notifyDataSetChanged sets it to the page count.
     */
    private int pendingRefreshCount = 0;

    public AutoViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                                String[] titleArray) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titleArray = titleArray;
    }

    public AutoViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }


    public AutoViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                                List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Leaves fragments null, so the pager shows no pages until setFragments or updateFragments
     * supplies a list.
     */
    public AutoViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void setFragments(List<BaseFragment> fragments) {
        if (this.fragments != null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f:this.fragments){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Running the removal at once takes the old fragments out of the manager before the
            // pager asks for the new ones.
            fragmentManager.executePendingTransactions();
            // This empties the old list object itself; if the new list is that same object, it is
            // empty when assigned below.
            this.fragments.clear();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        if (fragments != null)
            return fragments.size();
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Left empty so the base class never detaches fragments when pages scroll off; fragments are
     * removed only in setFragments and updateFragments.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //重写父类方法
    }

    /**
     * With 3 fragments, the first 3 calls after a refresh return POSITION_NONE; later calls answer
     * POSITION_NONE for fragments no longer in the list and otherwise fall back to the default.
     */
    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        if (fragments == null || !fragments.contains(object)) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleArray wins when both title sources are set, and each source must have an entry for
        // every position.
        if (titleArray != null)
            return titleArray[position];
        else if (titles != null)
            return titles.get(position);
        else{
            return "";
        }
    }

    /**
     * 更新fragment，先删除旧的，再设置新的数据源
     */
    public void updateFragments(List<BaseFragment> fragments,List<BaseFragment> removeOldList1,List<BaseFragment> removeOldList2) {
        // Each removal list gets its own commit; executePendingTransactions below runs both before
        // the pager is notified.
        if (removeOldList1 != null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : removeOldList1){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }

        if (removeOldList2 != null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : removeOldList2){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }

        this.fragments = fragments;
        fragmentManager.executePendingTransactions();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is taken before the super call because the base notify makes the ViewPager
        // call getItemPosition for its current items.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }
}
