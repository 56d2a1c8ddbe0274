/*
 * A FrameLayout around an inflated loading row whose hint text and spinner follow the state its
 * owner sets. The pull container calls setVisibleHeight as the finger moves, and setState when the
 * state changes. One class serves as both header and footer: the flag picks the hint strings and
 * the edge the content sticks to.
 */
package sdy.com.longjiangtravel.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import sdy.com.longjiangtravel.R;

/**
 * Header or footer of a pull view: a hint, a spinner and, for the header, the last-updated time.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private final boolean mHeader;
    private final View mContent;
    private final View mProgress;
    private final TextView mHintView;
    private final TextView mTimeView;
    private State mState = State.NONE;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        mContent = LayoutInflater.from(context).inflate(R.layout.w_pull_loading, this, false);
        ((LayoutParams) mContent.getLayoutParams()).gravity = header ? Gravity.BOTTOM : Gravity.TOP;
        addView(mContent);
        mProgress = findViewById(R.id.w_pull_progress);
        mHintView = (TextView) findViewById(R.id.w_pull_hint);
        mTimeView = (TextView) findViewById(R.id.w_pull_time);
        // Starts in RESET so the hint shows the pull prompt and the spinner is hidden before any
        // pull.
        setState(State.RESET);
    }

    @Override
    public void onPull(float scale) {
    }

    /**
     * Only REFRESHING shows the spinner. Every state other than REFRESHING and RELEASE_TO_REFRESH,
     * including NONE, RESET and PULL_TO_REFRESH, shows the pull prompt.
     */
    @Override
    public void setState(State state) {
        mState = state;
        mProgress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
        if (state == State.REFRESHING) {
            mHintView.setText(R.string.w_loading);
        } else if (state == State.RELEASE_TO_REFRESH) {
            mHintView.setText(mHeader ? R.string.w_pull_release : R.string.w_pull_release_load);
        } else {
            mHintView.setText(mHeader ? R.string.w_pull_down : R.string.w_pull_up);
        }
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public int getContentSize() {
        // The owner compares the pulled offset with this size to choose RELEASE_TO_REFRESH. It
        // comes from a dimension resource, not from the measured height.
        return getResources().getDimensionPixelSize(R.dimen.w_pull_height);
    }

    /**
     * The time line stays visible from the first call on, and the label is formatted into the
     * w_last_updated string.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mTimeView.setText(getContext().getString(R.string.w_last_updated, label));
        mTimeView.setVisibility(VISIBLE);
    }

    /**
     * Needs existing layout params, so the view must already have been added to a parent.
     */
    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
        // A list measures a 0-high row at its natural size, so the hidden content takes no room.
        mContent.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    public void show(boolean show) {
        mContent.setVisibility(show ? VISIBLE : GONE);
    }
}
