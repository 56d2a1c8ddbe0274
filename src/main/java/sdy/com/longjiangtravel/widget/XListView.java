/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, both driven by its own
 * touch and scroll events. Dragging down at the top grows the header, and releasing it past its
 * content height calls onRefresh and keeps the header open until stopRefresh. A load starts on a
 * footer click, on releasing an upward pull of over 50 at the end, or when scrolling stops on the
 * last row of a scrolled list. Each load calls onLoadMore once until stopLoadMore; the two pull
 * flags keep either action from starting twice.
 */
package sdy.com.longjiangtravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import sdy.com.longjiangtravel.pull.ILoadingLayout;
import sdy.com.longjiangtravel.pull.LoadingLayout;

/**
 * ListView with its own pull-to-refresh header and a load-more footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this factor, so a 90-pixel drag moves the header or the footer
     * pull by 50.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * The footer pull, in already-damped units, must pass this value before a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means there is no previous position; onTouchEvent then takes the current event's y as the
     * start.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;
    private LoadingLayout mHeaderView;
    private LoadingLayout mFooterView;
    /**
     * Kept as a float so damped fractional moves add up instead of being lost to int truncation.
     */
    private float mHeaderHeight;
    /**
     * The damped upward pull at the list end; it is only tracked, and the footer itself never
     * grows.
     */
    private float mFooterPull;
    /**
     * True from a release that refreshes until stopRefresh; it keeps the header open and blocks a
     * second onRefresh.
     */
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore, which blocks repeated onLoadMore calls.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // The list listens to its own scroll state to load at the end; a later setOnScrollListener
        // call would replace this listener.
        super.setOnScrollListener(this);
        mHeaderView = new LoadingLayout(context, true);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setVisibleHeight(0);
        // The header cannot be selected and starts at zero height, so it stays invisible until
        // pulled.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new LoadingLayout(context, false);
        mFooterView.show(false);
        // A footer click is one of the three ways to start a load, all of them guarded by
        // startLoadMore.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, before the first adapter, since older ListView versions
        // need footers added before setAdapter.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling the pull also hides the footer, and startLoadMore then returns at once.
        mFooterView.show(enable);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // mPullRefreshing is cleared first so that resetHeaderHeight collapses the header to 0
            // and resets its state.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(ILoadingLayout.State.RESET);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.setLastUpdatedLabel(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // The height never goes below 0; a header taller than its content means a release will
        // refresh.
        mHeaderHeight = Math.max(0, mHeaderHeight + delta);
        mHeaderView.setVisibleHeight((int) mHeaderHeight);
        if (!mPullRefreshing) {
            mHeaderView.setState(mHeaderHeight > mHeaderView.getContentSize()
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
        // Pins the list to its first row so that the growing header pushes the content down.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        // While a refresh runs, the header stays at its content size to show progress; otherwise
        // it collapses.
        mHeaderHeight = mPullRefreshing ? mHeaderView.getContentSize() : 0;
        mHeaderView.setVisibleHeight((int) mHeaderHeight);
        if (!mPullRefreshing) {
            mHeaderView.setState(ILoadingLayout.State.RESET);
        }
    }

    private void startLoadMore() {
        // Each trigger calls this, so only the first one starts a load until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(ILoadingLayout.State.REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event never reached this view, the first event seen sets the start y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the top row shows and either the header is open
                // or the finger moves down, so moving back up shrinks an open header.
                if (getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && (mFooterPull > 0 || deltaY < 0)) {
                    // An upward move gives a negative deltaY, so subtracting grows the pull: 108
                    // pixels up adds 60, which passes 50 and shows release-to-load.
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                    if (mEnablePullLoad && !mPullLoading) {
                        mFooterView.setState(mFooterPull > PULL_LOAD_MORE_DELTA
                                ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.RESET);
                    }
                }
                break;
            // Up, cancel and every other action end the gesture: the start y is forgotten, and an
            // open header or a footer pull is settled.
            default:
                mLastY = -1;
                if (mHeaderHeight > 0) {
                    // A refresh starts only when the header is released past its content height;
                    // otherwise resetHeaderHeight just collapses it.
                    if (!mPullRefreshing && mHeaderHeight > mHeaderView.getContentSize()) {
                        mPullRefreshing = true;
                        mHeaderView.setState(ILoadingLayout.State.REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (mFooterPull > 0) {
                    if (mFooterPull > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    mFooterPull = 0;
                }
                break;
        }
        // Every event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer. canScrollVertically(-1) requires that the list
        // is not at its top, so a list that fits on screen never loads by itself.
        if (scrollState == SCROLL_STATE_IDLE && !mPullRefreshing && canScrollVertically(-1)
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Each callback must be answered later by stopRefresh or stopLoadMore, or no further call of
     * that kind comes.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
