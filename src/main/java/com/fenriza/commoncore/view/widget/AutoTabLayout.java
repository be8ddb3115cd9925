/*
 * Extends the Material TabLayout so that selecting a tab restyles the whole bar: text colours,
 * indicator and background come from a list of LabelProperties indexed by tab position. A listener
 * registered in the constructor reapplies the style on every selection. setLabelProperties applies
 * it at once to the current tab, or to position 0 when getSelectedTabPosition reports -1.
 */
package com.fenriza.commoncore.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟随 ViewPager 的标签栏：第 i 页选中时使用第 i 组颜色，组数不足时用最后一组
 */
public class AutoTabLayout extends TabLayout {

    /**
     * 标签样式（ARGB），颜色为 0 表示不设置：normalColor/selectColor 为未选中/选中文字色，
     * textColor 为两种状态共用的文字色
     */
    public static class LabelProperties {
        public int normalColor;
        public int selectColor;
        public int textColor;
        public int backgroundColor;
        public int indicatorColor;
    }

    /**
     * An empty list, or a null passed to setLabelProperties, leaves the bar's styling untouched.
     */
    private List<LabelProperties> labelProperties = new ArrayList<>();

    public AutoTabLayout(Context context) {
        this(context, null);
    }

    public AutoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                applyLabelProperties(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setLabelProperties(ArrayList<LabelProperties> labelProperties) {
        this.labelProperties = labelProperties;
        applyLabelProperties(Math.max(getSelectedTabPosition(), 0));
    }

    private void applyLabelProperties(int position) {
        if (labelProperties == null || labelProperties.isEmpty()) {
            return;
        }
        // Positions past the end reuse the last entry: with 2 entries, tab 3 uses index 1.
        LabelProperties properties = labelProperties.get(Math.min(position, labelProperties.size() - 1));
        if (properties.normalColor != 0 || properties.selectColor != 0) {
            ColorStateList current = getTabTextColors();
            // When only normalColor is set, the bar keeps its current selected colour: it is read
            // from the existing state list for the selected state, falling back to that list's
            // default colour. With no state list, select stays 0.
            int select = properties.selectColor != 0 || current == null ? properties.selectColor
                    : current.getColorForState(SELECTED_STATE_SET, current.getDefaultColor());
            setTabTextColors(properties.normalColor, select);
        } else if (properties.textColor != 0) {
            setTabTextColors(properties.textColor, properties.textColor);
        }
        if (properties.indicatorColor != 0 || properties.selectColor != 0) {
            // indicatorColor takes priority; otherwise the indicator follows selectColor.
            setSelectedTabIndicatorColor(properties.indicatorColor != 0 ? properties.indicatorColor : properties.selectColor);
        }
        if (properties.backgroundColor != 0) {
            setBackgroundColor(properties.backgroundColor);
        }
    }
}
