/*
 * Toggles character and paragraph styles (spans) on an EditText's SpannableStringBuilder and
 * converts its text to and from artwork text beans. applySpanToSelection and
 * replaceSpanInSelection trim, split or drop existing spans around the selection, then add one new
 * span built by reflection through newSpan. readSelection and refreshText work line by line on
 * paragraph spans such as bullets, numbers and indents. Spans are compared by the value cloneSpan
 * reduces them to, and isSameSpanKind, findUniformSpan and findSoleSpanInRange rely on that. The
 * static maps gapPositions and distinctSpans are scratch state shared by the range queries and
 * cleared at the start of each.
 */
package com.welnelia.artwork.dialog.action;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;

import com.welnelia.artwork.bean.ArtworkTextBean;
import com.welnelia.artwork.bean.ArtworkTextSpanBean;
import com.welnelia.artwork.bean.ArtworkSelectionBean;
import com.fenriza.commoncore.util.LogUtils;
import com.fenriza.commoncore.util.SpanUtils;
import com.fenriza.ymkc.artwork.span.SymbolBulletSpan;
import com.fenriza.ymkc.artwork.span.SymbolSeqnoBulletSpan;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SpanEditor {
    /**
     * Keyed by style value, so its size after a scan is the number of distinct values among the
     * spans seen.
     */
    private static Map<Object, Object> distinctSpans = new HashMap<>();

    /**
     * Holds every character offset in the queried range, end excluded, that no span has covered
     * yet. A non-empty map after a scan means there is a gap.
     */
    private static Map<Integer, Object> gapPositions = new HashMap<>();

    /**
     * Placeholder value for gapPositions, where only the keys matter.
     */
    private static Object marker = new Object();

    /**
     * 应用样式到选中的文本范围
     */
    public static <T> void applySpanToSelection(EditText editText, boolean enableValue, Object spanValue, Class<T> spanClass) {
        if (editText == null) return;

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // 选区起点在终点之后，直接返回
        if (start > end) return;

        Editable editable = editText.getText();
        if (editable == null || !(editable instanceof SpannableStringBuilder)) return;

        SpannableStringBuilder spannable = (SpannableStringBuilder) editable;

        // 获取选中范围内的所有匹配Span
        Object[] spans = spannable.getSpans(start, end, spanClass);

        boolean needAdd = true;

        // 处理已存在的样式Span
        if (spans != null && spans.length > 0) {
            for (Object span : spans) {
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);

                // 与选中范围完全重合
                if (spanStart == start && spanEnd == end) {
                    // An exact match that carries the requested value is kept and sets needAdd to
                    // false below. Disabling, or a different value, removes it.
                    if (!enableValue || !isSameSpanKind(span, spanValue)) {
                        spannable.removeSpan(span); // 移除旧样式
                        continue;
                    }
                } else {
                    // Span完全在范围内
                    if (spanStart >= start && spanEnd <= end) {
                        spannable.removeSpan(span);
                        continue;
                    }
                    // Reached for partial overlaps and for spans that only touch an edge. The span
                    // object itself is moved and keeps its value: with selection 5..10, span 7..12
                    // becomes 10..12 and span 2..8 becomes 2..5. A span that ends exactly at
                    // start, or starts exactly at end, fails the overlap test and is left alone.
                    if (spanStart > start || spanEnd < end) {
                        if (spanStart < end && spanEnd > start) {
                            // Span与范围右侧相交，保留右侧部分
                            if (spanStart > start && spanStart < end && spanEnd > end) {
                                spannable.removeSpan(span);
                                spannable.setSpan(
                                        span,
                                        end,
                                        spanEnd,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                );
                                continue;
                            }
                            // Span与范围左侧相交，保留左侧部分
                            if (spanStart < start && spanEnd < end && spanEnd > start) {
                                spannable.removeSpan(span);
                                spannable.setSpan(
                                        span,
                                        spanStart,
                                        start,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                );
                            }
                        }
                        continue;
                    }
                    // 范围完全在Span内
                    if (!enableValue || !isSameSpanKind(span, spanValue)) {
                        spannable.removeSpan(span);
                        if (spanStart < start) {
                            spannable.setSpan(
                                    SpanUtils.copySpan(span),
                                    spanStart,
                                    start,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            );
                        }
                        if (spanEnd > end) {
                            spannable.setSpan(
                                    SpanUtils.copySpan(span),
                                    end,
                                    spanEnd,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            );
                        }
                        continue;
                    }
                }
                needAdd = false; // 样式已存在，不需要添加
            }
        }

        // 如果开启样式且当前范围没有该样式，则添加新样式
        if (enableValue && needAdd) {
            // SPAN_INCLUSIVE_INCLUSIVE makes text typed at either edge of the selection take the
            // style as well.
            spannable.setSpan(
                    newSpan(spanClass, spanValue),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
        }

        // Setting the same builder again refreshes the view. setText moves the cursor, so the
        // selection is put back afterwards.
        editText.setText(spannable);
        editText.setSelection(start, end); // 保持原选中范围
    }

    /**
     * 获取唯一的Span在指定范围内
     */
    public static Object findSoleSpanInRange(SpannableStringBuilder spannable, Object[] spans, int start, int end) {
        // Returns a value from cloneSpan, not a span. It returns one only when the spans leave no
        // uncovered offset in the range and carry exactly one distinct value; otherwise it returns
        // null.
        if (spans == null || spans.length == 0 || spannable == null) return null;

        // 优化单span情况
        if (spans.length == 1) {
            Object span = spans[0];
            if (span == null) return null;

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            // A lone span only has to reach over the whole range, for example span 2..9 for range
            // 3..6.
            return (spanStart <= start && spanEnd >= end) ? cloneSpan(span) : null;
        }

        gapPositions.clear();
        distinctSpans.clear();

        // Marks every character offset from start up to end as uncovered, end excluded. With start
        // 3 and end 6, offsets 3, 4 and 5 are marked. The cost grows with the range length.
        for (int i = start; i < end; i++) {
            gapPositions.put(i, marker);
        }

        Object foundSpan = null;

        for (Object span : spans) {
            if (span == null) continue;

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            // Clamp to the queried range so only offsets inside it are cleared. A span from 0 to
            // 20, queried on 5..8, clears only 5 through 7.
            spanStart = spanStart < start ? start : spanStart;

            spanEnd = spanEnd > end ? end : spanEnd;

            for (int i = spanStart; i < spanEnd; i++) {
                gapPositions.remove(i);
            }

            // After clamping, a span lying past the range gets a start greater than its end and
            // adds no value: span 10..12 queried on 5..8 becomes 10..8. Spans whose value is null
            // still clear offsets but are not counted.
            if (spanStart <= spanEnd) {
                Object clonedSpan = cloneSpan(span);
                if (clonedSpan != null) {

                    distinctSpans.put(clonedSpan, clonedSpan);
                    // foundSpan ends as the last value seen, which is the only value whenever the
                    // count is 1.
                    foundSpan = clonedSpan;
                }
            }
        }

        // Both maps are emptied before returning, so the next query starts from nothing.
        if (gapPositions.size() > 0) {
            gapPositions.clear();
            distinctSpans.clear();
            return null; // 范围内有间隙未被span覆盖
        }

        int count = distinctSpans.size();
        distinctSpans.clear();

        return count == 1 ? foundSpan : null;
    }

    /**
     * 判断指定范围是否被span完全填满
     */
    public static boolean isRangeFilled(SpannableStringBuilder spannable, Object[] spans, int start, int end) {
        // True when the spans together cover every character from start up to end, end excluded.
        // Overlaps and spans that reach past the range do not matter.
        if (spans == null || spans.length == 0 || spannable == null) return false;

        // 优化单span情况
        if (spans.length == 1) {
            Object span = spans[0];
            if (span == null) return false;

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            return spanStart <= start && spanEnd >= end;
        }

        // Uses the same offset marking as findSoleSpanInRange, without tracking values. Spans 0..4
        // and 3..9 over range 2..8 clear every offset and give true; spans 0..4 and 5..9 leave
        // offset 4 marked and give false.
        gapPositions.clear();

        for (int i = start; i < end; i++) {
            gapPositions.put(i, marker);
        }

        for (Object span : spans) {
            if (span == null) continue;

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            spanStart = spanStart < start ? start : spanStart;

            spanEnd = spanEnd > end ? end : spanEnd;

            for (int i = spanStart; i < spanEnd; i++) {
                gapPositions.remove(i);
            }
        }

        if (gapPositions.size() > 0) {
            gapPositions.clear();
            return false; // 范围内有间隙未被span覆盖
        }

        return true;
    }

    /**
     * 检查Span是否在指定范围内
     */
    public static <T> boolean isRangeCovered(SpannableStringBuilder spannable, int start, int end, T[] spans) {
        // Walks the spans in array order, moving start to the end of each span that begins at or
        // before it, and returns true once one span reaches end. Spans 0..4 then 4..9 over range
        // 2..8 move start to 4, then 9 reaches 8, so the result is true. The same spans in the
        // other order give false, because 4..9 begins after 2.
        if (spannable == null || spans == null || spans.length == 0) return false;

        for (T span : spans) {
            if (span == null) continue;

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            if (spanStart <= start) {
                if (spanEnd >= end) {
                    return true; // 范围完全被覆盖
                }
                start = spanEnd;
            } else if (spanStart > start) {
                return false; // 发现间隙
            }
        }
        return false;
    }

    /**
     * 查找范围内统一的样式
     */
    public static <T> Object findUniformSpan(SpannableStringBuilder spannable, int start, int end, Class<T> spanClazz) {
        // Returns the style value shared by all matching spans, not a span. The first span with a
        // non-null value becomes the reference, and any span with another value ends the search
        // with null. The range must also be covered as isRangeCovered judges it.
        if (spannable == null) return null;

        Object[] boldSpans = spannable.getSpans(start, end, spanClazz);
        if (boldSpans == null || boldSpans.length <= 0) return null;

        Object span = null;

        for (Object boldSpan : boldSpans) {
            if (boldSpan == null) continue;

            if (span == null) {
                span = cloneSpan(boldSpan);
                continue;
            }

            if (!isSameSpanKind(boldSpan, span)) {
                return null; // 范围内存在多种不同样式
            }
        }

        return isRangeCovered(spannable, start, end, boldSpans) ? span : null;
    }

    public static <T> void clearSpansInRange(SpannableStringBuilder spannable, int start, int end, Class<T> spanClazz) {
    }

    /**
     * 样式的值（字号、颜色、粗斜体、对齐方式、项目符类型、缩进），值相同即同一种样式；
     * 没有值的样式（下划线、删除线等）返回 null
     */
    public static Object cloneSpan(Object span) {
        // The first matching check decides, and both bullet types are tested before
        // LeadingMarginSpan. Values of different span types can be equal: a StyleSpan of style 1
        // and an AbsoluteSizeSpan of size 1 both give Integer 1, so spans are fetched by class
        // before their values are compared.
        if (span instanceof StyleSpan) return ((StyleSpan) span).getStyle();
        if (span instanceof AbsoluteSizeSpan) return ((AbsoluteSizeSpan) span).getSize();
        if (span instanceof ForegroundColorSpan) return ((ForegroundColorSpan) span).getForegroundColor();
        if (span instanceof BackgroundColorSpan) return ((BackgroundColorSpan) span).getBackgroundColor();
        if (span instanceof AlignmentSpan) return ((AlignmentSpan) span).getAlignment();
        if (span instanceof SymbolSeqnoBulletSpan) return ((SymbolSeqnoBulletSpan) span).getType();
        if (span instanceof SymbolBulletSpan) return ((SymbolBulletSpan) span).getType();
        if (span instanceof LeadingMarginSpan) return ((LeadingMarginSpan) span).getLeadingMargin(true);
        return null;
    }

    /**
     * 给选区所在的每一行设置（enableValue 为 true）或去掉段落样式，如项目符、编号。
     * 行内原有的同类样式和项目符、编号先去掉（两者互斥）；编号按所选行从 1 开始
     */
    public static <T> void readSelection(EditText editText, boolean enableValue, int spanValue, Class<T> spanClass) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        Editable editable = editText.getText();
        if (editable == null || !(editable instanceof SpannableStringBuilder)) return;
        SpannableStringBuilder spannable = (SpannableStringBuilder) editable;

        List<ArtworkSelectionBean> lines = SelectionHelper.getSelectedLines(editText);
        if (lines == null) return;
        for (int i = 0; i < lines.size(); i++) {
            ArtworkSelectionBean line = lines.get(i);
            // Every span in the line is examined. The target class and both bullet types are
            // removed, so a bulleted line and a numbered line never stack on the same text.
            for (Object span : spannable.getSpans(line.start, line.end, Object.class)) {
                if (spanClass.isInstance(span) || span instanceof SymbolBulletSpan || span instanceof SymbolSeqnoBulletSpan) {
                    spannable.removeSpan(span);
                }
            }
            if (enableValue) {
                // The second argument is the line's position among the selected lines, so the
                // third selected line gets 3. Span classes without a matching two-argument
                // constructor are built from spanValue alone.
                Object span = createSpanWithArgs(spanClass, spanValue, i + 1);
                if (span != null) {
                    spannable.setSpan(span, line.start, line.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        editText.setText(spannable);
        editText.setSelection(start, end);
    }

    /**
     * 按 enableValue 增加或减少选区所在行的缩进（spanClass 为缩进样式，每次两个字宽），
     * 然后重新设置文本并保持选中范围
     *
     * @param editText
     * @param enableValue
     * @param spanClass
     * @param <T>
     */
    public static <T> void refreshText(EditText editText, boolean enableValue, Class<T> spanClass) {
        if (editText == null) return;

        Editable editable = editText.getText();
        SpannableStringBuilder spannable = null;
        if (editable != null && editable instanceof SpannableStringBuilder) {
            spannable = (SpannableStringBuilder) editable;
        }

        if (spannable == null) return;

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        ArtworkSelectionBean line = SelectionHelper.getLineAtSelection(editText);
        if (line != null && spanClass != null) {
            // One indent step is twice the text size in pixels, so 16px text gives a step of 32.
            float step = editText.getTextSize() * 2;
            T[] spans = spannable.getSpans(line.start, line.end, spanClass);
            if (spans == null || spans.length == 0) {
                // A line with no indent span gains one only when indenting; outdenting it does
                // nothing. The step is cut to an int, so 32.5 becomes 32.
                Object span = enableValue ? newSpan(spanClass, (int) step) : null;
                if (span != null) {
                    spannable.setSpan(span, line.start, line.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                for (T span : spans) {
                    // Every existing indent span on the line moves by the same step.
                    applySpanValue(spannable, span, enableValue, step);
                }
            }
        }

        editText.setText(spannable);
        editText.setSelection(start, end); // 保持原选中范围

    }

    /**
     * 创建span
     *
     * @param value
     * @return
     */
    public static <T> Object newSpan(Class<T> clazz, Object value) {
        return createSpanWithArgs(clazz, value, null);
    }

    /**
     * 用不为 null 的参数调用样式类的公开构造方法；两个参数没有对应构造方法时只用第一个。
     * 没有可用的构造方法时返回 null
     */
    public static <T> Object createSpanWithArgs(Class<T> spanClazz, Object param1, Object param2) {
        // Null parameters are dropped, so newSpan passes at most one argument, and a null value
        // leads to a no-argument constructor. If two arguments find no constructor, the first one
        // is tried alone.
        List<Object> args = new ArrayList<>();
        if (param1 != null) args.add(param1);
        if (param2 != null) args.add(param2);
        Object span = constructSpan(spanClazz, args.toArray());
        if (span == null && args.size() == 2) {
            span = constructSpan(spanClazz, new Object[]{param1});
        }
        return span;
    }

    private static Object constructSpan(Class<?> spanClazz, Object[] args) {
        // Matches by argument count and by each argument's runtime type, with primitive parameters
        // boxed through wrap. An Integer therefore fits an int or Integer parameter but not a
        // float or long one. Constructors come back in no fixed order. The first match that builds
        // without throwing is returned; one that throws is logged and the search goes on.
        for (Constructor<?> constructor : spanClazz.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) continue;
            boolean match = true;
            for (int i = 0; i < types.length && match; i++) {
                match = wrap(types[i]).isInstance(args[i]);
            }
            if (!match) continue;
            try {
                return constructor.newInstance(args);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        LogUtils.error("SpanEditor", "no constructor " + spanClazz.getName() + Arrays.toString(args));
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        // Other primitive types come back unchanged, and a primitive Class's isInstance is false
        // for every object, so parameters of type double, short, byte or char never match.
        if (type == int.class) return Integer.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        return type;
    }

    /**
     * 把数值样式（如缩进）的值增加（enableValue 为 true）或减少 value，减到 0 及以下时去掉该样式
     */
    private static <T> void applySpanValue(SpannableStringBuilder spannable, T span, boolean enableValue, float value) {
        // Only spans whose value is an Integer are changed. With margin 64 and step 32, the new
        // value is 96 when increasing and 32 when decreasing, truncated to an int; a result of 0
        // or less removes the span. The replacement keeps the old range and flags and is built
        // from the span's own class.
        Object current = cloneSpan(span);
        if (!(current instanceof Integer)) return;
        int newValue = (int) ((Integer) current + (enableValue ? value : -value));
        int spanStart = spannable.getSpanStart(span);
        int spanEnd = spannable.getSpanEnd(span);
        int flags = spannable.getSpanFlags(span);
        spannable.removeSpan(span);
        if (newValue > 0) {
            Object newSpan = newSpan(span.getClass(), newValue);
            if (newSpan != null) {
                spannable.setSpan(newSpan, spanStart, spanEnd, flags);
            }
        }
    }

    /**
     * 样式 innerSpan 的值是否等于 mergeSpan（样式值）
     */
    public static boolean isSameSpanKind(Object innerSpan, Object mergeSpan) {
        // Compares values only, not classes. Two spans that both have no value count as the same
        // kind, and so does such a span against a null spanValue.
        return Objects.equals(cloneSpan(innerSpan), mergeSpan);
    }

    public static <T> void replaceSpanInSelection(EditText editText, boolean enableValue, Object spanValue, Class<T> spanClass) {
        // Same idea as applySpanToSelection, with three differences. Spans use
        // SPAN_EXCLUSIVE_INCLUSIVE, so text typed at a span's end takes the style but text typed
        // at its start does not. Trimmed pieces meet the selection exactly at start and end.
        // Pieces left outside the selection keep the old span's value.
        if (editText == null) return;

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // start 和 end 在下面会被调整，结束时按进入时的选区恢复
        final int selectionStart = start;
        final int selectionEnd = end;

        // 选区起点在终点之后，直接返回
        if (start > end) return;

        Editable editable = editText.getText();
        if (editable == null || !(editable instanceof SpannableStringBuilder)) return;

        SpannableStringBuilder spannable = (SpannableStringBuilder) editable;

        // 获取选中范围内的所有匹配Span
        Object[] spans = spannable.getSpans(start, end, spanClass);

        boolean needAdd = true;

        // 处理已存在的样式Span
        if (spans != null && spans.length > 0) {
            // Each span goes through two passes. The first, by position, may remove it or, when it
            // carries the requested value, pull start or end in to its edge. The second re-checks
            // it against the narrowed range. Narrowed bounds carry over to the spans that follow
            // in the loop.
            for (Object span : spans) {
                // 子类样式（如斜体之于粗体的 StyleSpan）不由本次处理
                if (span.getClass() != spanClass) continue;
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);

                // 跳过与当前范围不相交的样式
                if (spanStart >= end || spanEnd <= start) continue;

                // 与选中范围完全重合
                if (spanStart == start && spanEnd == end) {
                    if (enableValue && isSameSpanKind(span, spanValue)) {
                        needAdd = false; // 样式已存在，不需要添加
                    } else {
                        spannable.removeSpan(span); // 移除旧样式
                    }
                }
                // 范围完全在Span内
                else if (spanStart < start && spanEnd > end) {
                    if (enableValue && isSameSpanKind(span, spanValue)) {
                        needAdd = false; // 样式已存在，不需要添加
                    } else {
                        spannable.removeSpan(span); // 移除旧样式，选区外的部分在下面保留
                    }
                }
                // Span完全在范围内
                else if (spanStart >= start && spanEnd <= end) {
                    spannable.removeSpan(span);
                    if (!enableValue) {
                        needAdd = false;
                    }
                }
                // Span与范围右侧相交
                else if (spanStart >= start && spanEnd >= end) {
                    if (enableValue && isSameSpanKind(span, spanValue)) {
                        // The same value on the right makes the new span stop where the old one
                        // begins: span 7..12 with selection 5..10 sets end to 7, keeping 7..12 and
                        // adding 5..7.
                        end = spanStart;
                    } else {
                        spannable.removeSpan(span); // 选区外的部分在下面保留
                    }
                }
                // Span与范围左侧相交
                else if (spanStart <= start && spanEnd <= end) {
                    if (enableValue && isSameSpanKind(span, spanValue)) {
                        // The same value on the left: span 2..7 with selection 5..10 sets start to
                        // 7, so the new span covers 7..10 next to the old one.
                        start = spanEnd;
                    } else {
                        spannable.removeSpan(span); // 选区外的部分在下面保留
                    }
                }

                // 按更新后的选区再次处理该样式
                if (spanStart == start && spanEnd == end) {
                    if (!enableValue || !isSameSpanKind(span, spanValue)) {
                        spannable.removeSpan(span);
                        continue;
                    }
                } else {
                    if (spanStart >= start && spanEnd <= end) {
                        spannable.removeSpan(span);
                        continue;
                    }
                    if (spanStart > start || spanEnd < end) {
                        if (spanStart < end && spanEnd > start) {
                            if (spanStart > start && spanStart < end && spanEnd > end) {
                                if (enableValue && isSameSpanKind(span, spanValue)) {
                                    end = spanStart;
                                    continue;
                                }
                                spannable.removeSpan(span);
                                spannable.setSpan(
                                        span,
                                        end,
                                        spanEnd,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                );
                                continue;
                            }
                            // A different value on the left arrives here already removed by the
                            // first pass. Span 2..7 with selection 5..10 is put back as 2..5 with
                            // its old value, and the new span covers 5..10.
                            if (spanStart < start && spanEnd < end && spanEnd > start) {
                                if (enableValue && isSameSpanKind(span, spanValue)) {
                                    start = spanEnd;
                                    continue;
                                }
                                spannable.removeSpan(span);
                                spannable.setSpan(
                                        span,
                                        spanStart,
                                        start,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                );
                            }
                        }
                        continue;
                    }
                    // A span reaching past both ends is split: span 0..20 with selection 5..8
                    // leaves new spans 0..5 and 8..20, built from the old value through newSpan.
                    if (!enableValue || !isSameSpanKind(span, spanValue)) {
                        spannable.removeSpan(span);
                        if (spanStart < start) {
                            spannable.setSpan(
                                    newSpan(spanClass, cloneSpan(span)),
                                    spanStart,
                                    start,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            );
                        }
                        if (spanEnd > end) {
                            spannable.setSpan(
                                    newSpan(spanClass, cloneSpan(span)),
                                    end,
                                    spanEnd,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            );
                        }
                        continue;
                    }
                }
                needAdd = false;
            }
        }

        // 如果开启样式且当前范围没有该样式，则添加新样式
        if (enableValue && needAdd) {
            spannable.setSpan(
                    newSpan(spanClass, spanValue),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        editText.setText(spannable);
        // The selection is restored as it was on entry, not as narrowed above.
        editText.setSelection(selectionStart, selectionEnd); // 保持原选中范围

    }

    public static ArtworkTextBean extractArtworkText(EditText editText) {
        if (editText == null) return null;

        // 获取 EditText 中的文本
        CharSequence charSequence = editText.getText();

        ArtworkTextBean textBean = new ArtworkTextBean();

        // The plain text goes into content. Styled text also gets a new spanList.
        textBean.content = charSequence.toString();

        // 检查文本是否包含富文本样式
        if (charSequence != null && charSequence instanceof SpannableStringBuilder) {

            SpannableStringBuilder spannable = (SpannableStringBuilder) charSequence;


            textBean.spanList = new ArrayList<>();
        }

        return textBean;
    }

    /**
     * 收集某个 Span 的信息，并添加到 spanBeans 中。
     *
     * @param spannable  要提取的可编辑的 SpannableStringBuilder。
     * @param spanClass  Span 的类，如 StrikethroughSpan、StyleSpan 等。
     * @param spanBeans  存储提取到的 Span 信息的列表。
     * @param spanType   Span 的类型，用于标识 Span 的用途。
     * @param <T>        Span 类的类型。
     */
    public static <T> void collectSpans(SpannableStringBuilder spannable, Class<T> spanClass, List<ArtworkTextSpanBean> spanBeans, int spanType) {
        // 获取文本中指定类型的所有 Span
        Object[] spans = spannable.getSpans(0, spannable.length(), spanClass);

        // 检查获取到的 Span 是否有效
        if (spans == null || spans.length == 0) return;

        // 遍历所有获取到的 Span
        for (Object span : spans) {
            if (span == null) continue;

            // 创建一个新的 ArtworkTextSpanBean 对象来存储当前 Span 的信息
            ArtworkTextSpanBean spanBean = new ArtworkTextSpanBean();

            // 设置 ArtworkTextSpanBean 的开始和结束位置以及类型
            spanBean.start = spannable.getSpanStart(span);
            spanBean.end = spannable.getSpanEnd(span);
            // The caller's spanType is stored, not the span's value, so spans of one class with
            // different values give the same type. Entries are appended to whatever spanBeans
            // already holds.
            spanBean.type = spanType;

            spanBeans.add(spanBean);
        }
    }

    public static SpannableStringBuilder buildSpannable(ArtworkTextBean textBean) {
        // Null or empty content gives null rather than an empty builder. Without spanList entries,
        // a builder of the plain text is returned.
        if (textBean == null || TextUtils.isEmpty(textBean.content)) return null;

        SpannableStringBuilder spannable = new SpannableStringBuilder(textBean.content);

        if (textBean.spanList == null || textBean.spanList.size() == 0) return spannable;

        for (int i = 0, size = textBean.spanList.size(); i < size; i++) {
            ArtworkTextSpanBean spanBean = textBean.spanList.get(i);
            if (spanBean == null) continue;

            spanBean.getSpanObject();
        }
        return spannable;
    }

}
