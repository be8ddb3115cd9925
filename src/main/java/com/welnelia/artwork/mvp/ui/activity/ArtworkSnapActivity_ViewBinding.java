/*
 * ButterKnife binding for the snap screen. It finds the progress bar, label and web view by id,
 * assigns them to the activity, and routes clicks on the WeChat icon and on the cancel text to
 * onShare2Wechat and onCancel. The clicked views are kept in fields so unbind can remove their
 * listeners.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.welnelia.artwork.R;

public class ArtworkSnapActivity_ViewBinding implements Unbinder {
    private ArtworkSnapActivity target;

    /**
     * Held only so unbind can detach this view's click listener.
     */
    private View viewWechat;

    private View viewCancel;

    @UiThread
    public ArtworkSnapActivity_ViewBinding(ArtworkSnapActivity target) {
        // Without an explicit source view, lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArtworkSnapActivity_ViewBinding(final ArtworkSnapActivity target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view_edit, "field 'webView'", WebView.class);
        // findRequiredView throws if the id is missing; the quoted text names the bound method in
        // that error.
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onShare2Wechat'");
        viewWechat = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not call
        // onShare2Wechat twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShare2Wechat(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        viewCancel = view;
        // The cancel click goes through the same debouncing, so onCancel and its release run once
        // per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtworkSnapActivity target = this.target;
        // Guards against a second unbind; target is cleared next, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.tvLabel = null;
        target.webView = null;

        // Detaching the listeners drops the click paths into the activity once its view fields are
        // cleared.
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
