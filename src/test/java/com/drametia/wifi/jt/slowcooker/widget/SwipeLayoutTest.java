/*
 * Lays out a SwipeLayout in a Robolectric activity, with an 80-pixel view under a full-width one.
 * It drags the layout left with touch events, then closes it from code. It checks where the
 * children end up and that the listener hears a start and an end for opening and then for closing,
 * in that order.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    @Test
    public void dragLeftUncoversTheDeleteButtonAndCloseCoversItAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeLayout swipe = new SwipeLayout(activity, null);
        View delete = new View(activity);
        View content = new View(activity);
        swipe.addView(delete, new FrameLayout.LayoutParams(80, 50));
        swipe.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        // The 300-pixel width fixes the expected numbers: the 80-wide child is placed at 300 - 80
        // = 220.
        activity.setContentView(swipe, new ViewGroup.LayoutParams(300, 50));
        // Runs pending main-looper work so the layout is measured and laid out before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<>();
        swipe.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                calls.add("startOpen");
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                calls.add("open");
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                calls.add("startClose");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                calls.add("close");
            }
        });

        // The drag runs 100 pixels left, from x = 250 to 150, yet the content is expected at -80,
        // so the slide stops at the hidden child's width.
        touch(swipe, MotionEvent.ACTION_DOWN, 0, 250);
        touch(swipe, MotionEvent.ACTION_MOVE, 500, 220);
        touch(swipe, MotionEvent.ACTION_MOVE, 1000, 150);
        touch(swipe, MotionEvent.ACTION_UP, 1500, 150);

        assertEquals(220, delete.getLeft());
        assertEquals(-80, content.getLeft());
        assertEquals(Arrays.asList("startOpen", "open"), calls);

        swipe.close();
        // Moves the looper clock a second on so work posted by close can run; computeScroll is
        // then called by hand before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipe.computeScroll();

        assertEquals(0, content.getLeft());
        assertEquals(Arrays.asList("startOpen", "open", "startClose", "close"), calls);
    }

    private static void touch(View view, int action, long time, float x) {
        // Down time 0 and y = 25, the middle of the 50-pixel row; the event is recycled after
        // dispatch because MotionEvent objects are pooled.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 25, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
