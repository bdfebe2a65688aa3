package com.lanlerio.aqsh.health;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.bpmhistory.view.impl.BpmHistoryActivity;
import com.lanlerio.standin.CloudServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** Heart-rate history from the g66 health screen, ten a page, older ones pulled up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BpmHistoryTest {

    @Test
    public void historyPagesThroughTheReportedRates() throws Exception {
        CloudServer server = AppRun.server();
        Activity home = AppRun.home("g66");
        String did = HealthRun.did();
        for (int i = 0; i < 14; i++) {
            // Rate 60+i goes with offset i*60-3600, so rates rise with the offset: 60 at -3600 up
            // to 73 at -2820, which is why 73 leads the first page.
            server.reportBpm(did, 60 + i, HealthRun.utc(i * 60 - 3600));
        }

        home.findViewById(R.id.home_tab_wechat).performClick();
        Activity health = AppRun.next();
        health.findViewById(R.id.health_group_05).performClick();
        final BpmHistoryActivity history = (BpmHistoryActivity) AppRun.next();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.bpm_history_recycler_view);
        AppRun.await(() -> list.getAdapter().getItemCount() == 10);
        AppRun.shot(history, "health-bpm-history");
        assertEquals(View.GONE, history.findViewById(R.id.bpm_group_nodata).getVisibility());
        assertEquals(String.format(history.getString(R.string.bpm_setting_value_format), 73), row(list, 0));

        // Pulled up at the end: the four older readings follow.
        drag(history.findViewById(R.id.bpm_history_refresh_layout), 900, 300);
        AppRun.await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(14, list.getAdapter().getItemCount());
        // row needs a laid-out view holder; findViewHolderForAdapterPosition returns null for a
        // row that is not on screen, so the list is scrolled to it first.
        list.scrollToPosition(13);
        AppRun.idle();
        assertEquals(String.format(history.getString(R.string.bpm_setting_value_format), 60), row(list, 13));

        // Pulled down at the top: a newer reading comes first.
        server.reportBpm(did, 99, HealthRun.utc(0));
        list.scrollToPosition(0);
        AppRun.idle();
        View refresh = history.findViewById(R.id.bpm_history_refresh_layout);
        drag(refresh, 200, 900);
        // The spinner reports the refresh when its animation ends; Robolectric's animation runner
        // ends it without telling the view, so the test does as the view would be told.
        Field circle = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        // mCircleView is a private field of the support SwipeRefreshLayout and onAnimationEnd is a
        // protected View method, so both need setAccessible before use.
        circle.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle.get(refresh));
        // Fourteen earlier rows plus the new one make 15.
        AppRun.await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(String.format(history.getString(R.string.bpm_setting_value_format), 99), row(list, 0));
        // The newest findBpmInfo request, the one the pull-down made, must carry flag 3.
        assertEquals("3", server.lastParams("findBpmInfo").get("flag"));
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.bpm_history_item_data)).getText().toString();
    }

    /** A finger drag from one height to another, in steps, as a user pulls the list. */
    static void drag(View view, float fromY, float toY) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten MOVE events 16 ms apart interpolate linearly; from 900 to 300 each step moves 60 px,
        // giving 840, 780 and so on down to 300, before the UP at 200 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, toY, 0));
        AppRun.idleFor(500);
    }
}
