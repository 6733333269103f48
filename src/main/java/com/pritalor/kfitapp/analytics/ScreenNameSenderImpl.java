/*
 * Maps a bottom-navigation position to a screen-view call on AnalyticsTracker, with positions 0 to
 * 4 covering home, discovery, the schedule tab, My Kfit and more options; any other position sends
 * nothing. Selecting the schedule tab also calls
 * ScheduleScreenAnalyticsBuilder.sendViewScheduleScreenEvent, gated by a flag held on the
 * DataController singleton.
 */
package com.pritalor.kfitapp.analytics;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.analytics.analytics_builders.ScheduleScreenAnalyticsBuilder;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.NewCacheManager;

public class ScreenNameSenderImpl implements ScreenNameSender {
    @Override
    public void sendScreenNameAt(final int position) {
        switch (position) {
            case 0:
                // Home Screen
                AnalyticsTracker.sendScreenView(ScreenNames.HOME);
                return;
            case 1:
                // Discovery Screen
                AnalyticsTracker.sendScreenView(ScreenNames.DISCOVERY);
                return;
            case 2:
                // Send View Schedule Screen Event
                // Send Schedule screen name
                AnalyticsTracker.sendScreenView(ScreenNames.SCHEDULE_TAB);
                // The flag is set right after the event call, so later selections of this tab send
                // only the screen view; this code only sets the flag and never clears it.
                if(!DataController.getInstance().isScheduleViewAnalyticsSent()) {
                    ScheduleScreenAnalyticsBuilder.sendViewScheduleScreenEvent(NewCacheManager.getUser());
                    DataController.getInstance().setScheduleViewAnalyticsSent(true);
                }
                return;
            case 3:
                // MY KFIT Screen
                AnalyticsTracker.sendScreenView(ScreenNames.MY_KFIT);
                return;
            case 4:
                // More Options Screen
                AnalyticsTracker.sendScreenView(ScreenNames.MORE_OPTIONS);
                return;
            default:
                return;
        }
    }
}
