/*
 * Fills each news row with the article's title, creation time and thumbnail, showing img16 while
 * the image loads.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.TtravelNewsListBean;

/**
 * 资讯列表: the ListView counterpart of CardRecordAdapter, one item_travel_news row per article.
 */
public class TravelNewsListAdapter extends RowAdapter<TtravelNewsListBean> {

    public TravelNewsListAdapter(Context context, List<TtravelNewsListBean> mDatas) {
        super(context, mDatas, R.layout.item_travel_news);
    }

    @Override
    protected void bind(View row, TtravelNewsListBean bean) {
        text(row, R.id.tv_title, bean.title);
        text(row, R.id.tv_time, bean.createtime);
        // Only title, time and image are bound; introduce and row_id are not shown in the row.
        image(row, R.id.img_scenic, bean.thumbnails, R.mipmap.img16);
    }
}
