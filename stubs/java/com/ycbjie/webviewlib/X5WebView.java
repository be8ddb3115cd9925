// Stand-in for YCWebView (com.ycbjie.webviewlib, served only by JitPack): the X5 WebView that
// layouts declare, with JavaScript and DOM storage switched on.
package com.ycbjie.webviewlib;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
