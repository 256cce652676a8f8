/*
 * Holds the wheel's position as currentItem plus offsetY, the shift within a row. Finger moves and
 * fling steps both go through moveBy, which rolls the index whenever the shift passes half a row.
 * computeScroll feeds a fling's Y changes into moveBy until the Scroller ends. stop then snaps the
 * shift to zero and compares currentItem with touchStartItem, saved when the gesture began, to
 * decide whether to notify.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.drametia.wifi.jt.slowcooker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the current item sits in the middle in blue, its neighbours above and below.
 * Dragging or flinging moves the current item; the listener hears of it once the wheel stops.
 * setCurrentItem moves the wheel without telling the listener.
 */
public class WheelView extends View {
    private List<String> items = new ArrayList<>();
    private int currentItem;
    /** The wheel's vertical shift from the current item, kept within half an item. */
    private float offsetY;
    /**
     * Last finger Y while dragging; during a fling it is the Scroller's last Y, which is why a
     * fling resets it to 0.
     */
    private float lastY;
    /**
     * Item shown when the gesture began; stop notifies only if the wheel ends on a different item.
     */
    private int touchStartItem;
    private final float itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private SelectListener selectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        scroller = new Scroller(context);
    }

    public void setWheelItemList(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Stops a running fling so computeScroll cannot move the wheel off the chosen item.
        scroller.forceFinished(true);
        currentItem = index;
        offsetY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is five rows, 200 dp. resolveSize takes an exact spec as it is and caps
        // the default under an at-most spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + offsetY;
        // Ascent is negative and descent positive, so subtracting their mean puts each text's
        // visual middle on its row's line.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // Rows drawn on each side: a 200 dp view with 40 dp rows gives 200 / 40 / 2 = 2.5, cut to
        // 2, plus 1 for a row partly shown while shifting.
        int around = (int) (getHeight() / itemHeight / 2) + 1;
        for (int i = currentItem - around; i <= currentItem + around; i++) {
            // Indices outside the list leave blank rows above the first item and below the last.
            if (i < 0 || i >= items.size()) {
                continue;
            }
            paint.setColor(getResources().getColor(i == currentItem ? R.color.blue : R.color.wheel_unselect_text));
            canvas.drawText(items.get(i), getWidth() / 2f, centerY + (i - currentItem) * itemHeight - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that stops a fling still reports the fling's move when it ends.
                if (scroller.isFinished()) {
                    touchStartItem = currentItem;
                }
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    // The fling starts at y = 0 with bounds far out of reach. Only its Y changes
                    // matter, since computeScroll passes each step's difference to moveBy.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
                    lastY = 0;
                    invalidate();
                } else {
                    // A slow release just snaps back to the current item and may notify.
                    stop();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        moveBy(scroller.getCurrY() - lastY);
        lastY = scroller.getCurrY();
        if (scroller.isFinished()) {
            stop();
        } else {
            invalidate();
        }
    }

    /** Shifts the wheel by dy pixels, stepping the current item each time half an item is passed. */
    private void moveBy(float dy) {
        offsetY += dy;
        // With 40 px rows, an offset of 0 and dy of -50: since -50 is at most -20, currentItem
        // steps up once and the offset becomes -10. Each loop stops at its end of the list.
        while (offsetY <= -itemHeight / 2 && currentItem < items.size() - 1) {
            currentItem++;
            offsetY += itemHeight;
        }
        while (offsetY >= itemHeight / 2 && currentItem > 0) {
            currentItem--;
            offsetY -= itemHeight;
        }
        // At either end the index cannot step, so the shift is held within half a row: dragging
        // past the last item stays at -20 px.
        offsetY = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offsetY));
        invalidate();
    }

    private void stop() {
        scroller.forceFinished(true);
        offsetY = 0;
        invalidate();
        // Notifies only of a change since the gesture started, and only with an index the current
        // list still holds.
        if (currentItem != touchStartItem && selectListener != null && currentItem < items.size()) {
            selectListener.onSelect(currentItem, items.get(currentItem));
        }
    }

    public interface SelectListener {
        void onSelect(int index, String text);
    }
}
