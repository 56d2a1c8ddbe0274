/*
 * Limits a row adapter to one page of its list by offsetting every position by curIndex *
 * pageSize.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.List;

/**
 * The rows of one page (curIndex) of a list shown pageSize to a page.
 */
public abstract class PagedRowAdapter<T> extends RowAdapter<T> {
    private int curIndex;
    private int pageSize;

    public PagedRowAdapter(Context context, List<T> mDatas, int curIndex, int pageSize, int layout) {
        super(context, mDatas, layout);
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // For example, with 10 items and pageSize 8, page 0 has min(8, 10) = 8 rows and page 1 has
        // min(8, 2) = 2.
        return Math.min(pageSize, mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // For example, position 1 on page 1 with pageSize 8 is list item 9.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }
}
