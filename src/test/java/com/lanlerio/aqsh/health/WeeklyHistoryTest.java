/*
 * Gives the server three days of health reports and a 55 cm step length, then opens the week's
 * charts from the health screen. It checks the texts drawn on the steps, distance and sleep
 * charts. The expected numbers treat each report as a running total. The steps and sleep rows must
 * open the week too, without the current-walk extra.
 */
package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.view.View;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.view.ChartView;
import com.lanlerio.aqsh.ui.fun.healthweekly.view.WeeklyHistoryActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The week's charts, opened from the health screen with the day's values. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeeklyHistoryTest {

    @Test
    public void weeklyDataChartsTheReportedDays() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        String did = HealthRun.did();
        // A step length of 55 cm, which the distance chart below uses.
        server.record(did, "health").put("stepover", "55");
        // The test expects each day's value to be its total minus the day before's: 1000, 2000 and
        // 1500 steps, and 4, 6 and 3 for sleep.
        server.reportHealth(did, HealthRun.day(-2), 1000, 4);
        server.reportHealth(did, HealthRun.day(-1), 3000, 10);
        server.reportHealth(did, HealthRun.day(0), 4500, 13);

        home.findViewById(R.id.home_tab_wechat).performClick();
        final Activity health = AppRun.next();
        // Today's steps on the health screen are 4500 minus yesterday's 3000.
        AppRun.await(() -> "1500".equals(AppRun.text(health, R.id.health_tv_walk_data)));
        health.findViewById(R.id.btn_weekly_data).performClick();
        final WeeklyHistoryActivity weekly = (WeeklyHistoryActivity) AppRun.next();
        // 2000 is yesterday's step count, so the week's data has reached the chart once this text
        // is drawn.
        AppRun.await(() -> HealthRun.chartTexts(weekly.getCVWalk()).contains("2000"));
        AppRun.shot(weekly, "health-weekly");

        List<String> steps = HealthRun.chartTexts(weekly.getCVWalk());
        // The average of 1000, 2000 and 1500 is 1500.
        assertTrue(steps.toString(), steps.containsAll(Arrays.asList(weekly.getString(R.string.health_steps), "1500",
                weekly.getString(R.string.weekly_avg) + 1500, weekly.getString(R.string.weekly_today),
                "1000", "2000", HealthRun.day(-2), HealthRun.day(0))));
        // Distance in metres, as the day screen shows it: steps x step length (cm) / 100.
        List<String> meters = HealthRun.chartTexts(weekly.getCvMeters());
        // 1000 x 55 / 100 = 550 and 2000 x 55 / 100 = 1100.
        assertTrue(meters.toString(), meters.containsAll(Arrays.asList("550", "1100")));
        List<String> sleep = HealthRun.chartTexts(weekly.getCVSleep());
        // The sleep average of 4, 6 and 3 is 13 / 3, which is expected to be shown as 4.
        assertTrue(sleep.toString(), sleep.containsAll(Arrays.asList("3", "4", "6", weekly.getString(R.string.weekly_avg) + 4)));

        // The steps and sleep rows of the health screen open the week too, without the day's values.
        for (int row : new int[]{R.id.health_tv_walk_data, R.id.health_tv_sleep_data}) {
            ((View) health.findViewById(row).getParent()).performClick();
            WeeklyHistoryActivity plain = (WeeklyHistoryActivity) AppRun.next();
            assertFalse(plain.getIntent().hasExtra(WeeklyHistoryActivity.KEY_CURRENT_WALK));
            // The chart is read at once, with no wait for data, and its second drawn text must be
            // 0.
            assertEquals("0", HealthRun.chartTexts(plain.getCVWalk()).get(1));
        }
    }
}
