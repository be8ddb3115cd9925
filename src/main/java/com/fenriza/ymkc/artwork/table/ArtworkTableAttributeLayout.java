/*
 * A table-editing toolbar with five tab icons, a complete icon and a panel area below. Tapping a
 * tab moves the underline under it, shows the input line only for the keyboard tab, reports the
 * icon id to the outside callback, then shows that tab's panel while hiding the other four. The
 * same callback is handed to the four option panels, so one listener receives icon and panel ids
 * alike. Child attribute layouts get an internal callback that returns to the main container, and
 * onStateChanged grows the blank keyboard area to the reported height.
 */
package com.fenriza.ymkc.artwork.table;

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
import com.fenriza.ymkc.artwork.ArtworkTypefaceLayout;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 表格属性
 */
public class ArtworkTableAttributeLayout extends LinearLayout implements View.OnClickListener, StateListener {

    private static final String TAG = ArtworkTableAttributeLayout.class.getSimpleName();

    /**
     * attributeContainer and childAttributeLayout are shown one at a time by showChildAttributes.
     */
    private LinearLayout attributeContainer;
    private View inputLineView;
    private EditText tableInputEt;
    private FrameLayout underLineFrame;

    private ImageView keyboardIcon;
    private ImageView tableStyleIcon;
    private ImageView textStyleIcon;
    private ImageView cellIcon;
    private ImageView alignIcon;
    private ImageView completeIcon;

    /**
     * Placeholder panel for the keyboard tab; its height only ever grows, through onStateChanged.
     */
    private View keyboardBlankView;
    private ArtworkTableStyleLayout tableStyleLayout;
    private ArtworkTableTextStyleLayout tableTextStyleLayout;
    private ArtworkTableCellLayout tableCellLayout;
    private ArtworkTableArrayLayout tableArrayLayout;

    private LinearLayout childAttributeLayout;
    private ArtworkTableRowColumnSizeLayout rowColumnSizeLayout;
    private ArtworkTableGridOptionsLayout gridOptionsLayout;
    private ArtworkTypefaceLayout typefaceLayout;
    private ArtworkTableTitleSuffixLayout titleSuffixLayout;
    private ArtworkTableCellBorderLayout cellBorderLayout;

    private ValueCallback2 clickListener;

    /**
     * Id of the last tapped tab other than complete; starts at keyboard_iv.
     */
    private int lastClickedView;

    /**
     * Pending delayed panel reveal from showPanel, cancelled whenever another panel is chosen.
     */
    private Runnable changePanelRunnable;

    private EditText currentEditText;

    public ArtworkTableAttributeLayout(Context context) {
        super(context);

        initViews();
    }

    private void showPanel(View view) {
        if (view == null) {
            return;
        }

        // Read before hiding, since the steps below may hide the blank view itself.
        boolean isCloseSoftInput = keyboardBlankView.getVisibility() == View.VISIBLE;

        // Cancels a delayed reveal still pending from an earlier tap, so a fast second tap cannot
        // bring back the earlier panel after this one.
        if (changePanelRunnable != null) {
            removeCallbacks(changePanelRunnable);
        }

        // Hides every panel except the target; comparing by identity leaves the target's
        // visibility untouched until the end.
        if (keyboardBlankView != view) {
            keyboardBlankView.setVisibility(View.GONE);
        }
        if (tableStyleLayout != view) {
            tableStyleLayout.setVisibility(View.GONE);
        }
        if (tableTextStyleLayout != view) {
            tableTextStyleLayout.setVisibility(View.GONE);
        }
        if (tableCellLayout != view) {
            tableCellLayout.setVisibility(View.GONE);
        }
        if (tableArrayLayout != view) {
            tableArrayLayout.setVisibility(View.GONE);
        }

        // Only when leaving the visible blank keyboard area for the text style panel is the reveal
        // put off by 20 ms; every other switch shows the panel at once.
        if (isCloseSoftInput && (view == tableTextStyleLayout)) {
            changePanelRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Failures in the delayed reveal are printed rather than thrown from the
                        // posted runnable.
                        view.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if (changePanelRunnable != null) {
                removeCallbacks(changePanelRunnable);
            }
            postDelayed(changePanelRunnable, 20);

        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by every constructor after super; all later methods rely on these lookups, and the
     * casts require the layout to use these view types.
     */
    private void initViews() {
        inflate(getContext(), R.layout.artwork_table_attribute, this);

        attributeContainer = (LinearLayout) findViewById(R.id.table_attribute_ll);
        inputLineView = findViewById(R.id.input_line_view);
        tableInputEt = (EditText) findViewById(R.id.table_input_et);
        underLineFrame = (FrameLayout) findViewById(R.id.under_line_fl);

        keyboardIcon = (ImageView) findViewById(R.id.keyboard_iv);
        tableStyleIcon = (ImageView) findViewById(R.id.table_style_iv);
        textStyleIcon = (ImageView) findViewById(R.id.text_style_iv);
        cellIcon = (ImageView) findViewById(R.id.cell_iv);
        alignIcon = (ImageView) findViewById(R.id.align_iv);
        completeIcon = (ImageView) findViewById(R.id.complete_iv);

        keyboardBlankView = findViewById(R.id.keyboard_blank_view);
        tableStyleLayout = (ArtworkTableStyleLayout) findViewById(R.id.table_style_ll);
        tableTextStyleLayout = (ArtworkTableTextStyleLayout) findViewById(R.id.table_text_style_ll);
        tableCellLayout = (ArtworkTableCellLayout) findViewById(R.id.table_cell_ll);
        tableArrayLayout = (ArtworkTableArrayLayout) findViewById(R.id.table_array_ll);

        childAttributeLayout = (LinearLayout) findViewById(R.id.child_attribute_ll);
        rowColumnSizeLayout = (ArtworkTableRowColumnSizeLayout) findViewById(R.id.row_column_size_layout);
        gridOptionsLayout = (ArtworkTableGridOptionsLayout) findViewById(R.id.grid_options_layout);
        typefaceLayout = (ArtworkTypefaceLayout) findViewById(R.id.typeface_layout);
        titleSuffixLayout = (ArtworkTableTitleSuffixLayout) findViewById(R.id.title_suffix_layout);
        cellBorderLayout = (ArtworkTableCellBorderLayout) findViewById(R.id.cell_border_layout);

        initDefaults();
        bindClickListeners();
    }

    private void initDefaults() {
        lastClickedView = R.id.keyboard_iv;
    }

    private void bindClickListeners() {
        keyboardIcon.setOnClickListener(this);
        tableStyleIcon.setOnClickListener(this);
        textStyleIcon.setOnClickListener(this);
        cellIcon.setOnClickListener(this);
        alignIcon.setOnClickListener(this);
        completeIcon.setOnClickListener(this);

        bindChildListeners();
    }

    /**
     * Child layouts report back_ll or complete_iv to close themselves; any other id is ignored
     * here and never reaches the outside callback.
     */
    private void bindChildListeners() {
        ValueCallback2 childAttributeCallback = (code, value) -> {
            if (code == R.id.back_ll || code == R.id.complete_iv) {
                // 返回
                showChildAttributes(false);
            }
        };

        rowColumnSizeLayout.setMyOnClickListener(childAttributeCallback);
        gridOptionsLayout.setMyOnClickListener(childAttributeCallback);
        typefaceLayout.setMyOnClickListener(childAttributeCallback);
        titleSuffixLayout.setMyOnClickListener(childAttributeCallback);
        cellBorderLayout.setMyOnClickListener(childAttributeCallback);
    }

    /**
     * Puts all five tab icons back to their normal image before onClick marks the tapped one as
     * selected; the complete icon is not touched.
     */
    private void resetIcons() {
        keyboardIcon.setImageResource(R.mipmap.artwork_keyboard_normal);
        tableStyleIcon.setImageResource(R.mipmap.artwork_table_style_normal);
        textStyleIcon.setImageResource(R.mipmap.artwork_style_normal);
        cellIcon.setImageResource(R.mipmap.artwork_table_cell_normal);
        alignIcon.setImageResource(R.mipmap.artwork_align_normal);
    }

    /**
     * Only the keyboard tab shows the input line and its EditText; GONE also frees their space.
     */
    private void setTableInputView(boolean showInputView) {
        if (showInputView) {
            inputLineView.setVisibility(View.VISIBLE);
            tableInputEt.setVisibility(View.VISIBLE);
        } else {
            inputLineView.setVisibility(View.GONE);
            tableInputEt.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底下游标所在位置
     */
    private void setUnderLinePosition(int viewId) {
        // The cast requires underLineFrame to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) underLineFrame.getLayoutParams();

        // removeRule exists from API 17 on; on older versions addRule below still sets the new
        // anchor for the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParam.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutParam.removeRule(RelativeLayout.ALIGN_RIGHT);
        }

        layoutParam.addRule(RelativeLayout.ALIGN_LEFT, viewId);
        layoutParam.addRule(RelativeLayout.ALIGN_RIGHT, viewId);

        // Setting the params again requests a new layout, moving the underline under the given
        // view.
        underLineFrame.setLayoutParams(layoutParam);
    }

    @Override
    public void onClick(View view) {
        int clickedViewId = view.getId();

        // 完成按钮特殊处理
        if (clickedViewId == R.id.complete_iv) {
        } else {
            // Every other tab records itself and moves the underline under it; the complete icon
            // skips this and leaves the input line as it was.
            lastClickedView = view.getId();
            setUnderLinePosition(view.getId());

            setTableInputView(view == keyboardIcon);
        }

        // The outside callback hears each tap, complete included, before any panel changes, so it
        // still sees the previous panel visible.
        ValueCallback2 callback2 = this.clickListener;
        if (callback2 != null) {
            callback2.onValue(view.getId(), null);
        }

        switch (view.getId()) {
            // Each tab shows its panel, then resets all icons and marks its own as selected.
            case R.id.keyboard_iv:
                showPanel(keyboardBlankView);
                resetIcons();
                keyboardIcon.setImageResource(R.mipmap.artwork_keyboard_selected);
                break;
            case R.id.table_style_iv:
                showPanel(tableStyleLayout);
                resetIcons();
                tableStyleIcon.setImageResource(R.mipmap.artwork_table_style_selected);
                break;
            case R.id.text_style_iv:
                showPanel(tableTextStyleLayout);
                resetIcons();
                textStyleIcon.setImageResource(R.mipmap.artwork_style_selected);
                break;
            case R.id.cell_iv:
                showPanel(tableCellLayout);
                resetIcons();
                cellIcon.setImageResource(R.mipmap.artwork_table_cell_selected);
                break;
            case R.id.align_iv:
                showPanel(tableArrayLayout);
                resetIcons();
                alignIcon.setImageResource(R.mipmap.artwork_align_selected);
                break;
            // Complete hides the whole toolbar but leaves the panels' own visibility unchanged.
            case R.id.complete_iv:
                // 隐藏面板
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * editText must be non-null; it is kept as currentEditText.
     */
    public void setCurrentEditText(final EditText editText) {
        this.currentEditText = editText;

        // The selection action mode keeps its menu unchanged: creation returns true, preparation
        // only logs the selection range and returns false, and item clicks are not handled here.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                LogUtils.debug(TAG, "------onPrepareActionMode==" + editText.getSelectionStart() + ",,end==" + editText.getSelectionEnd());
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        // RxView.clicks installs its own click listener on the EditText, replacing any set
        // earlier; taps are thinned to the first per second and the consumer does nothing with
        // them.
        RxView
                .clicks(editText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Consumer<Object>) value -> {
                });
    }

    /**
     * One callback serves this toolbar and its four option panels, so handlers must tell sources
     * apart by id; the child layouts keep their own callback from bindChildListeners.
     */
    public void setMyOnClickListener(ValueCallback2 clickListener) {
        this.clickListener = clickListener;

        tableStyleLayout.setMyOnClickListener(clickListener);
        tableTextStyleLayout.setMyOnClickListener(clickListener);
        tableCellLayout.setMyOnClickListener(clickListener);
        tableArrayLayout.setMyOnClickListener(clickListener);
    }

    public ArtworkTableAttributeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ArtworkTableAttributeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * True when none of the four option panels is visible; the blank keyboard area does not count
     * as a panel here.
     */
    public boolean isPanelHidden() {
        return tableStyleLayout.getVisibility() != View.VISIBLE
                && tableTextStyleLayout.getVisibility() != View.VISIBLE
                && tableCellLayout.getVisibility() != View.VISIBLE
                && tableArrayLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onStateChanged(boolean show, int h) {
        // Grows the blank area to the reported height h when shown and never shrinks it: 600 px
        // then h 800 gives 800, and a later h 700 keeps 800. The cast needs a LinearLayout parent.
        if (show && keyboardBlankView.getHeight() < h) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyboardBlankView.getLayoutParams();
            layoutParams.height = h;
            keyboardBlankView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示或隐藏子属性
     *
     * @param show true:显示,false:隐藏
     */
    private void showChildAttributes(boolean show) {
        // Swaps which of the two containers is visible, so exactly one is shown afterwards.
        if (show) {
            childAttributeLayout.setVisibility(View.VISIBLE);

            attributeContainer.setVisibility(View.GONE);
        } else {
            childAttributeLayout.setVisibility(View.GONE);

            attributeContainer.setVisibility(View.VISIBLE);
        }
    }
}
