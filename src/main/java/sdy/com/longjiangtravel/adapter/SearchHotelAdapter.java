/*
 * Fills search rows for hotels with name, summary, address, the sell value and the hotel image.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.SearchHotelBean;

/**
 * 搜索结果 酒店
 */
public class SearchHotelAdapter extends RowAdapter<SearchHotelBean> {

    public SearchHotelAdapter(Context context, List<SearchHotelBean> mDatas) {
        super(context, mDatas, R.layout.hs_item_search);
    }

    @Override
    protected void bind(View row, SearchHotelBean bean) {
        text(row, R.id.hs_title, bean.hotelname);
        text(row, R.id.hs_text1, bean.summary);
        text(row, R.id.hs_text2, bean.address);
        // sell goes in as given, with no currency sign, unlike the route adapters that prefix ¥.
        text(row, R.id.hs_price, bean.sell);
        image(row, R.id.hs_img, bean.hotel_image, R.mipmap.img16);
    }
}
