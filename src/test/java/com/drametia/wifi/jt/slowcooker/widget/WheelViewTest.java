/*
 * Drags a five-item WheelView two rows upward by touch and checks the selected index and the one
 * listener report. It then checks that TimerSelectView's deleteTime takes ten minutes off the hour
 * and minute set from code and reports the result.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void dragUpTwoRowsSelectsTheItemTwoBelowAndReportsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WheelView wheel = new WheelView(activity, null);
        activity.setContentView(wheel);
        wheel.setWheelItemList(Arrays.asList("0", "1", "2", "3", "4"));
        final List<String> selected = new ArrayList<>();
        wheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int index, String text) {
                selected.add(index + ":" + text);
            }
        });
        // One row is 40 density-independent pixels turned into pixels, so the moves below are
        // whole rows at any screen density.
        float row = 40 * activity.getResources().getDisplayMetrics().density;

        // The finger goes from 3 rows down to 1 row down, two rows up, so index 2, two below the
        // first item, is expected.
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 3 * row);
        touch(wheel, MotionEvent.ACTION_MOVE, 500, 2 * row);
        touch(wheel, MotionEvent.ACTION_MOVE, 1000, row);
        touch(wheel, MotionEvent.ACTION_UP, 1500, row);

        assertEquals(2, wheel.getCurrentItem());
        assertEquals(Arrays.asList("2:2"), selected);
        // Moving the wheel from code, as the screen does inside onSelect, reports nothing.
        wheel.setCurrentItem(4);
        assertEquals(1, selected.size());
    }

    @Test
    public void theCookLengthSetFromCodeIsWhatLessCountsDownFrom() {
        TimerSelectView timer = new TimerSelectView(Robolectric.setupActivity(Activity.class));
        final List<String> selected = new ArrayList<>();
        timer.setOnTimerSelectListener(new TimerSelectView.OnTimerSelectListener() {
            @Override
            public void selectTimer(int hour, int minute) {
                selected.add(hour + ":" + minute);
            }
        });
        timer.setTvMainTimeHour("12");
        timer.setTvMainTimeMintue("00");
        // 12:00 less ten minutes gives 11:50 and the kept hour drops to 11; 05:30 then gives 5:20,
        // reported as plain ints, so the leading zero is gone.
        timer.deleteTime();
        assertEquals(11, timer.getNormalTimeHour());
        timer.setTvMainTimeHour("05");
        timer.setTvMainTimeMintue("30");
        timer.deleteTime();
        assertEquals(Arrays.asList("11:50", "5:20"), selected);
    }

    private static void touch(WheelView wheel, int action, long time, float y) {
        MotionEvent event = MotionEvent.obtain(0, time, action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }
}
