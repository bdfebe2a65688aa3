package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.view.View;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;
import com.lanlerio.aqsh.ui.fun.health.view.HealthActivity;
import com.lanlerio.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.lanlerio.aqsh.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The day's steps, calories, metres, sleep turnovers and (g66) heart rate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DailyHealthTest {

    @Test
    public void footerTabShowsTheReportedDayAndThePickedDay() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g66");
        String did = HealthRun.did();
        server.record(did, "health").put("weight", "50");
        server.record(did, "health").put("stepover", "60");
        server.reportHealth(did, HealthRun.day(-1), 3000, 7);
        // Today's shown figures are today's minus yesterday's: 5000-3000 gives 2000 steps and 19-7
        // gives 12 turnovers.
        server.reportHealth(did, HealthRun.day(0), 5000, 19);
        server.reportBpm(did, 82, HealthRun.utc(-60));

        home.findViewById(R.id.home_tab_wechat).performClick();
        final Activity health = AppRun.next();
        assertTrue(health instanceof HealthActivity);
        AppRun.await(() -> "2000".equals(text(health, R.id.health_tv_walk_data))
                && "82".equals(text(health, R.id.health_tv_beat_heart_data)));
        AppRun.shot(health, "health-day");
        assertEquals(HealthRun.day(0), text(health, R.id.health_date));
        assertEquals("2000", text(health, R.id.health_tv_walk_data));
        // Metres follow the steps and the stepover value put above: 2000 × 60 / 100 = 1200.
        assertEquals("1200", text(health, R.id.health_tv_meter_data));
        // With weight 50 and stepover 60 the calories are 2000 × 50 × 60 × 0.00001 × 1.036 =
        // 62.16, shown with one decimal.
        assertEquals(String.format("%.1f", 2000 * 50 * 60 * 0.00001 * 1.036), text(health, R.id.health_tv_calorie_data));
        assertEquals("12", text(health, R.id.health_tv_sleep_data));
        assertEquals(View.VISIBLE, health.findViewById(R.id.heart_unit).getVisibility());

        // Yesterday, through the date picker: the first day counts from zero, and no heart rate.
        health.findViewById(R.id.btn_date_pick).performClick();
        HealthRun.finishPicker(health, picker -> {
            WheelView days = (WheelView) picker.findViewById(R.id.pick_date_wv_day);
            WheelView months = (WheelView) picker.findViewById(R.id.pick_date_wv_month);
            WheelView years = (WheelView) picker.findViewById(R.id.pick_date_wv_year);
            String[] ymd = HealthRun.day(-1).split("-");
            // The year wheel starts at today's year, so it is moved by the year difference; the
            // month and day wheels are zero-based, hence the minus one.
            years.setCurrentItem(years.getCurrentItem() + Integer.parseInt(ymd[0]) - Integer.parseInt(HealthRun.day(0).substring(0, 4)));
            months.setCurrentItem(Integer.parseInt(ymd[1]) - 1);
            days.setCurrentItem(Integer.parseInt(ymd[2]) - 1);
            picker.findViewById(R.id.ok).performClick();
        });
        AppRun.await(() -> "3000".equals(text(health, R.id.health_tv_walk_data)));
        assertEquals(HealthRun.day(-1), text(health, R.id.health_date));
        assertEquals("7", text(health, R.id.health_tv_sleep_data));
        // With no reading on the picked day, the heart field shows the no-recent-data text and its
        // unit is hidden.
        assertEquals(health.getString(R.string.no_recent_data), text(health, R.id.health_tv_beat_heart_data));
        assertEquals(View.GONE, health.findViewById(R.id.heart_unit).getVisibility());
    }

    @Test
    public void sideMenuOpensHealthWithoutHeartRateForOtherModels() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g36");
        // With no earlier day reported, the 420 steps must appear unchanged.
        server.reportHealth(HealthRun.did(), HealthRun.day(0), 420, 3);

        home.findViewById(R.id.home_menu_item_health).performClick();
        final Activity health = AppRun.next();
        assertTrue(health instanceof HealthActivity);
        AppRun.await(() -> "420".equals(text(health, R.id.health_tv_walk_data)));
        assertEquals("420", text(health, R.id.health_tv_walk_data));
        assertEquals(View.GONE, health.findViewById(R.id.health_group_05).getVisibility());
        // An empty request list shows that the latest heart rate was never asked for on this
        // model.
        assertTrue(server.requests("findBpmInfoByLastTime").isEmpty());
    }

}
