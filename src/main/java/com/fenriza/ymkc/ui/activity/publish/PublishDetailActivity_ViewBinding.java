/*
 * Connects PublishDetailActivity's annotated fields and click handlers to views in its layout, in
 * ButterKnife's binder shape. The constructors find the image view, the three text fields and the
 * two buttons by id, and attach debounced click listeners that call onCloseClick and
 * onPublishClick. unbind reverses all of this: it clears the fields and listeners and drops the
 * target, so a second unbind fails.
 */
package com.fenriza.ymkc.ui.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class PublishDetailActivity_ViewBinding implements Unbinder {
    private PublishDetailActivity target;

    private View closeView;
    private View publishView;

    @UiThread
    public PublishDetailActivity_ViewBinding(PublishDetailActivity target) {
        // Searching from the window's decor view covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishDetailActivity_ViewBinding(PublishDetailActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // has another type, so a layout mismatch shows up at bind time.
        target.mImageView = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'mImageView'", ImageView.class);
        target.mTitleEt = Utils.findRequiredViewAsType(view, R.id.title_et, "field 'mTitleEt'", EditText.class);
        target.mDescEt = Utils.findRequiredViewAsType(view, R.id.desc_et, "field 'mDescEt'", EditText.class);
        target.mEtUrl = Utils.findRequiredViewAsType(view, R.id.title_url, "field 'mEtUrl'", EditText.class);

        closeView = Utils.findRequiredView(view, R.id.close_tv, "method 'onCloseClick'");
        // The debouncing listener ignores clicks that come too close together, so a fast double
        // tap on publish does not send two requests.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
        publishView = Utils.findRequiredView(view, R.id.publish_tv, "method 'onPublishClick'");
        publishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPublishClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishDetailActivity target = this.target;
        // The target field also works as the bound flag. It is nulled right away, so calling
        // unbind twice throws instead of quietly repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTitleEt = null;
        target.mDescEt = null;
        target.mEtUrl = null;

        // Removing the listeners means the views no longer reach the activity through the
        // anonymous listener classes.
        closeView.setOnClickListener(null);
        closeView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
