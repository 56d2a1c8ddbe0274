/*
 * Fills video_item_scenic rows for the popular list: scenic name, address, open time, price with ¥
 * and thumbnail, with img8 as placeholder.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.VideoEveryBodyWatchBean;

/**
 * 大家都在看
 */
public class VideoEveryBodyWatchAdapter extends RowAdapter<VideoEveryBodyWatchBean> {

    public VideoEveryBodyWatchAdapter(Context context, List<VideoEveryBodyWatchBean> mDatas) {
        super(context, mDatas, R.layout.video_item_scenic);
    }

    @Override
    protected void bind(View row, VideoEveryBodyWatchBean bean) {
        text(row, R.id.video_name, bean.scenicname);
        text(row, R.id.video_line1, bean.address);
        text(row, R.id.video_line2, bean.opentime);
        text(row, R.id.video_price, "¥" + bean.price);
        // Set to empty so this list shows no extra line; YunkanFengjingAdapter fills the same view
        // of the same layout with discount text.
        text(row, R.id.video_extra, "");
        image(row, R.id.video_img, bean.thumbnails, R.mipmap.img8);
    }
}
