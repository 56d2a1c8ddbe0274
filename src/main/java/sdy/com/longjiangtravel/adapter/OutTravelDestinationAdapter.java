/*
 * Shows one page of outbound destinations, each as its name and image in a route_item_grid cell,
 * with R.mipmap.img16 passed as the image default.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.OutTravelDestinationBean;

/**
 * 出境游目的地分页GridView的适配器，只显示第curIndex页
 */
public class OutTravelDestinationAdapter extends PagedRowAdapter<OutTravelDestinationBean> {

    public OutTravelDestinationAdapter(Context context, List<OutTravelDestinationBean> mDatas, int curIndex, int pageSize) {
        super(context, mDatas, curIndex, pageSize, R.layout.route_item_grid);
    }

    @Override
    protected void bind(View row, OutTravelDestinationBean bean) {
        text(row, R.id.route_text, bean.name);
        image(row, R.id.route_img, bean.image, R.mipmap.img16);
    }
}
