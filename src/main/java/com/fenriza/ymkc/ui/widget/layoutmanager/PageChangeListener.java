package com.fenriza.ymkc.ui.widget.layoutmanager;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface PageChangeListener {

    /**
     * 有页面滑出屏幕
     *
     * @param hasIntercept {@code true} 向后翻（页面从上/左边滑出），{@code false} 向前翻
     * @param position     滑出页面的位置
     */
    void onPageRelease(boolean hasIntercept, int position);

    /**
     * 停稳在新的一页
     *
     * @param position 页面位置
     * @param isBottom 是否最后一页
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 第一次排好有内容的页面
     */
    void onInitComplete();
}
