// Stand-in for MagicIndicator (net.lucode.hackware, served only by JitPack): the mark drawn under
// the selected tab title; it gets the bounds of every title and the selected index.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageSelected(int position);
}
