/*
 * Fills search rows for scenic spots: the name as title, then address and open time, with the
 * image loaded from filepath.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.ScenicBean;

/**
 * 搜索结果 景区
 */
public class ScenicAdapter extends RowAdapter<ScenicBean> {

    public ScenicAdapter(Context context, List<ScenicBean> mDatas) {
        super(context, mDatas, R.layout.hs_item_search);
    }

    @Override
    protected void bind(View row, ScenicBean bean) {
        text(row, R.id.hs_title, bean.scenicname);
        text(row, R.id.hs_text1, bean.address);
        text(row, R.id.hs_text2, bean.opentime);
        // hs_price is never set here, so it keeps whatever the layout gives it.
        image(row, R.id.hs_img, bean.filepath, R.mipmap.img16);
    }
}
