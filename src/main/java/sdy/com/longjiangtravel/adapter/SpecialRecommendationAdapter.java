/*
 * Feeds a list with special recommended routes from SpecialRecommendationBean items, showing route
 * name, adult price and a Glide-loaded thumbnail in the ljy_specials_activity layout. Row views
 * are reused through a ViewHolder tag. Tapping a row opens WebYunkanDetialActivity with the bean's
 * routeid under the extra "scenicid".
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.bean.SpecialRecommendationBean;

public class SpecialRecommendationAdapter extends BaseAdapter {
    /**
     * Kept by reference, so later changes to the caller's list appear once the view refreshes.
     */
    private List<SpecialRecommendationBean> mDatas;
    Context context;
    public SpecialRecommendationAdapter(Context context, List<SpecialRecommendationBean> mDatas) {
        this.mDatas = mDatas;
        this.context = context;

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and do not follow a bean if items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflation, holder lookup and AutoUtils scaling happen only when no row is offered for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ljy_specials_activity, null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.img_best_icon = (ImageView) convertView.findViewById(R.id.img_best_icon);
            vh.root_layout = (AutoLinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }
        vh.tv_title.setText(mDatas.get(position).routename);
        vh.tv_money.setText(mDatas.get(position).adultprice);
        // img16 is shown while the thumbnail loads.
        Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.img16)
                .into(vh.img_best_icon);

        // Rebound on every call, so a recycled row opens the route of its current position, not
        // the one it first showed.
        vh.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("详情url222",mDatas.get(position).routeid);
                String str_cjy=mDatas.get(position).routeid ;
                // Started from the adapter's context without a new-task flag, so that context
                // should be an Activity.
                Intent intent = new Intent(context, WebYunkanDetialActivity.class);
                intent.putExtra("scenicid", str_cjy);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        public TextView tv_title,tv_money;
        ImageView img_best_icon;
        AutoLinearLayout root_layout;
    }
}
