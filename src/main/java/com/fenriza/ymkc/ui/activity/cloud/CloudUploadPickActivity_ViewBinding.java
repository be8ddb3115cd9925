/*
 * Attaches the nine view fields of CloudUploadPickActivity to views found by id in a source view
 * and releases them in unbind. The activity uses these fields in initListener, so they must be
 * bound before that runs.
 */
package com.fenriza.ymkc.ui.activity.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenriza.ymkc.R;

public class CloudUploadPickActivity_ViewBinding implements Unbinder {
    private CloudUploadPickActivity target;

    @UiThread
    public CloudUploadPickActivity_ViewBinding(CloudUploadPickActivity target) {
        // Searches the window's decor view, which holds the content only after the activity's
        // layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudUploadPickActivity_ViewBinding(CloudUploadPickActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not found or the view is not an instance of
        // the given class, and names the field in the message.
        target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
        target.mLogoTv = Utils.findRequiredViewAsType(source, R.id.logo_tv, "field 'mLogoTv'", TextView.class);
        target.mWordLl = Utils.findRequiredViewAsType(source, R.id.word_ll, "field 'mWordLl'", LinearLayout.class);
        target.mPictureLl = Utils.findRequiredViewAsType(source, R.id.picture_ll, "field 'mPictureLl'", LinearLayout.class);
        target.mMusicLl = Utils.findRequiredViewAsType(source, R.id.music_ll, "field 'mMusicLl'", LinearLayout.class);
        target.mVideoLl = Utils.findRequiredViewAsType(source, R.id.video_ll, "field 'mVideoLl'", LinearLayout.class);
        target.mOtherLl = Utils.findRequiredViewAsType(source, R.id.other_ll, "field 'mOtherLl'", LinearLayout.class);
        target.mAddLl = Utils.findRequiredViewAsType(source, R.id.add_ll, "field 'mAddLl'", LinearLayout.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudUploadPickActivity target = this.target;
        // Nulling target before the fields means a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoIv = null;
        target.mLogoTv = null;
        target.mWordLl = null;
        target.mPictureLl = null;
        target.mMusicLl = null;
        target.mVideoLl = null;
        target.mOtherLl = null;
        target.mAddLl = null;
        target.mCloseIv = null;
    }
}
