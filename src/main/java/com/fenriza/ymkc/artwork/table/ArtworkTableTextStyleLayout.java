/*
 * Formatting panel for a table cell's text: it applies bold, underline, italic, strikethrough,
 * highlight, font size and text color to the selection of the EditText passed to
 * setCurrentEditText, and shows that selection's styles on its controls. Clicks, the seek bar and
 * the color list write spans through SpanEditor. onSelectionChanged and onStyleChanged rerun
 * updateStyleState, which reads the spans back and resets the icons, seek bar and color choice.
 * Each toggle icon keeps its on/off state in its view tag, and updateStyleState does nothing until
 * an EditText has been set.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelia.artwork.dialog.action.SpanEditor;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.span.ItalicStyleSpan;
import com.fenriza.ymkc.artwork.text.ArtworkTextStyleListener;
import com.fenriza.ymkc.ui.adapter.ColorSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表编辑-控制台-图表文字修饰布局
 */
public class ArtworkTableTextStyleLayout extends LinearLayout implements View.OnClickListener, ArtworkTextStyleListener {

    /**
     * Target of every span edit and state read; it stays null until setCurrentEditText is called.
     */
    private EditText currentEditText;
    private ColorSelectAdapter colorAdapter;
    private ImageView boldIcon;
    private ImageView underlineIcon;
    private ImageView italicsIcon;
    private ImageView strikethroughIcon;
    private ImageView highlightIcon;
    private ImageView alignLeftIcon;
    private ImageView alignMiddleIcon;
    private ImageView alignRightIcon;
    private ImageView alignTopIcon;
    private ImageView alignVerticalMiddleIcon;
    private ImageView alignBottomIcon;
    private LinearLayout typefaceLayout;
    private SeekBar fontSizeSeekBar;
    private RecyclerView colorRecyclerView;

    /**
     * Shared marker stored as an icon's tag to mean "on"; a null tag means "off", and onClick
     * relies on that to decide which way to toggle.
     */
    private Object selectedTag = new Object();

    /**
     * Notified with the clicked view's id after any click, including the alignment and typeface
     * views, which change nothing here.
     */
    private ValueCallback2 listener;

    public ArtworkTableTextStyleLayout(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTableTextStyleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTableTextStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {

        // Inflates into this layout itself, so the findViewById calls below resolve children of
        // the inflated layout.
        inflate(getContext(), R.layout.artwork_table_text_style, this);

        boldIcon = findViewById(R.id.bold_iv);
        underlineIcon = findViewById(R.id.underline_iv);
        italicsIcon = findViewById(R.id.italics_iv);
        strikethroughIcon = findViewById(R.id.strikethrough_iv);

        highlightIcon = findViewById(R.id.highelight_iv);

        alignLeftIcon = findViewById(R.id.align_left_iv);
        alignMiddleIcon = findViewById(R.id.align_middle_iv);
        alignRightIcon = findViewById(R.id.align_right_iv);
        alignTopIcon = findViewById(R.id.align_top_iv);
        alignVerticalMiddleIcon = findViewById(R.id.align_vertical_middle_iv);
        alignBottomIcon = findViewById(R.id.align_bottom_iv);

        //字体
        typefaceLayout = findViewById(R.id.typeface_ll);

        //字号
        fontSizeSeekBar = findViewById(R.id.font_size_sb);

        //颜色
        colorRecyclerView = findViewById(R.id.color_rv);

        // The color list is set up before the listeners are bound, so colorAdapter exists before
        // updateStyleState can reach selectColor or setSelectedPosition.
        setupColorList();
        bindListeners();

    }


    /**
     * 初始化字体颜色选择
     */
    private void initColorPicker() {
        // A picked color arrives as a String in value2; any other type is treated like an empty
        // choice.
        colorAdapter = new ColorSelectAdapter(getContext(), new ValueCallback2() {
            @Override
            public void onValue(int value, Object value2) {
                String color = null;
                if (value2 instanceof String) {
                    color = (String) value2;
                }
                // An empty or missing color string passes false with no value, which clears the
                // text color instead of setting one.
                if (TextUtils.isEmpty(color)) {
                    SpanEditor.replaceSpanInSelection(currentEditText, false, null, ForegroundColorSpan.class);
                } else {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, and nothing here catches it.
                    SpanEditor.replaceSpanInSelection(currentEditText, true, Color.parseColor(color), ForegroundColorSpan.class);
                }
            }
        });
        colorAdapter.loadDefaultColors();

        // Horizontal layout so the colors form a single scrolling row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(layoutManager);

        colorRecyclerView.setAdapter(colorAdapter);
    }


    private void setupColorList() {
        initColorPicker();
    }

    private void bindListeners() {

        boldIcon.setOnClickListener(this);
        underlineIcon.setOnClickListener(this);
        italicsIcon.setOnClickListener(this);
        strikethroughIcon.setOnClickListener(this);

        highlightIcon.setOnClickListener(this);

        alignLeftIcon.setOnClickListener(this);
        alignMiddleIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);
        alignTopIcon.setOnClickListener(this);
        alignVerticalMiddleIcon.setOnClickListener(this);
        alignBottomIcon.setOnClickListener(this);

        typefaceLayout.setOnClickListener(this);

        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek bar runs at twice the font size; halving with a right shift maps
                // progress 26 to 13 and 27 also to 13.
                int prg = bar.getProgress() >> 1;
                // Progress 0 or 1 halves to 0, so it is raised to 1 and a zero size span is never
                // applied.
                if (prg == 0) {
                    prg = 1;
                }
                // The size is applied only when the drag ends, not on every progress change, so
                // each drag makes one span edit.
                SpanEditor.replaceSpanInSelection(currentEditText, true, prg, AbsoluteSizeSpan.class);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        updateStyleState();
    }

    @Override
    public void onStyleChanged() {
        updateStyleState();
    }

    /**
     * Syncs all controls to the spans under the current selection; it is public so callers can
     * refresh after changing the EditText.
     */
    public void updateStyleState() {
        EditText et = currentEditText;
        if (et == null) {
            return;
        }

        int selectionStart = et.getSelectionStart();
        int selectionEnd = et.getSelectionEnd();
        // A bare caret at position 5 becomes the range 4 to 5, so the styles of the character just
        // typed are shown; a caret at 0 keeps the empty range 0 to 0.
        if (selectionStart == selectionEnd && selectionStart > 0) {
            selectionStart = selectionStart - 1;
        }

        Editable edt = et.getText();
        // Only a SpannableStringBuilder is inspected; any other Editable leaves the controls
        // unchanged.
        if (edt != null && edt instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannable = (SpannableStringBuilder) edt;
            try {
                // Each call lights its icon only when SpanEditor.isRangeFilled says its span type
                // covers the range, and it rewrites that icon's tag as well.
                applySpanStyle(spannable, selectionStart, selectionEnd, StyleSpan.class, boldIcon, R.mipmap.artwork_overstrking, R.mipmap.artwork_overstrking_selected);
                applySpanStyle(spannable, selectionStart, selectionEnd, UnderlineSpan.class, underlineIcon, R.mipmap.artwork_underline, R.mipmap.artwork_underline_selected);
                applySpanStyle(spannable, selectionStart, selectionEnd, ItalicStyleSpan.class, italicsIcon, R.mipmap.artwork_incline, R.mipmap.artwork_incline_selected);
                applySpanStyle(spannable, selectionStart, selectionEnd, StrikethroughSpan.class, strikethroughIcon, R.mipmap.artwork_strikethrough, R.mipmap.artwork_strikethrough_selected);
                applySpanStyle(spannable, selectionStart, selectionEnd, BackgroundColorSpan.class, highlightIcon, R.mipmap.artwork_highelight, R.mipmap.artwork_highelight_selected);

                //字号
                AbsoluteSizeSpan[] sizeSpans = spannable.getSpans(selectionStart, selectionEnd, AbsoluteSizeSpan.class);
                // When no single size value is found for the range, the seek bar falls back to
                // size 13.
                Object sizeObj = SpanEditor.findSoleSpanInRange(spannable, sizeSpans, selectionStart, selectionEnd);
                int size = 13;
                if (sizeObj != null && sizeObj instanceof Integer) {
                    size = (int) sizeObj;
                }
                // Written back at double scale to match the halving in onStopTrackingTouch, so
                // size 13 sets progress 26.
                fontSizeSeekBar.setProgress(size * 2);

                //字体颜色
                ForegroundColorSpan[] colorSpans = spannable.getSpans(selectionStart, selectionEnd, ForegroundColorSpan.class);
                Object colorObj = SpanEditor.findSoleSpanInRange(spannable, colorSpans, selectionStart, selectionEnd);
                if (colorObj != null && colorObj instanceof Integer) {
                    int color = (int) colorObj;
                    colorAdapter.selectColor(color);
                } else {
                    // With no single color value in the range, the first entry of the color list
                    // is selected.
                    colorAdapter.setSelectedPosition(0);
                }

            } catch (Exception e) {
                // Any failure while reading spans is only printed, leaving the controls partly
                // updated.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        boolean selected;

        switch (v.getId()) {
            case R.id.bold_iv:
                // A null tag means the style is currently off, so this click turns it on.
                selected = boldIcon.getTag() == null;
                // Bold passes style value 1 with StyleSpan; italics below passes 2 with
                // ItalicStyleSpan.
                SpanEditor.replaceSpanInSelection(currentEditText, selected, 1, StyleSpan.class);
                setToggleState(boldIcon, selected, R.mipmap.artwork_overstrking, R.mipmap.artwork_overstrking_selected);
                break;
            case R.id.underline_iv:
                selected = (underlineIcon.getTag() == null);
                SpanEditor.replaceSpanInSelection(currentEditText, selected, null, UnderlineSpan.class);
                setToggleState(underlineIcon, selected, R.mipmap.artwork_underline, R.mipmap.artwork_underline_selected);
                break;
            case R.id.italics_iv:
                selected = (italicsIcon.getTag() == null);
                SpanEditor.replaceSpanInSelection(currentEditText, selected, 2, ItalicStyleSpan.class);
                setToggleState(italicsIcon, selected, R.mipmap.artwork_incline, R.mipmap.artwork_incline_selected);
                break;
            case R.id.strikethrough_iv:
                selected = (strikethroughIcon.getTag() == null);
                SpanEditor.replaceSpanInSelection(currentEditText, selected, null, StrikethroughSpan.class);
                setToggleState(strikethroughIcon, selected, R.mipmap.artwork_strikethrough, R.mipmap.artwork_strikethrough_selected);

                break;

            case R.id.highelight_iv:
                selected = (highlightIcon.getTag() == null);
                // Highlighting always uses the fixed resource color rather than the color picked
                // in the list.
                SpanEditor.replaceSpanInSelection(currentEditText, selected, getResources().getColor(R.color.color_1082ff, null), BackgroundColorSpan.class);
                setToggleState(highlightIcon, selected, R.mipmap.artwork_highelight, R.mipmap.artwork_highelight_selected);

                break;
            default:
                break;
        }
        // The listener runs after the span change and icon update, whichever view was clicked.
        if (listener != null) {
            listener.onValue(v.getId(), null);
        }
    }

    /**
     * Only stores the reference; controls refresh on the next updateStyleState call or style
     * callback.
     */
    public void setCurrentEditText(EditText currentEditText) {
        this.currentEditText = currentEditText;
    }

    public void setMyOnClickListener(ValueCallback2 valueCallback2) {
        this.listener = valueCallback2;
    }

    /**
     * Sets the icon image and the tag together so the image and the state read by onClick always
     * agree.
     */
    private void setToggleState(ImageView iv, boolean selected, int imgId, int selectImgId) {
        if (selected) {
            iv.setImageResource(selectImgId);
            iv.setTag(selectedTag);
        } else {
            iv.setImageResource(imgId);
            iv.setTag(null);
        }
    }

    /**
     * 更新图标显示状态.
     */
    private <T> void applySpanStyle(final SpannableStringBuilder spannableBuilder, int start, int end, Class<T> cls,
                                    ImageView imageView, int imgId, int selectImgId) {
        // Also called from updateStyleState, which never passes null, so this guard covers other
        // callers.
        if (spannableBuilder == null) {
            return;
        }
        Object[] spans = spannableBuilder.getSpans(start, end, cls);
        // Drops ItalicStyleSpan objects from the StyleSpan results, so italic text alone does not
        // light the bold icon.
        if (cls == StyleSpan.class && spans != null && spans.length > 0) {
            //不统计斜体.
            List<Object> filterSpans = new ArrayList<>();
            for (Object obj : spans) {
                if (!(obj instanceof ItalicStyleSpan)) {
                    filterSpans.add(obj);
                }
            }
            // The filtered array is used only when something was removed, which also turns an
            // all-italic result into an empty array.
            if (filterSpans.size() != spans.length) {
                spans = filterSpans.toArray();
            }
        }
        // On or off comes from whether the remaining spans fill the whole range, not merely from
        // any span being present.
        boolean selected = SpanEditor.isRangeFilled(spannableBuilder, spans, start, end);
        setToggleState(imageView, selected, imgId, selectImgId);
    }
}
