// Stand-in for MagicIndicator (net.lucode.hackware, served only by JitPack): what a navigator
// inside a MagicIndicator is told about the pager.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageSelected(int position);
}
