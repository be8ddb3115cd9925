// Stand-in for JsWebView's ProgressBarWebView (com.tamic, served only by JitPack): a plain WebView.
package com.tamic.jswebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ProgressBarWebView extends WebView {

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
