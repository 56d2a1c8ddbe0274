/*
 * Draws a 1 px divider after each child of a RecyclerView. getItemOffsets reserves a 1 px gap
 * below each item in VERTICAL orientation, or to the right of it otherwise, and onDraw paints that
 * gap in the divider colour. Any orientation other than LinearLayoutManager.VERTICAL is treated as
 * horizontal.
 */
package sdy.com.longjiangtravel.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import sdy.com.longjiangtravel.R;

/**
 * A 1px grey line after each item: below it in a vertical list (1), right of it in a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(ContextCompat.getColor(context, R.color.w_divider));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Goes over the children currently attached to the list, on every draw.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Fills the one-pixel strip from the child's bottom edge, which is the gap that
                // getItemOffsets reserved.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the 1 px gap.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }
}
