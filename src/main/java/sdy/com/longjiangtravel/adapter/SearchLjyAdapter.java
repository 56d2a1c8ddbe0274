/*
 * Fills search rows for Longjiang routes: name, summary, route_special as the second line, price
 * and thumbnail.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.SearchLjyBean;

/**
 * 搜索结果 龙江游
 */
public class SearchLjyAdapter extends RowAdapter<SearchLjyBean> {

    public SearchLjyAdapter(Context context, List<SearchLjyBean> mDatas) {
        super(context, mDatas, R.layout.hs_item_search);
    }

    @Override
    protected void bind(View row, SearchLjyBean bean) {
        text(row, R.id.hs_title, bean.routename);
        text(row, R.id.hs_text1, bean.routeabout);
        text(row, R.id.hs_text2, bean.route_special);
        // The ¥ sign is put before the raw price string, so price "128" shows as ¥128 and a null
        // price as ¥null.
        text(row, R.id.hs_price, "¥" + bean.price);
        image(row, R.id.hs_img, bean.thumbnails, R.mipmap.img16);
    }
}
