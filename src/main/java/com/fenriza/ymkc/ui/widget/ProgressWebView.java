/*
 * Wraps a WebView with a horizontal ProgressBar placed at its top-left corner. Every
 * WebChromeClient passed to setWebChromeClient, including the plain one set in the constructor, is
 * wrapped. The wrapper first feeds onProgressChanged to showProgress and then forwards that and
 * the other overridden callbacks to the given client. The bar is visible while progress is below
 * 100 and hidden at 100.
 */
package com.fenriza.ymkc.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenriza.commoncore.util.DisplayUtils;

/**
 * 顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a flat bar rather than a spinner; a max of 100 matches the 0
        // to 100 range that onProgressChanged reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView is an AbsoluteLayout, so these params are width, height, x and y: full width,
        // height from DisplayUtils.dp2px(2), at position (0, 0).
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(2), 0, 0));
        // Installs a wrapper before any page client is set, so the bar tracks progress from the
        // first load; this call goes through the override below, after progressBar is assigned.
        setWebChromeClient(new WebChromeClient());
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        // For example 45 shows the bar at 45%, and 100 hides it until a later value below 100
        // shows it again.
        progressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    //进度由本控件显示，其余回调交给页面设置的 WebChromeClient
    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only the callbacks overridden in this anonymous class reach client, and any other
        // WebChromeClient callback gets the base class behaviour, so forwarding another one means
        // adding an override here.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return client.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return client.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return client.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return client.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                client.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return client.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                client.onPermissionRequest(request);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                client.onPermissionRequestCanceled(request);
            }
        });
    }
}
