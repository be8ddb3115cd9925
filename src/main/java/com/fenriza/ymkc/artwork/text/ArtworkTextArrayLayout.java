/*
 * Paragraph-formatting panel that keeps its alignment and bullet buttons in step with the bound
 * EditText and applies alignment, bullet, indent and checkbox edits to that EditText's text.
 * setCurrentEditText binds the editor; until then refreshSpans and insertCheckBox return early.
 * Button state is kept by tagging an ImageView with the shared selectedTag object. refreshSpans
 * reads the uniform span over the selection and tags the matching button, and a click on a tagged
 * button turns that style off instead of on. After each click, the tapped view id is forwarded to
 * the optional ValueCallback2.
 */
package com.fenriza.ymkc.artwork.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelia.artwork.dialog.action.SelectionHelper;
import com.welnelia.artwork.dialog.action.SpanEditor;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.span.CustomAlignmentSpan;
import com.fenriza.ymkc.artwork.span.IndentFirstMarginSpan;
import com.fenriza.ymkc.artwork.span.IndentMarginSpan;
import com.fenriza.ymkc.artwork.span.SymbolBulletSpan;
import com.fenriza.ymkc.artwork.span.SymbolSeqnoBulletSpan;
import com.fenriza.ymkc.artwork.span.SelectableImageSpan;

/**
 * 文字--排列布局
 */
public class ArtworkTextArrayLayout extends LinearLayout implements View.OnClickListener, ArtworkTextStyleListener {
    private ImageView alignLeftIv;              //左对齐
    private ImageView alignMiddleIv;            //居中对齐
    private ImageView alignRightIv;             //右对齐
    private ImageView alignTwoIv;               //两端对齐
    private ImageView pointOneIv;               //有序项目符
    private ImageView pointTwoIv;               //无序项目符
    private ImageView pointThreeIv;             //自动编号
    private ImageView pointFourIv;              //复选框
    private ImageView indentLeftIv;             //减左缩进
    private ImageView indentRightIv;            //增左缩进
    private ImageView indentFirstRightIv;       //增首行缩进
    private ImageView indentFirstLeftIv;        //减首行缩进

    /**
     * Shared marker: a non-null tag on a button means it currently shows its selected icon; only
     * the identity matters, the object holds no data.
     */
    private Object selectedTag = new Object();  //选中标识
    /**
     * Replaced only through setCurrentEditText, which also installs a text watcher and a key
     * listener on the new EditText.
     */
    private EditText editText;                  //当前获取焦点EditText
    private ValueCallback2 clickListener;       //事件监听

    public ArtworkTextArrayLayout(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTextArrayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTextArrayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.artwork_text_array, this);
        alignLeftIv = (ImageView) findViewById(R.id.align_left_iv);
        alignMiddleIv = (ImageView) findViewById(R.id.align_middle_iv);
        alignRightIv = (ImageView) findViewById(R.id.align_right_iv);
        alignTwoIv = (ImageView) findViewById(R.id.align_two_iv);
        pointOneIv = (ImageView) findViewById(R.id.point_one_iv);
        pointTwoIv = (ImageView) findViewById(R.id.point_two_iv);
        pointThreeIv = (ImageView) findViewById(R.id.point_three_iv);
        pointFourIv = (ImageView) findViewById(R.id.point_four_iv);
        indentLeftIv = (ImageView) findViewById(R.id.indent_left_iv);
        indentRightIv = (ImageView) findViewById(R.id.indent_right_iv);
        indentFirstRightIv = (ImageView) findViewById(R.id.indent_first_right_iv);
        indentFirstLeftIv = (ImageView) findViewById(R.id.indent_first_left_iv);
        initExtras();
        setListeners();
    }

    private void initExtras() {
    }

    private void setListeners() {
        alignLeftIv.setOnClickListener(this);
        alignMiddleIv.setOnClickListener(this);
        alignRightIv.setOnClickListener(this);
        alignTwoIv.setOnClickListener(this);
        pointOneIv.setOnClickListener(this);
        pointTwoIv.setOnClickListener(this);
        pointThreeIv.setOnClickListener(this);
        pointFourIv.setOnClickListener(this);
        indentLeftIv.setOnClickListener(this);
        indentRightIv.setOnClickListener(this);
        indentFirstRightIv.setOnClickListener(this);
        indentFirstLeftIv.setOnClickListener(this);
    }

    /**
     * 还原设置对齐图标
     */
    private void resetAlignIcons() {
        // Clears both the icon and the tag on all four alignment buttons, so the callers that
        // follow leave at most one of them selected.
        alignLeftIv.setImageResource(R.mipmap.artwork_left_justifying);
        alignLeftIv.setTag(null);
        alignMiddleIv.setImageResource(R.mipmap.artwork_middle_justifying);
        alignMiddleIv.setTag(null);
        alignRightIv.setImageResource(R.mipmap.artwork_right_justifying);
        alignRightIv.setTag(null);
        alignTwoIv.setImageResource(R.mipmap.artwork_middle_justifying_two);
        alignTwoIv.setTag(null);
    }

    /**
     * 还原设置项目符图标
     */
    private void resetPointIcons() {
        // Only the three bullet buttons are reset; the checkbox button never gets a tag because it
        // inserts content rather than toggling a style.
        pointOneIv.setImageResource(R.mipmap.artwork_point_one);
        pointOneIv.setTag(null);
        pointTwoIv.setImageResource(R.mipmap.artwork_point_two);
        pointTwoIv.setTag(null);
        pointThreeIv.setImageResource(R.mipmap.artwork_point_three);
        pointThreeIv.setTag(null);
    }

    /**
     * 刷新排列样式状态
     */
    @Override
    public void onSelectionChanged() {
        refreshSpans();
    }

    /**
     * 刷新排列样式状态
     */
    public void refreshSpans() {
        if (editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With a bare cursor the range steps back one character, so the lookup covers the
        // character just before it; for example, a cursor at 5 queries 4..5, while a cursor at 0
        // stays at 0..0.
        if (start == end && start > 0) {
            start--;
        }
        Editable editable = editText.getText();
        // Spans are read from and written to a SpannableStringBuilder directly, so any other
        // Editable type is left alone.
        if (editable == null || !(editable instanceof SpannableStringBuilder)) {
            return;
        }
        // An exception in either lookup is printed and swallowed, and the icons stay as far as the
        // helpers had reset or set them.
        try {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) editable;
            //找到含有对齐对齐
            restoreAlignment(spannableStringBuilder, start, end);
            //找到相同的项目符
            applyPointSpans(spannableStringBuilder, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 还原对齐方式
     *
     * @param spannableStringBuilder
     * @param start
     * @param end
     */
    private void restoreAlignment(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        if (spannableStringBuilder == null) {
            return;
        }
        // Icons are reset before the lookup, so a mixed or unstyled selection ends with no
        // alignment button selected.
        resetAlignIcons();
        // The result is used only when it is a Layout.Alignment; null or any other object leaves
        // all four buttons reset.
        Object object = SpanEditor.findUniformSpan(spannableStringBuilder, start, end, CustomAlignmentSpan.class);
        if (object == null || !(object instanceof Layout.Alignment)) {
            return;
        }
        Layout.Alignment alignment = (Layout.Alignment) object;
        if (alignment == Layout.Alignment.ALIGN_LEFT) {
            alignLeftIv.setImageResource(R.mipmap.artwork_left_justifying_selected);
            alignLeftIv.setTag(selectedTag);
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            alignMiddleIv.setImageResource(R.mipmap.artwork_middle_justifying_selected);
            alignMiddleIv.setTag(selectedTag);
        } else if (alignment == Layout.Alignment.ALIGN_RIGHT) {
            alignRightIv.setImageResource(R.mipmap.artwork_right_justifying_selected);
            alignRightIv.setTag(selectedTag);
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            alignTwoIv.setImageResource(R.mipmap.artwork_middle_justifying_two_selected);
            alignTwoIv.setTag(selectedTag);
        }
    }

    /**
     * 还原项目符状态
     *
     * @param spannableStringBuilder
     * @param start
     * @param end
     */
    private void applyPointSpans(SpannableStringBuilder spannableStringBuilder, int start, int end) {
        if (spannableStringBuilder == null) {
            return;
        }
        resetPointIcons();
        //找到统一的有序项目符
        Object object = SpanEditor.findUniformSpan(spannableStringBuilder, start, end, SymbolSeqnoBulletSpan.class);
        // The ordered-bullet value picks the button: 1 lights the first bullet button and 2 the
        // numbering button, matching the point values passed from onClick.
        if (object != null && object instanceof Integer) {
            int type = (int) object;
            if (type == 1) {
                pointOneIv.setImageResource(R.mipmap.artwork_point_one_selected);
                pointOneIv.setTag(selectedTag);
            } else if (type == 2) {
                pointThreeIv.setImageResource(R.mipmap.artwork_point_three_selected);
                pointThreeIv.setTag(selectedTag);
            }
        }

        // Any non-null ordered result ends the method here, even one that lit no button, so
        // unordered bullets are checked only when no ordered style was found uniform.
        if (object != null) {
            return;
        }
        //找到统一的无序项目符
        object = SpanEditor.findUniformSpan(spannableStringBuilder, start, end, SymbolBulletSpan.class);
        // Only value 1 is mapped for unordered bullets, matching the single unordered button.
        if (object != null && object instanceof Integer) {
            int type = (int) object;
            if (type == 1) {
                pointTwoIv.setImageResource(R.mipmap.artwork_point_two_selected);
                pointTwoIv.setTag(selectedTag);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Throwable is caught so that a failing span edit only prints a stack trace; because the
        // listener call sits in the same try, a failed edit is not reported to the listener.
        try {
            switch (v.getId()) {
                case R.id.align_left_iv:
                    applyAlignment(alignLeftIv, Layout.Alignment.ALIGN_LEFT, R.mipmap.artwork_left_justifying_selected);
                    break;
                case R.id.align_middle_iv:
                    applyAlignment(alignMiddleIv, Layout.Alignment.ALIGN_CENTER, R.mipmap.artwork_middle_justifying_selected);
                    break;
                case R.id.align_right_iv:
                    applyAlignment(alignRightIv, Layout.Alignment.ALIGN_RIGHT, R.mipmap.artwork_right_justifying_selected);
                    break;
                case R.id.align_two_iv:
                    applyAlignment(alignTwoIv, Layout.Alignment.ALIGN_OPPOSITE, R.mipmap.artwork_middle_justifying_two_selected);
                    break;
                case R.id.point_one_iv:
                    // The first and third buttons share SymbolSeqnoBulletSpan and differ only in
                    // the value 1 or 2, which is the same value applyPointSpans reads back.
                    applyPointStyle(pointOneIv, 1, R.mipmap.artwork_point_one_selected, SymbolSeqnoBulletSpan.class);
                    break;
                case R.id.point_two_iv:
                    applyPointStyle(pointTwoIv, 1, R.mipmap.artwork_point_two_selected, SymbolBulletSpan.class);
                    break;
                case R.id.point_three_iv:
                    applyPointStyle(pointThreeIv, 2, R.mipmap.artwork_point_three_selected, SymbolSeqnoBulletSpan.class);
                    break;
                case R.id.point_four_iv:
                    insertCheckBox();
                    break;
                case R.id.indent_left_iv:
                    // Indent buttons keep no selected state; each tap calls refreshText with true
                    // to increase or false to decrease, on either the left-margin span or the
                    // first-line span.
                    SpanEditor.refreshText(editText, false, IndentMarginSpan.class);
                    break;
                case R.id.indent_right_iv:
                    SpanEditor.refreshText(editText, true, IndentMarginSpan.class);
                    break;
                case R.id.indent_first_right_iv:
                    SpanEditor.refreshText(editText, true, IndentFirstMarginSpan.class);
                    break;
                case R.id.indent_first_left_iv:
                    SpanEditor.refreshText(editText, false, IndentFirstMarginSpan.class);
                    break;
            }

            // Reported for every id, after the style change has run.
            if (clickListener != null) {
                clickListener.onValue(v.getId(), null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入CheckBox
     */
    private void insertCheckBox() {
        // With no bound EditText there is nothing to insert into.
        if (editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable editable = editText.getText();

        SpannableStringBuilder builder = null;
        if (editable == null || !(editable instanceof SpannableStringBuilder)) {
            return;
        }
        builder = (SpannableStringBuilder) editable;
        if (builder == null) {
            return;
        }
        // A single space at the selection start gives the image span and the click span one
        // character to cover, start..start+1; any selected text stays in place after it.
        builder.insert(start, " ");
        //构造ImageSpan
        int mBufferedImageHeight = (int) editText.getTextSize();
        Drawable drawable = getResources().getDrawable(R.mipmap.artwork_check_box, null);
        drawable.setBounds(0, 0, mBufferedImageHeight, mBufferedImageHeight);
        SelectableImageSpan selectableImageSpan = new SelectableImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        builder.setSpan(selectableImageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to ClickableSpan.onClick; without it
        // the checkbox would never toggle.
        editText.setMovementMethod(LinkMovementMethod.getInstance());

        // The click span captures this EditText rather than reading the field, so it keeps
        // toggling in its own editor after another EditText is bound.
        final EditText target = editText;
        //点击切换复选框选中状态
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SpannableStringBuilder builder = null;
                if (target == null) {
                    return;
                }
                try {
                    Editable editable = target.getText();
                    if (editable == null || !(editable instanceof SpannableStringBuilder)) {
                        return;
                    }
                    builder = (SpannableStringBuilder) editable;
                    if (builder == null) {
                        return;
                    }
                    // The span bounds are looked up at click time because edits before the
                    // checkbox may have moved it since it was inserted.
                    int spanStart = builder.getSpanStart(this);
                    int spanEnd = builder.getSpanEnd(this);

                    SelectableImageSpan[] spans = builder.getSpans(spanStart, spanEnd, SelectableImageSpan.class);
                    if (spans != null && spans.length > 0) {
                        for (SelectableImageSpan span : spans) {
                            if (span == null) {
                                continue;
                            }
                            // The image is replaced rather than changed in place: an unselected
                            // span is swapped for the selected drawable and the reverse, and
                            // setSelected records the new state on the replacement.
                            int checkBoxId = R.mipmap.artwork_check_box;
                            if (!span.isSelected()) {
                                checkBoxId = R.mipmap.artwork_check_box_selected;
                            }

                            //移除原span
                            builder.removeSpan(span);

                            //生成ImageSpan
                            Drawable drawable = getResources().getDrawable(checkBoxId, null);
                            int imageSize = (int) target.getTextSize();
                            drawable.setBounds(0, 0, imageSize, imageSize);
                            SelectableImageSpan imageSpan = new SelectableImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            imageSpan.setSelected(!span.isSelected());

                            //设置ImageSpan
                            builder.setSpan(imageSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // setText with the same builder makes the view pick up the replaced
                            // span.
                            target.setText(builder);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Setting the text again and then moving the cursor to start + 1 leaves the cursor just
        // after the new checkbox.
        editText.setText(builder);
        editText.setSelection(start + 1);
    }

    /**
     * 设置当前EditText
     *
     * @param target
     */
    public void setCurrentEditText(EditText target) {
        // Rebinding the same EditText returns early, so its listeners are not added to it a second
        // time in a row.
        if (target == editText) {
            return;
        }
        editText = target;
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // setOnKeyListener replaces any key listener already on the EditText. Delete on key
            // down defers to SelectionHelper.checkSelection, whose result decides whether the key
            // is consumed. Enter on key up calls shiftSpans for both bullet span types at the
            // cursor and returns false, so the editor still handles the key.
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return SelectionHelper.checkSelection(target);
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        int cursorIndex = target.getSelectionStart();
                        SelectionHelper.shiftSpans(target, cursorIndex, cursorIndex, SymbolBulletSpan.class);
                        SelectionHelper.shiftSpans(target, cursorIndex, cursorIndex, SymbolSeqnoBulletSpan.class);
                    }
                    return false;
                }
            });
        }
    }

    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 应用对齐方式
     *
     * @param clickTarget
     * @param alignment
     * @param selectImage
     */
    private void applyAlignment(ImageView clickTarget, Layout.Alignment alignment, int selectImage) {
        if (clickTarget == null) {
            return;
        }
        // The tag is read before the reset: an untagged button becomes selected and flag is true,
        // while a tagged one stays reset and flag is false, so a second tap on the same button
        // switches the alignment off.
        boolean flag = false;
        Object object = clickTarget.getTag();
        resetAlignIcons();
        if (object == null) {
            flag = true;
            clickTarget.setImageResource(selectImage);
            clickTarget.setTag(selectedTag);
        }
        SpanEditor.applySpanToSelection(editText, flag, alignment, CustomAlignmentSpan.class);
    }

    /**
     * 应用项目符样式
     *
     * @param clickTarget
     * @param point
     * @param selectImage
     * @param cls
     */
    private void applyPointStyle(ImageView clickTarget, int point, int selectImage, Class<?> cls) {
        if (clickTarget == null) {
            return;
        }
        // Same toggle as applyAlignment, passing the point value and span class to readSelection;
        // because all three bullet buttons are reset together, choosing one bullet style deselects
        // the other two.
        boolean flag = false;
        Object object = clickTarget.getTag();
        resetPointIcons();
        if (object == null) {
            flag = true;
            clickTarget.setImageResource(selectImage);
            clickTarget.setTag(selectedTag);
        }
        SpanEditor.readSelection(editText, flag, point, cls);
    }

    private void releaseResources() {

    }

    /**
     * Same refresh as onSelectionChanged. The attribute layout calls this one when the action mode
     * is prepared and the other from its editor callback.
     */
    @Override
    public void onStyleChanged() {
        refreshSpans();
    }

}
