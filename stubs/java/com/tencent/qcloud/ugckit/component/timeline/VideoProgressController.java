// Stand-in for UGCKit's VideoProgressController: the effect ranges on the timeline, by effect type.
// It draws no play cursor.
package com.tencent.qcloud.ugckit.component.timeline;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoProgressController {

    public interface VideoProgressSeekListener {
        void onVideoProgressSeek(long currentTimeMs);

        void onVideoProgressSeekFinish(long currentTimeMs);
    }

    private final Map<Integer, List<RangeSliderViewContainer>> sliders = new LinkedHashMap<>();
    private final VideoProgressView progressView;
    private int currentType;

    public VideoProgressController(VideoProgressView progressView) {
        this.progressView = progressView;
        progressView.setController(this);
    }

    /**
     * The effect type the effect screen works on; getRangeSliderView(index) counts in its ranges.
     */
    public void setCurrentType(int type) {
        currentType = type;
    }

    private List<RangeSliderViewContainer> list(int type) {
        List<RangeSliderViewContainer> list = sliders.get(type);
        if (list == null) {
            list = new ArrayList<>();
            sliders.put(type, list);
        }
        return list;
    }

    /**
     * Adds the range under the type (which it takes on), in edit state, with the others done.
     */
    public void addRangeSliderView(int type, RangeSliderViewContainer container) {
        resetRangeSliderView();
        container.setEffectType(type);
        container.showEdit();
        list(type).add(container);
        progressView.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
    }

    public void removeRangeSliderView(int type, long timestamp) {
        RangeSliderViewContainer container = getRangeSliderView(type, timestamp);
        if (container != null) {
            list(type).remove(container);
            progressView.removeView(container);
        }
    }

    public void removeEffectRangeSliderView(int type) {
        for (RangeSliderViewContainer container : list(type)) {
            progressView.removeView(container);
        }
        list(type).clear();
    }

    public void resetRangeSliderView() {
        for (List<RangeSliderViewContainer> list : sliders.values()) {
            for (RangeSliderViewContainer container : list) {
                container.setEditComplete();
            }
        }
    }

    public RangeSliderViewContainer getRangeSliderView(int type, long timestamp) {
        for (RangeSliderViewContainer container : list(type)) {
            if (container.getTimestamp() == timestamp) {
                return container;
            }
        }
        return null;
    }

    public RangeSliderViewContainer getRangeSliderView(int type, int position) {
        List<RangeSliderViewContainer> list = list(type);
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public RangeSliderViewContainer getRangeSliderView(int position) {
        return getRangeSliderView(currentType, position);
    }

    public List<RangeSliderViewContainer> getRangeSliderViews(int type) {
        return list(type);
    }

    public int getPositionByList(RangeSliderViewContainer container) {
        return list(container.getEffectType()).indexOf(container);
    }

    /**
     * The body is empty, so in this stub the timeline does not follow the play position; UGCKit's
     * controller scrolls its thumbnail list to the given time.
     */
    public void setCurrentTimeMs(long timeMs) {
    }
}
