/*
 * Runs a profile form with a user name field and a signature field, each paired with a clear icon
 * that is shown only while its field holds non-blank text. Clicks on the avatar, the clear icons
 * and both buttons are throttled to one per second. A clear icon empties its field, and that
 * change fires the text watcher, which hides the icon again. The talk-later button routes to this
 * class's pause() from PlaybackView.
 */
package com.fenriza.ymkc.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.commoncore.view.widget.Titlebar;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.filelist.view.PlaybackView;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * description: 个人资料
 */

public class PersonalInfoActivity extends BaseActivity implements PlaybackView {

    @BindView(R.id.title_bar)
    Titlebar mTitleBar;
    @BindView(R.id.head_iv)
    MyCircleImageView mHeadIv;
    @BindView(R.id.head_fl)
    FrameLayout mHeadFl;
    @BindView(R.id.user_name_et)
    EditText mUserNameEt;
    @BindView(R.id.user_name_clear_iv)
    ImageView mUserNameClearIv;
    @BindView(R.id.signature_et)
    EditText mSignatureEt;
    @BindView(R.id.signature_clear_iv)
    ImageView mSignatureClearIv;
    @BindView(R.id.complete_btn)
    Button mCompleteBtn;
    @BindView(R.id.talk_later_btn)
    Button mTalkLaterBtn;

    @Override
    protected int createViewLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both fields need a hint in the layout, since getHint() is dereferenced; the hint is
        // redrawn at size 12 through EditTextUtils.
        EditTextUtils.setHintWithTextSize(mUserNameEt, mUserNameEt.getHint().toString(), 12);
        EditTextUtils.setHintWithTextSize(mSignatureEt, mSignatureEt.getHint().toString(), 12);
    }

    @Override
    public void initData() {
        mTitleBar.setBackFinish(this);
    }

    @Override
    public void initListener() {
        RxView.clicks(mHeadIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
        RxView.clicks(mUserNameClearIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Setting empty text emits a textChanges event, so the visibility watcher below
                // hides this icon with no extra code.
                mUserNameEt.setText("");
            }
        });
        RxView.clicks(mSignatureClearIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mSignatureEt.setText("");
            }
        });
        // RxBinding's textChanges emits the current text on subscribe, so the icon's visibility is
        // correct before any typing. Trimming makes whitespace-only input count as empty: "   "
        // hides the icon and " a" shows it.
        RxTextView.textChanges(mUserNameEt).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(mUserNameEt.getText().toString().trim())) {
                    mUserNameClearIv.setVisibility(View.GONE);
                } else {
                    mUserNameClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same rule as the user name watcher, applied to the signature field and its clear icon.
        RxTextView.textChanges(mSignatureEt).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(mSignatureEt.getText().toString().trim())) {
                    mSignatureClearIv.setVisibility(View.GONE);
                } else {
                    mSignatureClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        RxView.clicks(mCompleteBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
        RxView.clicks(mTalkLaterBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The tap calls this class's own PlaybackView pause() override below.
                pause();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
