/*
 * Fills route rows with name, summary, theme with days, a special mark, price and thumbnail.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.YunkanLjListBean;

/**
 * 线路列表，行的点击由列表的OnItemClickListener处理
 */
public class YunkanLjListAdapter extends RowAdapter<YunkanLjListBean> {

    public YunkanLjListAdapter(Context context, List<YunkanLjListBean> mDatas) {
        super(context, mDatas, R.layout.route_item_route);
    }

    @Override
    protected void bind(View row, YunkanLjListBean bean) {
        text(row, R.id.route_text, bean.routename);
        text(row, R.id.route_about, bean.routeabout);
        text(row, R.id.route_theme, bean.tourismtheme + "  " + bean.days);
        // Visible only when route_special is exactly "1"; any other value, null included, hides
        // it, and both branches set visibility so recycled rows never keep the previous route's
        // state.
        row.findViewById(R.id.route_special).setVisibility("1".equals(bean.route_special) ? View.VISIBLE : View.GONE);
        text(row, R.id.route_price, "¥" + bean.price);
        image(row, R.id.route_img, bean.thumbnails, R.mipmap.img16);
    }
}
