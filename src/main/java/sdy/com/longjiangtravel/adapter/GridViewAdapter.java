/*
 * Shows one page of travel themes, each as its theme text and image in a route_item_grid cell,
 * with R.mipmap.img16 passed as the image default.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.TravelClassesBean;

/**
 * 龙江游主题分页GridView的适配器，只显示第curIndex页
 */
public class GridViewAdapter extends PagedRowAdapter<TravelClassesBean> {

    public GridViewAdapter(Context context, List<TravelClassesBean> mDatas, int curIndex, int pageSize) {
        super(context, mDatas, curIndex, pageSize, R.layout.route_item_grid);
    }

    @Override
    protected void bind(View row, TravelClassesBean bean) {
        text(row, R.id.route_text, bean.theme);
        image(row, R.id.route_img, bean.image, R.mipmap.img16);
    }
}
