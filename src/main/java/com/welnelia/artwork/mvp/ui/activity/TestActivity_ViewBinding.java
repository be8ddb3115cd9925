/*
 * Attaches a click listener to btn_test that forwards taps to TestActivity.onTestClick, and keeps
 * the button so unbind can remove that listener. unbind can run only once, because it nulls the
 * target first.
 */
package com.welnelia.artwork.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnelia.localfile.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View testButton;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if btn_test is absent, naming onTestClick in the message.
        view = Utils.findRequiredView(source, R.id.btn_test, "method 'onTestClick'");
        testButton = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one doClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This captures the constructor parameter rather than the field, so nulling the
                // field in unbind does not affect it. Removing the listener is what stops the
                // calls.
                target.onTestClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        testButton.setOnClickListener(null);
        testButton = null;
    }
}
