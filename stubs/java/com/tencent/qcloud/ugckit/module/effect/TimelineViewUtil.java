// Stand-in for UGCKit's TimelineViewUtil: the timeline of the editor screen, shared with the effect
// screens.
package com.tencent.qcloud.ugckit.module.effect;

public class TimelineViewUtil {

    private static TimelineViewUtil instance;
    private TimeLineView timeLineView;

    public static synchronized TimelineViewUtil getInstance() {
        if (instance == null) {
            instance = new TimelineViewUtil();
        }
        return instance;
    }

    public void setTimelineView(TimeLineView view) {
        timeLineView = view;
    }

    public TimeLineView getTimeLineView() {
        return timeLineView;
    }
}
