/*
 * Connects the pull base to a ListView. It creates the list and listens to its scrolling, and it
 * decides top and end from the list's child positions. It can also add a second LoadingLayout as a
 * list footer row, which starts loading when scrolling stops at the end. startLoading and
 * onPullUpRefreshComplete wrap the base versions to keep that row's state in step.
 */
package sdy.com.longjiangtravel.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    /**
     * Assigned in createRefreshableView during the super constructor; it has no initialiser, so
     * the value is kept.
     */
    private ListView mListView;
    /**
     * Created on the first enable and then kept; disabling only hides its content.
     */
    private LoadingLayout mLoadMoreFooterLayout;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        mListView = listView;
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled && mLoadMoreFooterLayout == null) {
            mLoadMoreFooterLayout = new LoadingLayout(getContext(), false);
            // Not selectable: item clicks keep the positions of the adapter's own rows.
            mListView.addFooterView(mLoadMoreFooterLayout, null, false);
        }
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(scrollLoadEnabled);
        }
    }

    @Override
    protected void startLoading() {
        // Shows the spinner in the list row, because a load started by scrolling leaves the base
        // footer collapsed.
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        super.startLoading();
    }

    @Override
    public void onPullUpRefreshComplete() {
        // The base reset runs only while loading, but the row is reset every time.
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    /**
     * A missing or empty adapter counts as being at the top, so an empty list can still be pulled
     * to refresh. Otherwise the first position must be 0 and the first child's top must not be
     * above the list's top edge.
     */
    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int mostTop = mListView.getChildCount() > 0 ? mListView.getChildAt(0).getTop() : 0;
        return mListView.getFirstVisiblePosition() == 0 && mostTop >= 0;
    }

    /**
     * With a footer row, getAdapter returns a wrapping adapter whose count includes that row. For
     * 20 items plus the load row, the count is 21, so a last visible position of 19 or more
     * qualifies. The child index is clamped to the last existing child, and its bottom must lie
     * within the list's height.
     */
    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (lastVisiblePosition >= adapter.getCount() - 2) {
            int index = Math.min(lastVisiblePosition - mListView.getFirstVisiblePosition(), mListView.getChildCount() - 1);
            View lastVisibleChild = mListView.getChildAt(index);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mListView.getHeight();
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling goes idle or starts flinging, not during a touch scroll. The base
        // guard stops repeats while a load is running.
        if (isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
