/*
 * Fills video_item_scenic rows for scenic spots with name, brief, open time, price with sales
 * count, discount text and image, with img8 as placeholder.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.YunkanFengjingBean;

/**
 * 云看龙江景点列表
 */
public class YunkanFengjingAdapter extends RowAdapter<YunkanFengjingBean> {

    public YunkanFengjingAdapter(Context context, List<YunkanFengjingBean> mDatas) {
        super(context, mDatas, R.layout.video_item_scenic);
    }

    @Override
    protected void bind(View row, YunkanFengjingBean bean) {
        text(row, R.id.video_name, bean.scenicname);
        text(row, R.id.video_line1, bean.brief);
        text(row, R.id.video_line2, bean.opentime);
        // E.g. price "50" and sale "12" give "¥50  已售12".
        text(row, R.id.video_price, "¥" + bean.price + "  已售" + bean.sale);
        // discounttype and discount are joined with no space between them.
        text(row, R.id.video_extra, bean.discounttype + bean.discount);
        image(row, R.id.video_img, bean.filepath, R.mipmap.img8);
    }
}
