// Stand-in for YCWebView (com.ycbjie.webviewlib, served only by JitPack): page loading events.
package com.ycbjie.webviewlib;

public interface InterWebListener {

    void hindProgressBar();

    void showErrorView(int type);

    void showTitle(String title);

    void startProgress(int newProgress);
}
