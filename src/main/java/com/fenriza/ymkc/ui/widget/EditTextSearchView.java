/*
 * Builds a search box as a FrameLayout holding one single-line EditText that the constructor fully
 * configures; pages reach the input through getEditText to attach their own text or action
 * listeners and filter their lists.
 */
package com.fenriza.ymkc.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenriza.commoncore.util.DisplayUtils;
import com.fenriza.ymkc.R;

/**
 * 搜索框：单行输入框，输入内容由页面监听后过滤列表
 */
public class EditTextSearchView extends FrameLayout {

    private final EditText editText;

    public EditTextSearchView(Context context) {
        this(context, null);
    }

    public EditTextSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One value pads all four sides of the input, so changing it here changes the whole inner
        // spacing.
        int padding = DisplayUtils.dp2px(10);
        editText = new EditText(context);
        editText.setHint(R.string.search_hint);
        editText.setSingleLine();
        // Puts a search action key on the soft keyboard; reacting to that key is up to whoever
        // listens on the EditText.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setBackgroundColor(Color.parseColor("#F2F2F2"));
        editText.setPadding(padding, padding, padding, padding);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
