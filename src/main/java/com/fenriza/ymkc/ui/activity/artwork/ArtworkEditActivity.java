/*
 * Loads an artwork's first page into a single text editor, lets the user open a text attribute
 * panel or insert tables picked in ArtworkTableTemplateActivity, and saves the result in the
 * background. loadContent fills mContentEt from the file path of the bean passed under
 * "extra_data". The title bar's complete action leads to saveArtwork, which writes mContentLl and
 * mContentEt through ArtworkFileUtils.bindBean, posts the saved bean on RxBus and closes. A table
 * picked from the template screen comes back through onActivityResult and is appended to
 * mContentLl as a CellEditor. A global layout listener on the decor view measures the keyboard for
 * the text attribute panel, and onDestroy detaches it.
 */
package com.fenriza.ymkc.ui.activity.artwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welnelia.artwork.bean.ArtworkPageBean;
import com.welnelia.artwork.bean.ArtworkTextBean;
import com.welnelia.artwork.bean.ArtworkTypeBean;
import com.welnelia.artwork.dialog.action.ArtworkFileUtils;
import com.welnelia.artwork.dialog.action.SpanEditor;
import com.welnelia.database.bean.ArtworkBean;
import com.fenriza.commoncore.base.BaseActivity;
import com.fenriza.commoncore.f.StateListener;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.commoncore.util.KeyboardUtils;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.ToastUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkComponentBar;
import com.fenriza.ymkc.artwork.ArtworkTitleBar;
import com.fenriza.ymkc.artwork.table.ArtworkTableAttributeLayout;
import com.fenriza.ymkc.artwork.text.ArtworkTextAttributeLayout;
import com.fenriza.ymkc.util.IntentHelper;
import com.fenriza.ymkc.table.bean.TableBean;
import com.fenriza.ymkc.table.draw2.TableDefaults;
import com.fenriza.ymkc.table.widget.CellEditor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * 画板编辑
 */
@Deprecated
public class ArtworkEditActivity extends BaseActivity {
    private static final String TAG = ArtworkEditActivity.class.getSimpleName();

    @BindView(R.id.artwork_ll)
    LinearLayout mArtworkLl;
    @BindView(R.id.title_bar)
    ArtworkTitleBar mTitleBar;
    @BindView(R.id.content_et)
    EditText mContentEt;
    @BindView(R.id.component_bar)
    ArtworkComponentBar mComponentBar;
    @BindView(R.id.text_attribute_layout)
    ArtworkTextAttributeLayout mTextAttributeLayout;
    @BindView(R.id.content_ll)
    LinearLayout mContentLl;
    @BindView(R.id.table_attribute_layout)
    ArtworkTableAttributeLayout mTableAttributeLayout;

    /**
     * -1 means no baseline has been measured yet. The first global layout stores the gap between
     * the decor height and the visible frame, and later gaps are compared against that stored
     * value.
     */
    private int baseLayoutHeight = -1;//基线布局的高度
    /**
     * Holds the keyboard height from the last layout in which the gap grew past the baseline; it
     * is not cleared when the gap shrinks again.
     */
    private int keyboardHeight;//键盘的高度
    /**
     * Starts as the bean from the intent and is replaced by the bean bindBean returns after a
     * successful save. It is null when the intent carries none, and then loadContent shows
     * nothing.
     */
    private ArtworkBean artwork;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Request code that onActivityResult matches to recognise the table returned by the template
     * picker.
     */
    private static final int REQUEST_TABLE_TEMPLATE = 101;

    @Override
    protected int createViewLayoutId() {
        return R.layout.aw_activity_artwork_edit;
    }

    @Override
    public void initData() {
        loadContent();
    }

    /**
     * Only the first page is read. Each "text" entry replaces the editor text, so with several
     * text entries the last one that builds a non-null spannable is the one shown. Entries of any
     * other type are skipped here.
     */
    private void loadContent() {
        Intent intent = getIntent();
        if (intent != null) {
            artwork = intent.getParcelableExtra("extra_data");
        }
        if (artwork != null && !TextUtils.isEmpty(artwork.getFilePath())) {
            List<ArtworkPageBean> list = ArtworkFileUtils.loadPages(artwork.getFilePath());
            ArtworkPageBean contentBean = null;
            if (list != null && list.size() > 0) {
                contentBean = list.get(0);
            }
            if (contentBean == null) return;
            if (contentBean.contentList == null || contentBean.contentList.size() == 0)
                return;
            for (int i = 0, size = contentBean.contentList.size(); i < size; i++) {
                ArtworkTypeBean bean = contentBean.contentList.get(i);
                if (bean == null) continue;
                if ("text".equals(bean.type)) {
                    ArtworkTextBean textBean = JsonUtils.fromJson(bean.content, ArtworkTextBean.class);
                    final SpannableStringBuilder builder = SpanEditor.buildSpannable(textBean);
                    if (builder != null) {
                        mContentEt.setText(builder);
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {
        // complete_tv saves only when isSdcardPermission() is true; grantSdcardWrite also starts a
        // save when it is called with a granted result.
        mTitleBar.setMyOnClickListener(new ValueCallback2() {
            @Override
            public void onValue(int type, Object data) {
                switch (type) {
                    case R.id.complete_tv:
                        if (isSdcardPermission()) {
                            saveArtwork();
                        }
                        break;
                }
            }
        });
        mComponentBar.setMyOnClickListener(new ValueCallback2() {
            @Override
            public void onValue(int type, Object data) {
                switch (type) {
                    // The text panel is pointed at mContentEt before it is used. The keyboard
                    // opens only when the panel reports itself hidden, and the component bar stays
                    // hidden until the panel's complete action brings it back.
                    case R.id.component_text_iv:
                        mTextAttributeLayout.setVisibility(View.VISIBLE);
                        mTextAttributeLayout.setCurrentEditText(mContentEt);
                        if (mTextAttributeLayout.isPanelHidden()) {
                            KeyboardUtils.showKeyboard(mContext, mContentEt);//弹出键盘
                        }
                        mComponentBar.setVisibility(View.GONE);
                        break;
                    case R.id.component_table_iv:
                        // The chosen table arrives in onActivityResult under
                        // REQUEST_TABLE_TEMPLATE.
                        IntentHelper.startActivityForResult(ArtworkEditActivity.this, ArtworkTableTemplateActivity.class, REQUEST_TABLE_TEMPLATE);
                        break;
                }
            }
        });
        // 文字和表格的属性栏共用：完成时收起键盘并恢复组件栏
        ValueCallback2 attributeListener = new ValueCallback2() {
            @Override
            public void onValue(int type, Object data) {
                switch (type) {
                    case R.id.complete_iv:
                        // Leaving text or table editing brings back the component bar that was
                        // hidden when it opened.
                        KeyboardUtils.hideKeyboardForced(mContext, mContentEt);
                        mComponentBar.setVisibility(View.VISIBLE);
                        break;
                    case R.id.keyboard_iv:
                        KeyboardUtils.showKeyboard(mContext, mContentEt);
                        break;
                    // Style, align and add close the keyboard but leave the component bar hidden,
                    // unlike complete_iv.
                    case R.id.style_iv:
                    case R.id.align_iv:
                    case R.id.component_add_iv:
                        KeyboardUtils.hideKeyboardForced(mContext, mContentEt);
                        break;
                }
            }
        };
        mTextAttributeLayout.setMyOnClickListener(attributeListener);
        mTableAttributeLayout.setMyOnClickListener(attributeListener);
    }

    private void saveArtwork() {
        // Both the success consumer and the error consumer hide the loading indicator, so every
        // outcome clears it.
        showLoading(TAG);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // This runs off the main thread. The returned bean replaces artwork, so the posted
                // event carries the bean returned by bindBean; null means it was not saved.
                ArtworkBean saved = ArtworkFileUtils.bindBean(mContext, mContentLl, mContentEt, artwork);
                // Throwing here sends a failed save to the error consumer instead of posting the
                // event and closing.
                if (saved == null) {
                    throw new IOException("artwork not saved");
                }
                artwork = saved;
                // The disposal check keeps it from emitting to a subscriber that is already gone.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(TAG);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //通知画板已保存
                        RxBus.getInstance().post(30001, artwork);
                        hideLoading();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    // On error the activity stays open with its content, so the user can tap
                    // complete again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.print(TAG, "---save artwork error==" + throwable);
                        hideLoading();
                    }
                });
    }

    @Override
    public void grantSdcardWrite(boolean isGrant) {
        if (isGrant) {
            saveArtwork();
        } else {
            ToastUtils.show(R.string.artwork_not_grant_save);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only the text attribute layout receives keyboard changes; the table attribute layout is
        // not registered.
        setKeyboardListener(mTextAttributeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 键盘监听
     */
    public void setKeyboardListener(final StateListener listener) {
        // For example, with a 2000 px decor view and a 1900 px visible frame, the first layout
        // sets the baseline to 100. When the keyboard widens the gap to 900, keyboardHeight
        // becomes 800 and the listener gets (true, 800). When the gap falls back to 100, it gets
        // (false, 800).
        final View decorView = getWindow().getDecorView();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                decorView.getWindowVisibleDisplayFrame(r);

                final int visibleHeight = r.bottom - r.top;

                final int heightDifference = decorView.getHeight() - visibleHeight;
                LogUtils.print(TAG, "---keyboardHeight==" + heightDifference);

                // The first callback only records the baseline and notifies nobody.
                if (baseLayoutHeight == -1) {
                    baseLayoutHeight = heightDifference;
                    return;
                }

                boolean hasChange = false;

                if (baseLayoutHeight == heightDifference) {
                    hasChange = false;
                } else {
                    // A gap smaller than the baseline also reports false and leaves keyboardHeight
                    // unchanged.
                    if (heightDifference > baseLayoutHeight) {
                        keyboardHeight = heightDifference - baseLayoutHeight;
                        hasChange = true;
                    } else {
                        hasChange = false;
                    }
                }

                if (listener != null) {
                    listener.onStateChanged(hasChange, keyboardHeight);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of the picker adds nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TABLE_TEMPLATE:
                if (data == null) return;
                TableBean value = data.getParcelableExtra("extra_data");
                // The bean's selection is reset before a view is built from it.
                TableDefaults.resetSelection(value);
                addTableView(value);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before super.onDestroy stops layout callbacks from reaching this
        // activity and its text panel once it is destroyed.
        if (keyboardLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        super.onDestroy();
    }

    private void addTableView(TableBean tableBean) {
        if (tableBean == null) return;
        // Each returned table becomes a new CellEditor, appended after the existing children of
        // mContentLl at its wrap-content size.
        CellEditor cellEditor = new CellEditor(this);
        cellEditor.setData(tableBean);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLl.addView(cellEditor, params);

        // As with the text icon, inserting a table swaps the component bar for an attribute panel.
        // The keyboard opens on mContentEt only when that panel is hidden.
        mComponentBar.setVisibility(View.GONE);
        mTableAttributeLayout.setVisibility(View.VISIBLE);
        if (mTableAttributeLayout.isPanelHidden()) {
            KeyboardUtils.showKeyboard(mContext, mContentEt);
        }
    }

}
