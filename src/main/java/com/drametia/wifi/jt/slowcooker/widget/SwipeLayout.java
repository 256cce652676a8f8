/*
 * Drives a two-child swipe row through a ViewDragHelper. Only the front child is captured, and its
 * left edge is clamped between minus the back child's width and zero. On release the helper
 * settles the front open or closed, and computeScroll runs that animation frame by frame.
 * updateStatus maps each position to CLOSE, DRAGGING or OPEN and tells the listener only of
 * changes between those states.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that swipes open to the left. The first child is the button behind, held at the
 * right edge; the second child is the row's content, which slides left to uncover it.
 */
public class SwipeLayout extends FrameLayout {
    private static final int CLOSE = 0;
    private static final int DRAGGING = 1;
    private static final int OPEN = 2;

    private final ViewDragHelper dragHelper;
    private int status = CLOSE;
    private OnSwipeListener onSwipeListener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getFrontView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat horizontal motion past the touch slop as a
                // drag.
                return getRange();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the front between fully open and closed: with a 120 px back child, left
                // -150 becomes -120 and left 30 becomes 0.
                return Math.max(-getRange(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Once the front moves, the parent, such as a scrolling list, stops intercepting
                // this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateStatus(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens, while a release with no speed opens only past half the
                // range. With a 120 px range, left -70 opens and left -50 closes, and any
                // rightward speed closes.
                if (xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getRange() / 2)) {
                    slideTo(-getRange());
                } else {
                    close();
                }
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // smoothSlideViewTo is true while the view still has to travel; the invalidation leads to
        // computeScroll, which drives the rest of the slide.
        if (dragHelper.smoothSlideViewTo(getFrontView(), left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getFrontView() {
        // Needs at least two children: index 0 is the button behind, index 1 the sliding content.
        return getChildAt(1);
    }

    private int getRange() {
        return getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View back = getChildAt(0);
        View front = getFrontView();
        // Re-layout keeps the front's current left, so an open or half-dragged row is not snapped
        // back to zero.
        int frontLeft = front.getLeft();
        back.layout(getWidth() - back.getMeasuredWidth(), 0, getWidth(), back.getMeasuredHeight());
        front.layout(frontLeft, 0, frontLeft + front.getMeasuredWidth(), front.getMeasuredHeight());
    }

    private void updateStatus(int left) {
        int previous = status;
        // With a 120 px range, left 0 is CLOSE, -120 is OPEN and anything between is DRAGGING.
        status = left == 0 ? CLOSE : left == -getRange() ? OPEN : DRAGGING;
        if (status == previous || onSwipeListener == null) {
            return;
        }
        // Leaving CLOSE reports onStartOpen and leaving OPEN reports onStartClose. A jump straight
        // from CLOSE to OPEN reports onStartOpen and then onOpen.
        if (previous == CLOSE) {
            onSwipeListener.onStartOpen(this);
        } else if (previous == OPEN) {
            onSwipeListener.onStartClose(this);
        }
        if (status == CLOSE) {
            onSwipeListener.onClose(this);
        } else if (status == OPEN) {
            onSwipeListener.onOpen(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface OnSwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }
}
