// Stand-in for UGCKit's FloatLayerViewGroup: the layer over the video that holds the float views in
// order and one selected (editable) view. A tap selects the view under it.
package com.tencent.qcloud.ugckit.component.floatlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatLayerViewGroup extends FrameLayout {

    public interface OnItemClickListener {
        void onLayerOperationViewItemClick(FloatLayerView view, int lastSelectedPos, int currentSelectedPos);
    }

    private final List<FloatLayerView> floatLayerViewList = new ArrayList<>();
    private int selectedIndex = -1;
    private boolean childSingleClick = true;
    private boolean childDoubleClick = true;
    private OnItemClickListener itemClickListener;
    private final GestureDetector gestureDetector;

    public FloatLayerViewGroup(Context context) {
        this(context, null);
    }

    public FloatLayerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (childSingleClick) {
                    clickAt(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (childDoubleClick) {
                    clickAt(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    private void clickAt(float x, float y) {
        for (int i = floatLayerViewList.size() - 1; i >= 0; i--) {
            FloatLayerView view = floatLayerViewList.get(i);
            if (view.getVisibility() == VISIBLE && view.contains(x, y)) {
                int last = selectedIndex;
                selectOperationView(i);
                if (itemClickListener != null) {
                    itemClickListener.onLayerOperationViewItemClick(view, last, i);
                }
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    /**
     * Adds the view on top and selects it.
     */
    public void addOperationView(FloatLayerView view) {
        floatLayerViewList.add(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectOperationView(floatLayerViewList.size() - 1);
    }

    public void removeOperationView(FloatLayerView view) {
        if (view == null) {
            return;
        }
        int index = floatLayerViewList.indexOf(view);
        floatLayerViewList.remove(view);
        removeView(view);
        if (index >= 0 && index <= selectedIndex) {
            selectedIndex = floatLayerViewList.isEmpty() ? -1 : Math.max(0, selectedIndex - 1);
        }
    }

    public FloatLayerView getOperationView(int index) {
        return index >= 0 && index < floatLayerViewList.size() ? floatLayerViewList.get(index) : null;
    }

    public FloatLayerView getOperationView(long timestamp) {
        for (FloatLayerView view : floatLayerViewList) {
            if (view.getTimestamp() == timestamp) {
                return view;
            }
        }
        return null;
    }

    public void selectOperationView(int index) {
        setAllViewUnEditable();
        FloatLayerView view = getOperationView(index);
        selectedIndex = view == null ? -1 : index;
        if (view != null) {
            view.setEditable(true);
        }
    }

    public void selectOperationView(long timestamp) {
        FloatLayerView view = getOperationView(timestamp);
        selectOperationView(view == null ? -1 : floatLayerViewList.indexOf(view));
    }

    public FloatLayerView getSelectedLayerOperationView() {
        return getOperationView(selectedIndex);
    }

    public int getSelectedViewIndex() {
        return selectedIndex;
    }

    public void setAllViewUnEditable() {
        for (FloatLayerView view : floatLayerViewList) {
            view.setEditable(false);
        }
    }

    public List<FloatLayerView> getFloatLayerViewList() {
        return floatLayerViewList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void enableChildSingleClick(boolean enable) {
        childSingleClick = enable;
    }

    public void enableDoubleChildClick(boolean enable) {
        childDoubleClick = enable;
    }
}
