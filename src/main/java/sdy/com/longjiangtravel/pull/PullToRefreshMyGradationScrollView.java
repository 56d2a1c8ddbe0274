/*
 * Plugs a GradationScrollView into the pull-to-refresh base. It creates the scroll view and, from
 * its scroll offset, tells the base when a pull down or a pull up may begin.
 */
package sdy.com.longjiangtravel.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hankkin.gradationscroll.GradationScrollView;

public class PullToRefreshMyGradationScrollView extends PullToRefreshBase<GradationScrollView> {

    public PullToRefreshMyGradationScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshMyGradationScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshMyGradationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected GradationScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new GradationScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // Counts as the bottom once scrollY reaches the child's height minus this layout's
            // height; for example, a child of 2000 in a layout of 800 needs a scrollY of at least
            // 1200. With no child, it is never ready.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }


        return false;
    }
}
