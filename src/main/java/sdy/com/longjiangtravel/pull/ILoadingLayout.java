/*
 * Contract for a loading indicator that receives pull progress as a scale, holds one State from
 * the enum and reports its content size.
 */
package sdy.com.longjiangtravel.pull;

public interface ILoadingLayout {
    enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        /**
         * @deprecated Mode.LOADING is deprecated by {@link #REFRESHING}
         */
        @Deprecated
        LOADING,
        NO_MORE_DATA;
    }

    void onPull(float scale);

    void setState(State state);

    State getState();

    int getContentSize();
}
