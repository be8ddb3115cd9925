package com.fenriza.commoncore.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 跟随 ViewPager 的标签栏，文字、背景和指示条的颜色由 LabelProperties 设置（取第一项）
 */
public class AutoTabLayout extends TabLayout {

    /**
     * 标签样式，颜色为 0 表示不设置：normalColor/selectColor 为未选中/选中文字色，
     * textColor 为两种状态共用的文字色
     */
    public static class LabelProperties {
        public int normalColor;
        public int selectColor;
        public int textColor;
        public int backgroundColor;
        public int indicatorColor;
    }

    public AutoTabLayout(Context context) {
        super(context);
    }

    public AutoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelProperties(ArrayList<LabelProperties> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        LabelProperties properties = list.get(0);
        if (properties.normalColor != 0 || properties.selectColor != 0) {
            setTabTextColors(properties.normalColor, properties.selectColor);
        } else if (properties.textColor != 0) {
            setTabTextColors(properties.textColor, properties.textColor);
        }
        if (properties.backgroundColor != 0) {
            setBackgroundColor(properties.backgroundColor);
        }
        if (properties.indicatorColor != 0) {
            setSelectedTabIndicatorColor(properties.indicatorColor);
        }
    }
}
