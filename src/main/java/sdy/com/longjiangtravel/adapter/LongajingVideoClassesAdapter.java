/*
 * Shows one page of video categories, each as its type_name and file_path image in a
 * video_item_city cell, with R.mipmap.img8 passed as the image default.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.LongjiangVideoBean;

/**
 * 云看龙江城市分页适配器
 */
public class LongajingVideoClassesAdapter extends PagedRowAdapter<LongjiangVideoBean> {

    public LongajingVideoClassesAdapter(Context context, List<LongjiangVideoBean> mDatas, int curIndex, int pageSize) {
        super(context, mDatas, curIndex, pageSize, R.layout.video_item_city);
    }

    @Override
    protected void bind(View row, LongjiangVideoBean bean) {
        text(row, R.id.video_name, bean.type_name);
        image(row, R.id.video_img, bean.file_path, R.mipmap.img8);
    }
}
