/*
 * A vertical layout that turns drags at the edges of a subclass's inner view into header or footer
 * growth. Subclasses supply the view and report when it sits at its top or end. Each move adds
 * half the finger travel to mHeaderOffset or mFooterOffset. Once an offset passes its row's
 * content size, the state becomes RELEASE_TO_REFRESH, and lifting the finger then calls the
 * listener. While either state is REFRESHING, every touch goes to the inner view until
 * onPullDownRefreshComplete or onPullUpRefreshComplete resets it.
 */
package sdy.com.longjiangtravel.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling down at the top
 * past the header's height refreshes; pulling up at the end loads more when enabled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this, so a 200 px drag grows a row by 100 px.
     */
    private static final float OFFSET_RADIO = 2.0f;

    T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mRefreshListener;
    /**
     * Off by default: upward pulls are ignored until setPullLoadEnabled(true).
     */
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * Set when intercept claims a drag or a move changes an offset. Cleared on up, on cancel and
     * on each new gesture.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Y of the previous event; every delta is measured from it.
     */
    private float mLastMotionY = -1;
    /**
     * Current visible heights of the header and footer. They are floats so halved deltas add up
     * without rounding; setVisibleHeight gets the truncated int.
     */
    private float mHeaderOffset;
    private float mFooterOffset;
    private int mTouchSlop;
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Header and footer start at height 0 and the inner view has weight 1, so it fills the space
     * until a pull gives a row height. createRefreshableView runs inside this constructor. Any
     * subclass field it assigns must have no initialiser, or Java would overwrite the value once
     * this constructor returns.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * Runs startRefreshing after delayMillis through the view's message queue. The header opens to
     * full size and the listener fires as if the user had pulled.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /**
     * Callers must call this when their refresh ends; until then, touches are not handled. It does
     * nothing unless a refresh is running.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            resetHeader();
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            resetFooter();
        }
    }

    /**
     * Setting the state to RESET, not REFRESHING, is what lets touches through again.
     */
    private void resetHeader() {
        mPullDownState = ILoadingLayout.State.RESET;
        mHeaderOffset = 0;
        mHeaderLayout.setVisibleHeight(0);
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
    }

    private void resetFooter() {
        mPullUpState = ILoadingLayout.State.RESET;
        mFooterOffset = 0;
        mFooterLayout.setVisibleHeight(0);
        mFooterLayout.setState(ILoadingLayout.State.RESET);
    }

    protected boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * The guard stops a second listener call while a refresh is running. The header snaps to
     * exactly its content size, for example from a pulled 180 px back to 120 px.
     */
    protected void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        mHeaderOffset = mHeaderLayout.getContentSize();
        mHeaderLayout.setVisibleHeight((int) mHeaderOffset);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * The footer opens only if the user actually pulled it. A load started by a subclass, for
     * example on scroll, leaves it collapsed and only changes the state.
     */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        if (mFooterOffset > 0) {
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
            mFooterOffset = mFooterLayout.getContentSize();
            mFooterLayout.setVisibleHeight((int) mFooterOffset);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Claims a drag only once it passes the touch slop: downward with the inner view at its top,
     * or upward with pull-load on and the view at its end. Smaller moves and other cases stay with
     * the inner view. After a claim, later events go to onTouchEvent. mLastMotionY restarts at the
     * claim point, so the slop distance does not count toward the pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While loading, nothing is intercepted, so the inner view can still scroll.
        if (isPullRefreshing() || isPullLoading()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                if (!mIsHandledTouchEvent && Math.abs(deltaY) > mTouchSlop) {
                    mLastMotionY = ev.getY();
                    mIsHandledTouchEvent = (deltaY > 0 && isReadyForPullDown())
                            || (deltaY < 0 && mPullLoadEnabled && isReadyForPullUp());
                }
                break;
            default:
                mIsHandledTouchEvent = false;
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isPullRefreshing() || isPullLoading()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving from y=300 to y=340 gives deltaY 20.
                float deltaY = (ev.getY() - mLastMotionY) / OFFSET_RADIO;
                mLastMotionY = ev.getY();
                // The header wins when the footer is closed and the header is already open or the
                // drag is downward. Once open, it tracks both directions, clamped at 0, so
                // dragging back up shrinks it. With a content size of 120 px, an offset of 110
                // plus 20 gives 130, which selects RELEASE_TO_REFRESH.
                if (mFooterOffset == 0 && (mHeaderOffset > 0 || deltaY > 0) && isReadyForPullDown()) {
                    mIsHandledTouchEvent = true;
                    mHeaderOffset = Math.max(0, mHeaderOffset + deltaY);
                    mHeaderLayout.setVisibleHeight((int) mHeaderOffset);
                    mPullDownState = mHeaderOffset > mHeaderLayout.getContentSize()
                            ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
                    mHeaderLayout.setState(mPullDownState);
                } else if (mPullLoadEnabled && (mFooterOffset > 0 || deltaY < 0) && isReadyForPullUp()) {
                    mIsHandledTouchEvent = true;
                    // deltaY is negative when moving up, so subtracting it grows the footer.
                    mFooterOffset = Math.max(0, mFooterOffset - deltaY);
                    mFooterLayout.setVisibleHeight((int) mFooterOffset);
                    mPullUpState = mFooterOffset > mFooterLayout.getContentSize()
                            ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
                    mFooterLayout.setState(mPullUpState);
                }
                return mIsHandledTouchEvent;
            // The header is checked first, so at most one action starts per release. Any row not
            // left REFRESHING is collapsed, so a short pull snaps back.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsHandledTouchEvent = false;
                if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startLoading();
                }
                if (!isPullRefreshing()) {
                    resetHeader();
                }
                if (!isPullLoading()) {
                    resetFooter();
                }
                return true;
        }
        return false;
    }
}
