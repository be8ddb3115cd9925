/*
 * Toolbar under a text editor that switches a panel area between a keyboard placeholder and the
 * style, arrangement and add-component panels, and moves an underline beneath the chosen tab. It
 * holds the three panel layouts inflated from its layout resource and passes both the focused
 * EditText and the click listener on to them, so the owner wires only this view. Binding an
 * EditText also hooks its selection action mode and its clicks so that the style and arrangement
 * panels refresh. onStateChanged, given the soft-keyboard state, grows the placeholder to at least
 * the reported keyboard height.
 */
package com.fenriza.ymkc.artwork.text;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.f.StateListener;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 文字--属性布局
 */
public class ArtworkTextAttributeLayout extends LinearLayout implements View.OnClickListener, StateListener {
    private static final String TAG = ArtworkTextAttributeLayout.class.getSimpleName();
    private FrameLayout underLineLayout;                            //下划线
    private ImageView keyboardIv;                                   //键盘
    private ImageView styleIv;                                      //样式
    private ImageView alignIv;                                      //排列
    private ImageView componentAddIv;                               //添加组件
    private ImageView completeIv;                                   //完成
    private View keyboardBlankView;                                 //键盘占位View

    private ArtworkTextStyleLayout textStyleLayout;                 //文字--样式布局
    private ArtworkTextArrayLayout textArrayLayout;                 //文字--排列布局
    private ArtworkTextAddComponentLayout textAddComponentLayout;   //文字--添加组件布局

    /**
     * Delayed show of the style panel, kept so that a later showPanel can cancel it before it
     * runs.
     */
    private Runnable pendingShow;                                   //排程运行对象
    /**
     * Id of the last tab tapped, starting at the keyboard tab; the complete button never changes
     * it.
     */
    private int selectedId;                                         //当前点击id
    private EditText currentEditText;                               //当前获取焦点EditText
    private ValueCallback2 clickListener;                           //监听事件

    public ArtworkTextAttributeLayout(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTextAttributeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTextAttributeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.artwork_text_attribute, this);
        underLineLayout = (FrameLayout) findViewById(R.id.under_line_fl);
        keyboardIv = (ImageView) findViewById(R.id.keyboard_iv);
        styleIv = (ImageView) findViewById(R.id.style_iv);
        alignIv = (ImageView) findViewById(R.id.align_iv);
        componentAddIv = (ImageView) findViewById(R.id.component_add_iv);
        completeIv = (ImageView) findViewById(R.id.complete_iv);
        keyboardBlankView = findViewById(R.id.keyboard_blank_view);

        textStyleLayout = (ArtworkTextStyleLayout) findViewById(R.id.text_style_ll);
        textArrayLayout = (ArtworkTextArrayLayout) findViewById(R.id.text_array_ll);
        textAddComponentLayout = (ArtworkTextAddComponentLayout) findViewById(R.id.text_add_component_ll);

        initDefaults();
        setListeners();
    }

    private void initDefaults() {
        // The keyboard tab starts as the selected tab.
        selectedId = R.id.keyboard_iv;
    }

    private void setListeners() {
        keyboardIv.setOnClickListener(this);
        styleIv.setOnClickListener(this);
        alignIv.setOnClickListener(this);
        componentAddIv.setOnClickListener(this);
        completeIv.setOnClickListener(this);
    }

    /**
     * 还原按钮图标
     */
    private void resetIcons() {
        keyboardIv.setImageResource(R.mipmap.artwork_keyboard_normal);
        styleIv.setImageResource(R.mipmap.artwork_style_normal);
        alignIv.setImageResource(R.mipmap.artwork_align_normal);
        componentAddIv.setImageResource(R.mipmap.artwork_add_normal);
    }

    /**
     * 设置下划线位置
     *
     * @param id
     */
    private void setUnderLinePosition(int id) {
        // The cast requires the underline's parent to be a RelativeLayout. Old ALIGN_LEFT and
        // ALIGN_RIGHT rules are removed where removeRule exists (API 17+); below that, addRule
        // overwrites the same verbs anyway.
        RelativeLayout.LayoutParams alignLayoutParams = (RelativeLayout.LayoutParams) underLineLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alignLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            alignLayoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
        }
        // Aligning both edges to the tapped button stretches the underline to exactly that
        // button's width.
        alignLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, id);
        alignLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        underLineLayout.setLayoutParams(alignLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Complete leaves the underline and selectedId on the current tab.
        if (v.getId() != R.id.complete_iv) {
            selectedId = v.getId();
            setUnderLinePosition(v.getId());
        }

        // The listener hears every tap, complete included, before the panels change.
        if (clickListener != null) {
            clickListener.onValue(v.getId(), null);
        }

        switch (v.getId()) {
            case R.id.keyboard_iv:
                showPanel(keyboardBlankView);
                resetIcons();
                keyboardIv.setImageResource(R.mipmap.artwork_keyboard_selected);
                break;
            case R.id.style_iv:
                showPanel(textStyleLayout);
                resetIcons();
                styleIv.setImageResource(R.mipmap.artwork_style_selected);
                break;
            case R.id.align_iv:
                showPanel(textArrayLayout);
                resetIcons();
                alignIv.setImageResource(R.mipmap.artwork_align_selected);
                break;
            case R.id.component_add_iv:
                showPanel(textAddComponentLayout);
                resetIcons();
                componentAddIv.setImageResource(R.mipmap.artwork_add_selected);
                break;
            case R.id.complete_iv:
                // Complete hides the whole toolbar and leaves the panel visibilities and icons as
                // they were.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置焦点EditText
     *
     * @param editText
     */
    public void setCurrentEditText(EditText editText) {
        // editText must not be null, since it is dereferenced directly below. Each call installs a
        // new action mode callback and a new click subscription on the given EditText.
        currentEditText = editText;
        textStyleLayout.setCurrentEditText(editText);
        textArrayLayout.setCurrentEditText(editText);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true lets the selection action mode start; onPrepareActionMode
                // refreshes both panels from the new selection and returns false, meaning the menu
                // was not changed.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                LogUtils.log(TAG, "------onPrepareActionMode==" + editText.getSelectionStart() + ",,end==" + editText.getSelectionEnd());
                textStyleLayout.onStyleChanged();
                textArrayLayout.onStyleChanged();
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // RxView.clicks sets the EditText's click listener, and throttleFirst passes only the
        // first click in each one-second window; for example, taps at 0.0s, 0.4s and 1.2s refresh
        // the panels at 0.0s and 1.2s.
        RxView.clicks(editText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object value) throws Exception {
                textStyleLayout.onSelectionChanged();
                textArrayLayout.onSelectionChanged();
            }
        });
    }

    /**
     * Stored here and handed to all three panels, so a tap anywhere in the toolbar reaches one
     * listener with the tapped view's id.
     */
    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;
        textStyleLayout.setMyOnClickListener(clickListener);
        textArrayLayout.setMyOnClickListener(clickListener);
        textAddComponentLayout.setMyOnClickListener(clickListener);
    }

    /**
     * 展示对应Panel
     */
    private void showPanel(final View view) {
        if (view == null) {
            return;
        }
        // A style panel still waiting to appear is cancelled, so it cannot show up over the newly
        // chosen panel.
        if (pendingShow != null) {
            removeCallbacks(pendingShow);
        }
        // flag is read before anything is hidden and records whether the keyboard placeholder was
        // showing.
        final boolean flag = keyboardBlankView.getVisibility() == VISIBLE;
        if (keyboardBlankView != view) {
            keyboardBlankView.setVisibility(GONE);
        }
        if (textStyleLayout != view) {
            textStyleLayout.setVisibility(GONE);
        }
        if (textArrayLayout != view) {
            textArrayLayout.setVisibility(GONE);
        }
        if (textAddComponentLayout != view) {
            textAddComponentLayout.setVisibility(GONE);
        }
        // Every other case shows the panel at once; only a switch from the visible keyboard
        // placeholder to the style panel is delayed, by 20 ms through postDelayed on this view.
        if (!flag || view != textStyleLayout) {
            view.setVisibility(VISIBLE);
        } else {
            pendingShow = new Runnable() {
                @Override
                public void run() {
                    try {
                        view.setVisibility(VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if (pendingShow != null) {
                this.removeCallbacks(pendingShow);
            }
            postDelayed(pendingShow, 20);
        }
    }

    /**
     * 判断面板是否都已隐藏
     *
     * @return
     */
    public boolean isPanelHidden() {
        // The keyboard placeholder is not counted, so a toolbar showing only the placeholder still
        // reports hidden.
        if (textStyleLayout.getVisibility() != VISIBLE && textArrayLayout.getVisibility() != VISIBLE
                && textAddComponentLayout.getVisibility() != VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onStateChanged(boolean isSoftKeyboardShowing, int softKeyboardHeight) {
        // The placeholder only grows: a hidden keyboard or a smaller height changes nothing. For
        // example, a 600px placeholder becomes 700px for a 700px keyboard, and a later 650px
        // keyboard leaves it at 700px. The cast requires the placeholder's parent to be a
        // LinearLayout.
        if (isSoftKeyboardShowing && keyboardBlankView.getHeight() < softKeyboardHeight) {
            LayoutParams alignLayoutParams = (LayoutParams) keyboardBlankView.getLayoutParams();
            alignLayoutParams.height = softKeyboardHeight;
            keyboardBlankView.setLayoutParams(alignLayoutParams);
        }
    }
}
