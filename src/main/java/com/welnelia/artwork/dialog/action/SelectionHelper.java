/*
 * Works on the selection of an EditText, in lines and in spans. getLineAtSelection widens the
 * selection to whole lines, and getSelectedLines splits that range into one range per line.
 * shiftSpans and removeSpansInSelection change spans of a given type on the Editable in place,
 * then set the text again and restore the caret. Each method reads the selection start and end
 * fresh from the EditText on every call. Most return early with null, false, 0 or nothing when
 * input is null.
 */
package com.welnelia.artwork.dialog.action;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.welnelia.artwork.bean.ArtworkSelectionBean;
import com.fenriza.commoncore.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选区帮助类
 */
public class SelectionHelper {

    /**
     * 获取选中的行范围
     */
    public static List<ArtworkSelectionBean> getSelectedLines(EditText input) {
        if (input == null) {
            return null;
        }
        // Worked example: for text "ab\ncd\nef" with selection 1..4, the line range is 0..5, and
        // the loop gives the ranges 0..2 and 3..5. Each range ends before its newline.
        int selectStart = input.getSelectionStart();
        int selectEnd = input.getSelectionEnd();
        // 防止起始位置大于结束位置
        if (selectStart > selectEnd) {
            return null;
        }
        // 先取选区所在行的整体范围
        ArtworkSelectionBean first = getLineAtSelection(input);
        if (first == null) {
            return null;
        }
        List<ArtworkSelectionBean> result = new ArrayList<>();
        // 无选区的情况
        if (selectStart == selectEnd) {
            result.add(first);
            return result;
        }
        int startIndex = first.start;
        // 获取尾部行的范围
        int endIndex = first.end;
        String targetText;
        try {
            // 从startIndex开始定位
            targetText = input.getText().subSequence(startIndex, endIndex).toString();
            while (true) {
                // targetText 以 first.start 为起点，需换算为相对位置查找
                int theLineBreak = targetText.indexOf("\n", startIndex - first.start);
                // 如果没有获取到换行符，则需要把尾部作为一段加到结果中
                if (theLineBreak == -1) {
                    ArtworkSelectionBean bean = new ArtworkSelectionBean(startIndex, endIndex);
                    result.add(bean);
                    break;
                } else {
                    theLineBreak += first.start;
                    // 获取到了换行符需要记录当前的结束位置作为新的开始位置
                    ArtworkSelectionBean bean = new ArtworkSelectionBean(startIndex, theLineBreak);
                    result.add(bean);
                    // The next line starts just after the newline.
                    startIndex = theLineBreak + 1;
                }
            }
        } catch (Exception e) {
            // On failure, the ranges found so far are still returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取选择区域所在的行范围
     */
    public static ArtworkSelectionBean getLineAtSelection(EditText input) {
        if (input == null) {
            return null;
        }
        int selectStart = input.getSelectionStart();
        int selectEnd = input.getSelectionEnd();
        // 防止起始位置大于结束位置
        if (selectStart > selectEnd) {
            return null;
        }
        CharSequence sequence = input.getText();
        // 查找换行位置
        if (selectStart > 0) {
            selectStart = sequence.subSequence(0, selectStart).toString().lastIndexOf("\n");
            if (selectStart == -1) {
                selectStart = 0;
            } else {
                selectStart = selectStart + 1;
            }
        }
        // An end at the text length stays as it is. Otherwise it grows to the next newline, which
        // is left out, or to the text end. For example, in "ab\ncd" a caret at 4 gives the range
        // 3..5.
        if (selectEnd < sequence.length()) {
            int theLineBreak = sequence.subSequence(selectEnd, sequence.length()).toString().indexOf("\n");
            if (theLineBreak == -1) {
                selectEnd = sequence.length();
            } else {
                selectEnd = selectEnd + theLineBreak;
            }
        }
        ArtworkSelectionBean bean = new ArtworkSelectionBean(selectStart, selectEnd);
        return bean;
    }

    /**
     * 检查选择状态，目前恒返回 false
     */
    public static <T> boolean checkSelection(EditText input) {
        if (input == null) {
            return false;
        }
        boolean result = false;
        int selectStart = input.getSelectionStart();
        int selectEnd = input.getSelectionEnd();
        String contentText = input.getText().toString();
        return result;
    }

    /**
     * 获取当前行起始位，目前恒返回 0
     */
    public static int getLineStartOffset(EditText input, int position) {
        if (input == null) {
            return 0;
        }
        int selectStart = input.getSelectionStart();
        CharSequence contextText = input.getText();
        String headText = contextText.subSequence(0, selectStart).toString();
        int theLineBreak = headText.lastIndexOf("\n");
        return 0;
    }

    /**
     * 使选择区域发生偏移对应的样式也应当响应变化
     */
    public static <T> void shiftSpans(EditText input, int head, int tail, Class<T> type) {
        if (input == null) {
            return;
        }
        Editable editable = input.getText();
        // Spans can only be changed when the Editable is a SpannableStringBuilder. For any other
        // Editable the method does nothing.
        if (editable == null || !(editable instanceof SpannableStringBuilder)) {
            return;
        }
        SpannableStringBuilder ssb = (SpannableStringBuilder) editable;
        // getSpans returns the spans of this type that overlap or touch head..tail.
        T[] spans = ssb.getSpans(head, tail, type);
        if (spans == null || spans.length == 0) {
            return;
        }
        boolean applied = false;
        int start;
        int end;
        Object newSpan = null;
        for (T span : spans) {
            // A null entry ends the method at once. Changes already made stay on the builder, but
            // setText and the caret restore do not run.
            if (span == null) {
                return;
            }
            start = ssb.getSpanStart(span);
            end = ssb.getSpanEnd(span);
            // Each span that starts before tail loses its last character; for example, 2..8
            // becomes 2..7. Only the first such span is copied over head..tail.
            if (start < tail) {
                // 截断原有样式
                ssb.removeSpan(span);
                ssb.setSpan(span, start, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // 首次命中时复制一份样式覆盖到选区
                if (!applied) {
                    Object cloneSpan = SpanUtils.copySpan(span);
                    ssb.setSpan(cloneSpan, head, tail, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    applied = true;
                    newSpan = cloneSpan;
                }
            }
        }
        if (applied) {
            // The caret is saved because setText replaces the content. It is put back afterwards.
            int hasSelectStart = input.getSelectionStart();
            if (ssb.length() > head) {
                applySpan(ssb, newSpan, head + 1, true);
            }
            input.setText(ssb);
            input.setSelection(hasSelectStart);
        }
    }

    /**
     * 精准移除选区样式
     */
    public static <T> boolean removeSpansInSelection(EditText input, Class<T> type) {
        // Removes spans of the type from the selection. A span starting before head is cut to end
        // at head. A span starting at or after head is removed. Returns true if any span changed,
        // and then resets the text with the caret at head.
        if (input == null) {
            return false;
        }
        boolean removed = false;
        CharSequence cs = input.getText();
        if (cs == null || !(cs instanceof SpannableStringBuilder)) {
            return removed;
        }
        SpannableStringBuilder ssb = (SpannableStringBuilder) cs;
        // The work is bounded by the current selection. The returned flag tells whether any span
        // was touched.
        int head = input.getSelectionStart();
        int tail = input.getSelectionEnd();
        T[] spans = ssb.getSpans(head, tail, type);
        if (spans == null || spans.length == 0) {
            return removed;
        }
        int start;
        int end;
        T latestSpan = null;
        // The text is built lazily, at most once, and only when a span reaches past tail.
        String text = null;
        for (T span : spans) {
            if (span == null) {
                continue;
            }
            start = ssb.getSpanStart(span);
            end = ssb.getSpanEnd(span);
            if (start < head) {
                ssb.removeSpan(span);
                // For example, a span 0..10 with head 4 becomes 0..4.
                ssb.setSpan(span, start, head, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (end > tail) {
                    if (text == null) {
                        text = cs.toString();
                    }
                    int theLineBreak = text.indexOf("\n", tail);
                    // 获取到了换行符和尾部位置，但是不能超过当前段落的结束位置
                    int secondHead = theLineBreak + 1;
                    // theLineBreak > 0 rules out the case of no newline (-1) and also a newline at
                    // index 0.
                    if (theLineBreak > 0 && secondHead <= end) {
                        Object clonedSpan = SpanUtils.copySpan(span);
                        if (clonedSpan != null) {
                            ssb.setSpan(clonedSpan, secondHead, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            } else {
                // A span that starts inside the selection is removed. If it runs past the next
                // line start, the same span object is set again from that line start to its old
                // end.
                ssb.removeSpan(span);
                if (end > tail) {
                    if (text == null) {
                        text = cs.toString();
                    }
                    int theLineBreak = text.indexOf("\n", tail);
                    // 获取到了换行符和尾部位置，但是不能超过当前段落的结束位置
                    int secondHead = theLineBreak + 1;
                    if (theLineBreak > 0 && secondHead <= end) {
                        ssb.setSpan(span, secondHead, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // Every span found is cut, moved or removed. The last of them is remembered.
            latestSpan = span;
            removed = true;
        }
        if (removed) {
            if (latestSpan != null) {
                applySpan(ssb, latestSpan, head, false);
            }
            input.setText(ssb);
            // The selection collapses to a caret at the old start.
            input.setSelection(head);
        }
        return removed;
    }

    /**
     * 测量某行文本的宽度，目前恒返回 0
     */
    public static float measureLineText(EditText input, boolean isStart, ArtworkSelectionBean lineSelect) {
        if (input == null || lineSelect == null) {
            return 0;
        }
        Context context = input.getContext();
        if (context == null) {
            return 0;
        }
        SpannableStringBuilder ssb = null;
        Editable editable = input.getText();
        if (editable != null && editable instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) editable;
        }
        if (isStart) {
            int head = lineSelect.start;
            ssb.length();
        }
        float textSize = input.getTextSize();
        return 0;
    }

    /**
     * shiftSpans calls this with head + 1 and clearTail true. removeSpansInSelection calls it with
     * head and clearTail false.
     */
    public static <T> void applySpan(SpannableStringBuilder ssb, T spanBuilder, int head, boolean clearTail) {
        // 目前为空实现
    }

}
