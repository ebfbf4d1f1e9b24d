/*
 * Pairs a screen name with a flag saying whether its coach mark is still due.
 */
package com.model;

/** Whether the coach mark of one screen should still be shown. */
public class CoachMarkScreenData {
    private String screenName;
    private boolean showCoachMark;

    /**
     * Leaves screenName null and showCoachMark false.
     */
    public CoachMarkScreenData() {
    }

    public CoachMarkScreenData(String screenName, boolean showCoachMark) {
        this.screenName = screenName;
        this.showCoachMark = showCoachMark;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isShowCoachMark() {
        return showCoachMark;
    }

    public void setShowCoachMark(boolean showCoachMark) {
        this.showCoachMark = showCoachMark;
    }
}
