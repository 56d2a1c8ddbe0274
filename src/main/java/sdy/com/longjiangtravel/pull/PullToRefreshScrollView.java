/*
 * Plugs a plain ScrollView into PullToRefreshBase and reports, through the two readiness checks,
 * whether the scroll view sits at its top edge or at its bottom edge.
 */
package sdy.com.longjiangtravel.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // The bottom is reached once the scroll offset covers the part of the child that is
            // taller than the viewport. A 1500 px child in a 600 px view is ready from scrollY
            // 900. A child shorter than the view gives a negative limit, so it is always ready. An
            // empty scroll view is never ready.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - mRefreshableView.getHeight());
        }
        return false;
    }
}
