/*
 * Draws a vertical wheel of strings and lets the user drag it. The selected string sits in the
 * centre at the largest, most opaque size, and its neighbours shrink and fade with distance. Drags
 * add up in scrollOffset, and each time it passes half a row the selection moves one step. In loop
 * mode the step rotates the list itself; otherwise it moves selectedIndex. The offset is then
 * pulled back by one row. On release a Timer task posts a tick every 10 ms to a Handler, which
 * eases the offset back to zero and then reports the centred string. Text sizes come from
 * onMeasure, so nothing is drawn until the view has been measured.
 */
package com.velmerex.mmxiang.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmerex.mmxiang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    /**
     * When true, selection changes rotate the list so it wraps around; when false, selectedIndex
     * moves and stops at both ends.
     */
    private boolean loop = true;
    private Context context;

    private float maxTextSize = 80;
    private float minTextSize = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;

    private OnSelectListener listener;
    private Timer timer;
    private ScrollTask scrollTask;

    private Paint centerPaint;
    private Paint otherPaint;

    private int viewWidth;
    private int viewHeight;

    private float lastTouchY;
    /**
     * Vertical drag distance in pixels from the rest position, kept within about half a row while
     * dragging; positive means the content is pulled down.
     */
    private float scrollOffset = 0;
    private int selectedIndex;

    private List<String> items;
    private boolean measured = false;

    private boolean canScroll = true;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Returns 1 - (value/base)^2 clamped at 0, used as a size and alpha factor. With base 175, a
     * value of 0 gives 1, 87.5 gives 0.75, and 175 or more gives 0; the sign of value does not
     * matter since it is squared.
     */
    private float computeScale(float base, float value) {
        float i = (float) (1 - Math.pow(value / base, 2));
        if (i < 0) {
            i = 0;
        }
        return i;
    }

    /**
     * Reports the string currently at selectedIndex to the listener, if one is set.
     */
    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * Draws the selected item at the centre shifted by scrollOffset, then every item above and
     * below it. For a 700 px tall view base is 175, so at offset 0 the centre text gets
     * maxTextSize at full alpha 255. It reads items.get(selectedIndex), so the list must hold at
     * least one item once the view draws.
     */
    private void drawCenterItem(Canvas canvas) {
        // draw center
        float base = viewHeight / 4f;
        float scale = computeScale(base, scrollOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Subtracting the midpoint of the top and bottom font metrics puts the glyphs' vertical
        // centre on y rather than their baseline.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);
        // draw others
        for (int i = 1; (selectedIndex - i) >= 0; ++i) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); ++i) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * Draws the item that is position rows away from the selection, above it for type -1 and below
     * it for type 1. Rows are minTextSize * 2.8 apart, about 127.3 for a 700 px view. At rest the
     * first neighbour has d 127.3 and scale 1 - (127.3/175)^2 ≈ 0.47. The second has d ≈ 254.5,
     * which clamps to the minimum size and alpha 120. Adding type * scrollOffset to d makes the
     * rows follow the drag in both directions.
     */
    private void drawItem(Canvas canvas, int position, int type) {
        float d = minTextSize * 2.8f * position + type * scrollOffset;
        float scale = computeScale(viewHeight / 4f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        otherPaint.setTextSize(size);
        otherPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // draw item
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + type * d);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * position), x, baseline, otherPaint);
    }

    /**
     * Stops any running settle, so a new drag starts from the current offset instead of fighting
     * the timer.
     */
    private void handleTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * Moves the first item to the end, so in loop mode the item after the selection slides into
     * the fixed selectedIndex; does nothing when loop is false.
     */
    private void rotateNext() {
        if (loop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    /**
     * Moves the last item to the front. With [a, b, c, d] and selectedIndex 1, the list becomes
     * [d, a, b, c] and the selection changes from b to a.
     */
    private void rotatePrevious() {
        if (loop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.textCommentList));
        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(ContextCompat.getColor(context, R.color.textmain));
    }

    /**
     * Called on release. An offset already near zero is zeroed without starting a timer, so no
     * selection is reported then. Otherwise any earlier task is cancelled before a new one starts
     * ticking every 10 ms.
     */
    private void settleScroll() {
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false while scrolling is disabled leaves the gesture unconsumed, so the view
        // ignores it.
        return canScroll && super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawCenterItem(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Text sizes follow the measured height: a 700 px view gets a maximum of 100 and a minimum
        // of about 45.45, which makes the row spacing about 127.3.
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (event.getY() - lastTouchY);
                // Past half a row of downward drag the previous item becomes selected and one row
                // is subtracted. An offset of 70 with a row of 127.3 becomes about -57.3, so the
                // text does not jump.
                if (scrollOffset > minTextSize * 2.8f / 2f) {
                    // Without looping there is nothing above index 0, so the step is skipped while
                    // the offset still follows the finger.
                    if (!loop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!loop) {
                        --selectedIndex;
                    }
                    rotatePrevious();
                    scrollOffset -= minTextSize * 2.8f;
                } else if (scrollOffset < -2.8f * minTextSize / 2f) {
                    // This end check runs in either mode: when the selection is the last index,
                    // the upward step is skipped.
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!loop) {
                        ++selectedIndex;
                    }
                    rotateNext();
                    scrollOffset += minTextSize * 2.8f;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                settleScroll();
                break;
        }
        return true;
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    /**
     * Keeps the given list object, which later rotations reorder in place. The selection starts at
     * a quarter of the list's size, such as index 3 for 12 items.
     */
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * In loop mode, rotates the list until the chosen item sits at index size/2, adjusting
     * selectedIndex with each step. With [a, b, c, d, e] and index 4, position is 2 - 4 = -2, so
     * two rotateNext calls give [c, d, e, a, b], with selectedIndex 2 still pointing at e.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        if (loop) {
            int position = items.size() / 2 - selectedIndex;
            if (position < 0) {
                for (int i = 0; i < -position; ++i) {
                    rotateNext();
                    --selectedIndex;
                }
            } else if (position > 0) {
                for (int i = 0; i < position; ++i) {
                    rotatePrevious();
                    ++selectedIndex;
                }
            }
        }
        invalidate();
    }

    /**
     * Selects the first entry equal to the given string; with no match nothing changes, and the
     * data must already be set.
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Bound to the Looper of the thread that created the view, so the timer's ticks update the
     * offset and redraw there. Each tick moves the offset 10 px toward zero: from 35 it goes to
     * 25, 15 and 5, and the fourth tick snaps it to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;
                // Only the tick that still finds the task set sends a notification, so the
                // listener fires once per settle.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset -= (scrollOffset / Math.abs(scrollOffset)) * 10;
            }
            invalidate();
        }
    };

    public interface OnSelectListener {
        void onSelect(String selected);
    }

    /**
     * Timer task that only forwards each tick to the handler, since a Timer runs its tasks on its
     * own background thread.
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
