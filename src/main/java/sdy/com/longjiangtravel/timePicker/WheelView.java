/*
 * Draws a vertical wheel of adapter items, which can loop, and turns touch gestures into a scroll
 * offset. totalScrollY is that offset in pixels, one itemHeight per item, so the item under the
 * centre band is at totalScrollY / itemHeight. Drags, flings and taps move the offset at once,
 * without animation. On finger up or cancel, settle() snaps the offset to the nearest whole item,
 * stores that index as the selection and reports it. getCurrentItem therefore changes only when a
 * gesture ends or setCurrentItem is called, not during a drag.
 */
package sdy.com.longjiangtravel.timePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import sdy.com.longjiangtravel.R;

/**
 * A wheel of items, the selected one in the middle. Drag or fling to turn it; it settles on the
 * nearest item and reports it to the OnItemSelectedListener.
 */
public class WheelView extends View {
    /**
     * The number of rows used for the default height in onMeasure.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Turns fling velocity into a distance: an upward fling at 2000 px/s moves the wheel 250 px at
     * once.
     */
    private static final float FLING_FACTOR = 0.125f;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    /**
     * Wheels wrap by default unless setCyclic(false) is called.
     */
    private boolean isLoop = true;
    private int selectedItem;
    private float totalScrollY;
    private final float itemHeight;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        // The row height is 2.2 times the 17sp text size, which leaves space above and below each
        // label.
        itemHeight = textSize * 2.2f;
        paintOuter.setTextSize(textSize);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(ContextCompat.getColor(context, R.color.w_wheel_outer));
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(ContextCompat.getColor(context, R.color.w_wheel_center));
        paintLine.setColor(ContextCompat.getColor(context, R.color.w_divider));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so upward drags raise the offset
                // and bring later items to the centre.
                moveBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                moveBy(-velocityY * FLING_FACTOR);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap moves the wheel by its distance from the centre, so tapping two rows below
                // the centre brings that item into the band once the gesture settles.
                moveBy(e.getY() - getHeight() / 2f);
                return true;
            }
        });
        // Long press is off, so a slow, held drag still reports scroll events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The selected index is kept, so the caller must bring it into the new range;
        // WheelTime.updateDays does this for days.
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        selectedItem = currentItem;
        // The offset is reset to the item's exact position, which drops any partial scroll.
        totalScrollY = currentItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void moveBy(float dy) {
        totalScrollY += dy;
        if (!isLoop) {
            // Without looping, the offset is held between the first and last item. With no items,
            // the upper bound is negative and the offset stays at 0.
            totalScrollY = Math.max(0, Math.min(totalScrollY, (count() - 1) * itemHeight));
        }
        invalidate();
    }

    private void settle() {
        int count = count();
        if (count == 0) {
            return;
        }
        int index = Math.round(totalScrollY / itemHeight);
        // Looping also wraps negative indexes: with 12 items, -1 becomes 11 and 13 becomes 1.
        // Without looping, the index is clamped to 0..count-1. setCurrentItem then keeps the
        // offset within one lap.
        index = isLoop ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        setCurrentItem(index);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops scrolling parents, such as a ScrollView, from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours an exact or at-most height from the parent; otherwise the view asks
        // for seven rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        int count = count();
        if (count == 0) {
            return;
        }
        // Drawing starts one row above the three rows shown above the centre, and the loop draws
        // ten rows, so partly scrolled rows at both edges are filled in.
        int first = (int) Math.floor(totalScrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!isLoop && (i < 0 || i >= count)) {
                continue;
            }
            // The row's distance from the centre: with the offset at 2.5 rows, row 2 sits half a
            // row above the centre.
            float y = centerY + i * itemHeight - totalScrollY;
            // Only the row whose centre falls inside the band gets the centre paint and the label.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? paintCenter : paintOuter;
            String text = String.valueOf(adapter.getItem((i % count + count) % count));
            if (center && label != null) {
                text += label;
            }
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs on y.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
