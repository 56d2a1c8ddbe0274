/*
 * Fills search rows for outbound routes with route name, summary, destination with route type,
 * price and thumbnail.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.SearchCjyBean;

/**
 * 搜索结果 出境游
 */
public class SearchCjyAdapter extends RowAdapter<SearchCjyBean> {

    public SearchCjyAdapter(Context context, List<SearchCjyBean> mDatas) {
        super(context, mDatas, R.layout.hs_item_search);
    }

    @Override
    protected void bind(View row, SearchCjyBean bean) {
        text(row, R.id.hs_title, bean.routename);
        text(row, R.id.hs_text1, bean.routeabout);
        // Joined by one space: destination "A" and routetype "B" give "A B", and a null field
        // appears as null.
        text(row, R.id.hs_text2, bean.destination + " " + bean.routetype);
        text(row, R.id.hs_price, "¥" + bean.price);
        image(row, R.id.hs_img, bean.thumbnails, R.mipmap.img16);
    }
}
