/*
 * Lets the user enter a title, description and URL for a picked file and sends them to the server
 * through ContentPublishPresenter. initView reads the "url" intent extra, shows it as an image and
 * creates the presenter. The publish button checks the title and calls the presenter. onSuccess
 * handles the publish response: it shows the server's message and closes the screen when the
 * server reports success.
 */
package com.fenriza.ymkc.ui.activity.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.RefreshView;
import com.fenriza.ymkc.presenter.ContentPublishPresenter;

public class PublishDetailActivity extends BaseActivity implements RefreshView {

    private ContentPublishPresenter presenter;

    @BindView(R.id.image_view)
    ImageView mImageView;

    @BindView(R.id.title_et)
    EditText mTitleEt;

    @BindView(R.id.desc_et)
    EditText mDescEt;

    @BindView(R.id.title_url)
    EditText mEtUrl;

    @Override
    public void initView(Bundle bundle) {
        // This extra is only used for the preview image; the URL that gets published is read from
        // mEtUrl instead.
        final String url = getIntent().getStringExtra("url");
        // The activity is passed in as the presenter's view, so publish responses come back
        // through onSuccess.
        presenter = new ContentPublishPresenter(this);
        ImageLoader.getInstance().loadImage(url, mImageView);
    }

    @OnClick(R.id.close_tv)
    void onCloseClick(View view) {
        finish();
    }

    @OnClick(R.id.publish_tv)
    void onPublishClick(View view) {
        if (mTitleEt != null && mDescEt != null && presenter != null) {
            final String title = mTitleEt.getText().toString().trim();
            final String desc = mDescEt.getText().toString().trim();
            final String url = mEtUrl.getText().toString().trim();
            // Only the title is required. An empty description or URL is sent as an empty string
            // after trimming.
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(R.string.publish_titl_empty);
                return;
            }
            if (presenter != null) presenter.publish(1, title, desc, url);
        }
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_publish_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onSuccess(String url, Object data, int num) {
        super.onSuccess(url, data, num);
        // hideLoading runs for every response, before the URL is checked.
        hideLoading();
        if (url.equals("/api/pubContent/pub")) {
            // The cast assumes the publish response arrives as HttpResultBase. The message is
            // shown either way, and the screen stays open on failure so the user can try again.
            final HttpResultBase result = (HttpResultBase) data;
            ToastUtils.showToast(result.getMessage());
            if (result.isSuccess() == true) finish();
        }
    }

}
