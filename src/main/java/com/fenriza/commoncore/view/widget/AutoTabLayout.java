package com.fenriza.commoncore.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 随页面切换文字颜色的标签栏：第 i 页选中时使用第 i 组颜色，组数不足时用最后一组
 */
public class AutoTabLayout extends TabLayout {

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
        if (labelProperties == null || labelProperties.isEmpty()) return;
        LabelProperties properties = labelProperties.get(Math.min(position, labelProperties.size() - 1));
        setTabTextColors(properties.normalColor, properties.selectedColor);
        setSelectedTabIndicatorColor(properties.selectedColor);
    }

    /**
     * 标签颜色（ARGB）
     */
    public static class LabelProperties {
        public int normalColor;
        public int selectedColor;
    }
}
