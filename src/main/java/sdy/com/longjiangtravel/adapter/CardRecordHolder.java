/*
 * Shows one news item in a recycler row and opens WebTravelListDetial when the row is tapped. The
 * base holder inflates item_travel_news. setData fills the introduce text, the creation time and
 * the thumbnail into the fields that onInitializeView looked up. onItemViewClick sends the item's
 * row_id to the detail screen.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.bumptech.glide.Glide;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.WebTravelListDetial;
import sdy.com.longjiangtravel.bean.TtravelNewsListBean;

class CardRecordHolder extends BaseViewHolder<TtravelNewsListBean> {
    public TextView tv_title, tv_time;
    ImageView img_scenic;
    Context context;


    public CardRecordHolder(ViewGroup parent) {
        super(parent, R.layout.item_travel_news);
    }

    @Override
    public void setData(TtravelNewsListBean object) {
        super.setData(object);
        // The views set here are found in onInitializeView, so setData depends on that lookup
        // having run first.
        tv_title.setText(object.introduce);
        tv_time.setText(object.createtime);
        // Each bind sends a new Glide request through the item view's context, and img16 shows
        // while the thumbnail loads.
        Glide.with(itemView.getContext()).load(object.thumbnails).placeholder(R.mipmap.img16).into(img_scenic);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        img_scenic = (ImageView) itemView.findViewById(R.id.img_scenic);
        // context used to start the detail activity on click
        context = itemView.getContext();
    }

    @Override
    public void onItemViewClick(TtravelNewsListBean object) {
        super.onItemViewClick(object);
        Log.i("CardRecordHolder", "onItemViewClick");
        // The id travels under the extra key "row_id", and the activity is started from the
        // context saved when the views were looked up.
        context.startActivity(new Intent(context, WebTravelListDetial.class).putExtra("row_id", object.row_id));
    }
}
