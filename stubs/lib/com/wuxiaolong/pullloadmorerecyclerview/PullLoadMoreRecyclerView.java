// Stand-in for WuXiaolong's PullLoadMoreRecyclerView: swipe to refresh, scroll to the end to load more.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();

        void OnHide();

        void OnShow();
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView footerView;
    private PullLoadMoreListener listener;
    private boolean loadingMore;
    private boolean headerHidden;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (listener == null || dy == 0) {
                    return;
                }
                if (dy > 0 && !headerHidden) {
                    headerHidden = true;
                    listener.OnHide();
                } else if (dy < 0 && headerHidden) {
                    headerHidden = false;
                    listener.OnShow();
                }
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (dy > 0 && !loadingMore && !swipeRefreshLayout.isRefreshing()
                        && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    loadingMore = true;
                    footerView.setVisibility(VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setFooterViewText(CharSequence text) {
        footerView.setText(text);
    }

    public void setFooterViewTextColor(int colorRes) {
        footerView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setFooterViewBackgroundColor(int colorRes) {
        footerView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullLoadMoreCompleted() {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        footerView.setVisibility(GONE);
    }
}
