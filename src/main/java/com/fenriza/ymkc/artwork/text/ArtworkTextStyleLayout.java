/*
 * Provides a text formatting panel that edits spans in whichever EditText was last passed to
 * setCurrentEditText. The toggle buttons, the size seek bar and the color list write span changes
 * through SpanEditor. The spacing field instead sets the target's line spacing directly. In the
 * other direction, refreshStyleState reads the spans under the current selection and updates the
 * button images, the seek bar position and the selected color; onStyleChanged and
 * onSelectionChanged both trigger it. Each toggle button keeps its on/off state in its view tag,
 * which the click handler and the refresh path share.
 */
package com.fenriza.ymkc.artwork.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.welnelia.artwork.dialog.action.SpanEditor;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.span.CustomAbsoluteSizeSpan;
import com.fenriza.ymkc.artwork.span.CustomBackgroundColorSpan;
import com.fenriza.ymkc.artwork.span.CustomForegroundColorSpan;
import com.fenriza.ymkc.artwork.span.ItalicStyleSpan;
import com.fenriza.ymkc.ui.adapter.ColorSelectAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ArtworkTextStyleLayout extends LinearLayout implements View.OnClickListener, ArtworkTextStyleListener {

    //加粗
    private ImageView boldIv;
    //下划线
    private ImageView underlineIv;
    //斜体
    private ImageView italicsIv;
    //删除线
    private ImageView strikethroughIv;
    //高亮
    private ImageView highlightIv;
    //字体
    private LinearLayout typefaceLayout;
    //字号
    private SeekBar fontSizeSeekBar;
    //行间距-
    private ImageView spaceSubtractIv;
    //行间距值
    private EditText spaceEditText;
    //行间距+
    private ImageView spaceAddIv;
    //颜色选择
    private RecyclerView colorRecyclerView;

    /**
     * Target of every span edit and of the line spacing. It is null until setCurrentEditText is
     * called, and refreshStyleState does nothing while it is null.
     */
    private EditText currentEditText;
    /**
     * Receives the clicked view's id, with a null value, after every click that onClick handles.
     */
    private ValueCallback2 listener;
    private ColorSelectAdapter colorAdapter;

    /**
     * Marker stored as a button's tag to mean "on"; a null tag means "off". Code only ever checks
     * the tag against null, never against this object's identity.
     */
    private Object toggleTag = new Object();

    /**
     * All three constructors inflate and wire the panel in the same way, so it works whether it is
     * built from code or from XML.
     */
    public ArtworkTextStyleLayout(Context context) {
        super(context);
        initViews();
    }

    public ArtworkTextStyleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTextStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, so findViewById finds the children here. The
     * color picker and the listeners are set up last because bindListeners uses every field
     * assigned above.
     */
    private void initViews() {
        inflate(getContext(), R.layout.artwork_text_style, this);
        boldIv = findViewById(R.id.bold_iv);
        underlineIv = findViewById(R.id.underline_iv);
        italicsIv = findViewById(R.id.italics_iv);
        strikethroughIv = findViewById(R.id.strikethrough_iv);
        highlightIv = findViewById(R.id.highelight_iv);
        typefaceLayout = findViewById(R.id.typeface_ll);
        fontSizeSeekBar = findViewById(R.id.font_size_sb);
        spaceSubtractIv = findViewById(R.id.space_subtract_iv);
        spaceEditText = findViewById(R.id.space_et);
        spaceAddIv = findViewById(R.id.space_add_iv);
        colorRecyclerView = findViewById(R.id.color_rv);
        initColorPicker();
        bindListeners();
    }

    /**
     * Builds the horizontal color list. A picked value that is a non-empty String is parsed with
     * Color.parseColor and applied as a foreground color span. An empty or non-String value passes
     * false to SpanEditor instead, the same flag the toggles use when switching a style off.
     */
    private void initColorList() {
        colorAdapter = new ColorSelectAdapter(getContext(), new ValueCallback2() {
            @Override
            public void onValue(int position, Object value) {
                String colorStr = value instanceof String ? (String) value : null;
                if (TextUtils.isEmpty(colorStr)) {
                    SpanEditor.replaceSpanInSelection(currentEditText, false, null, CustomForegroundColorSpan.class);
                } else {
                    SpanEditor.replaceSpanInSelection(currentEditText, true, Color.parseColor(colorStr), CustomForegroundColorSpan.class);
                }
            }
        });
        colorAdapter.loadDefaultColors();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(layoutManager);
        colorRecyclerView.setAdapter(colorAdapter);
    }

    private void initColorPicker() {
        initColorList();
    }

    private void bindListeners() {
        boldIv.setOnClickListener(this);
        underlineIv.setOnClickListener(this);
        italicsIv.setOnClickListener(this);
        strikethroughIv.setOnClickListener(this);
        highlightIv.setOnClickListener(this);
        typefaceLayout.setOnClickListener(this);
        spaceSubtractIv.setOnClickListener(this);
        spaceAddIv.setOnClickListener(this);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The size is applied only when the user releases the thumb, not on every progress
            // step, so one drag produces a single span change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is halved to get the size: progress 26 gives 13. Progress 0 or 1 shifts
                // to 0, which is raised to 1 so the size is never zero. refreshStyleState does the
                // inverse with size << 1.
                int size = seekBar.getProgress() >> 1;
                if (size == 0) {
                    size = 1;
                }
                SpanEditor.replaceSpanInSelection(currentEditText, true, size, CustomAbsoluteSizeSpan.class);
            }
        });
        // textChanges emits the current text when subscribed and then on each change. Each value
        // is read as an int with a minimum of 0 and applied as extra line spacing in pixels, with
        // multiplier 1. The first emission happens during construction, while currentEditText is
        // still null, so it is skipped.
        RxTextView.textChanges(spaceEditText).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                int spacingExtra = EditTextUtils.getIntWithMinimum(spaceEditText, 0);
                if (currentEditText != null) {
                    currentEditText.setLineSpacing(spacingExtra, 1);
                }
            }
        });
    }

    /**
     * Syncs the panel to the spans under the current selection. It returns early when there is no
     * target or when the text is not a SpannableStringBuilder, and in those cases the buttons keep
     * their previous state.
     */
    public void refreshStyleState() {
        EditText editText = currentEditText;
        if (editText == null) {
            return;
        }
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // With a collapsed caret, the range is widened one character backwards so the panel shows
        // the style of the character just before it. For example, a caret at 5 inspects 4..5. A
        // caret at 0 stays an empty range.
        if (selectionStart == selectionEnd && selectionStart > 0) {
            selectionStart--;
        }
        Editable editable = editText.getText();
        if (editable == null || !(editable instanceof SpannableStringBuilder)) {
            return;
        }
        try {
            SpannableStringBuilder ssb = (SpannableStringBuilder) editable;
            applySpanToggle(ssb, selectionStart, selectionEnd, StyleSpan.class, boldIv, R.mipmap.artwork_overstrking, R.mipmap.artwork_overstrking_selected);
            applySpanToggle(ssb, selectionStart, selectionEnd, UnderlineSpan.class, underlineIv, R.mipmap.artwork_underline, R.mipmap.artwork_underline_selected);
            applySpanToggle(ssb, selectionStart, selectionEnd, ItalicStyleSpan.class, italicsIv, R.mipmap.artwork_incline, R.mipmap.artwork_incline_selected);
            applySpanToggle(ssb, selectionStart, selectionEnd, StrikethroughSpan.class, strikethroughIv, R.mipmap.artwork_strikethrough, R.mipmap.artwork_strikethrough_selected);
            applySpanToggle(ssb, selectionStart, selectionEnd, CustomBackgroundColorSpan.class, highlightIv, R.mipmap.artwork_highelight, R.mipmap.artwork_highelight_selected);

            CustomAbsoluteSizeSpan[] existSizeSpans = ssb.getSpans(selectionStart, selectionEnd, CustomAbsoluteSizeSpan.class);
            Object soleSizeSpan = SpanEditor.findSoleSpanInRange(ssb, existSizeSpans, selectionStart, selectionEnd);
            // When findSoleSpanInRange does not yield an Integer, size 13 is shown. 13 << 1 puts
            // the seek bar at 26, which matches the >> 1 in onStopTrackingTouch.
            int size = soleSizeSpan != null && soleSizeSpan instanceof Integer ? (int) soleSizeSpan : 13;
            fontSizeSeekBar.setProgress(size << 1);

            CustomForegroundColorSpan[] existColorSpans = ssb.getSpans(selectionStart, selectionEnd, CustomForegroundColorSpan.class);
            Object soleColor = SpanEditor.findSoleSpanInRange(ssb, existColorSpans, selectionStart, selectionEnd);
            // An Integer result is treated as a color and selected in the list; otherwise the
            // first list entry is selected.
            if (soleColor != null && soleColor instanceof Integer) {
                int color = (int) soleColor;
                colorAdapter.selectColor(color);
            } else {
                colorAdapter.setSelectedPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each toggle reads its current state from its tag. A null tag means the style is off, so the
     * click adds the span and marks the button on; otherwise the click removes the span and marks
     * the button off.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bold_iv: {
                boolean isAdd = boldIv.getTag() == null;
                SpanEditor.replaceSpanInSelection(currentEditText, isAdd, 1, StyleSpan.class);
                setToggleState(boldIv, isAdd, R.mipmap.artwork_overstrking, R.mipmap.artwork_overstrking_selected);
                break;
            }
            case R.id.underline_iv: {
                boolean isAdd = underlineIv.getTag() == null;
                SpanEditor.replaceSpanInSelection(currentEditText, isAdd, null, UnderlineSpan.class);
                setToggleState(underlineIv, isAdd, R.mipmap.artwork_underline, R.mipmap.artwork_underline_selected);
                break;
            }
            case R.id.italics_iv: {
                boolean isAdd = italicsIv.getTag() == null;
                SpanEditor.replaceSpanInSelection(currentEditText, isAdd, 2, ItalicStyleSpan.class);
                setToggleState(italicsIv, isAdd, R.mipmap.artwork_incline, R.mipmap.artwork_incline_selected);
                break;
            }
            case R.id.strikethrough_iv: {
                boolean isAdd = strikethroughIv.getTag() == null;
                SpanEditor.replaceSpanInSelection(currentEditText, isAdd, null, StrikethroughSpan.class);
                setToggleState(strikethroughIv, isAdd, R.mipmap.artwork_strikethrough, R.mipmap.artwork_strikethrough_selected);
                break;
            }
            // Adds or removes a background span in a color from resources. Both flags are read
            // from the same tag before setToggleState changes it, so they always agree.
            case R.id.highelight_iv: {
                boolean willSelect = highlightIv.getTag() == null;
                boolean isAdd = highlightIv.getTag() == null;
                SpanEditor.replaceSpanInSelection(currentEditText, isAdd, getResources().getColor(R.color.color_1082ff, null), CustomBackgroundColorSpan.class);
                setToggleState(highlightIv, willSelect, R.mipmap.artwork_highelight, R.mipmap.artwork_highelight_selected);
                break;
            }
            // These buttons only step the field's number within 0..99. Line spacing is applied
            // solely through the textChanges subscription on spaceEditText, not here.
            case R.id.space_subtract_iv: {
                EditTextUtils.stepNumber(spaceEditText, false, 0, 99);
                break;
            }
            case R.id.space_add_iv: {
                EditTextUtils.stepNumber(spaceEditText, true, 0, 99);
                break;
            }
        }
        // Runs for every click, including the typeface row. That row has no case above, so it only
        // reaches the listener.
        if (listener != null) {
            listener.onValue(view.getId(), null);
        }
    }

    /**
     * Later clicks, seek bar changes and color picks act on this EditText. refreshStyleState is
     * not called here, so the panel still shows the previous target's state until a style or
     * selection callback arrives.
     */
    public void setCurrentEditText(EditText editText) {
        currentEditText = editText;
    }

    public void setMyOnClickListener(ValueCallback2 listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks re-read the span state, which keeps the buttons in step after outside edits
     * or caret moves.
     */
    @Override
    public void onStyleChanged() {
        refreshStyleState();
    }

    @Override
    public void onSelectionChanged() {
        refreshStyleState();
    }

    /**
     * Keeps the image and the tag in step. onClick relies on the tag alone to decide whether to
     * add or remove.
     */
    private void setToggleState(ImageView imageView, boolean isOn, int offImageId, int onImageId) {
        if (isOn) {
            imageView.setImageResource(onImageId);
            imageView.setTag(toggleTag);
        } else {
            imageView.setImageResource(offImageId);
            imageView.setTag(null);
        }
    }

    /**
     * Lights a button when SpanEditor.isRangeFilled reports that the found spans fill the
     * selection range. Does nothing for a null builder.
     */
    private <T> void applySpanToggle(SpannableStringBuilder editable, int selectionStart, int selectionEnd,
                                     Class<T> spanClass, ImageView imageView, int offImageId, int onImageId) {
        if (editable == null) {
            return;
        }
        Object[] existSpans = editable.getSpans(selectionStart, selectionEnd, spanClass);
        // 加粗检查时排除斜体span
        if (spanClass == StyleSpan.class && existSpans != null && existSpans.length > 0) {
            // Collects the non-italic spans. The array is replaced only when at least one italic
            // span was dropped. It becomes empty if every span was italic, which leaves bold off.
            List<Object> removeSpans = new ArrayList<>();
            int length = existSpans.length;
            for (int i = 0; i < length; i++) {
                Object span = existSpans[i];
                if (!(span instanceof ItalicStyleSpan)) {
                    removeSpans.add(span);
                }
            }
            if (removeSpans.size() != existSpans.length) {
                existSpans = removeSpans.toArray();
            }
        }
        boolean isOn = SpanEditor.isRangeFilled(editable, existSpans, selectionStart, selectionEnd);
        setToggleState(imageView, isOn, offImageId, onImageId);
    }

}
