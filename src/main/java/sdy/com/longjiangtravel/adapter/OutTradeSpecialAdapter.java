/*
 * Feeds a list view with special-route rows built from a list of SpecialsBean, one row per bean in
 * list order. getView inflates item_special_recommendation only when no recycled row is offered,
 * keeps the child views in a ViewHolder tag, then fills the title, price and introduction text and
 * loads the thumbnail through Glide. Tapping a row starts CjyDetailsActivity, passing the row's
 * routeid under the extra key "scenicid".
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
import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.bean.SpecialsBean;

public class OutTradeSpecialAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list show once the list view
     * refreshes.
     */
    private List<SpecialsBean> mDatas;
    Context context;
    public OutTradeSpecialAdapter(Context context, List<SpecialsBean> mDatas) {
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
        // Ids are just positions, so they do not stay with a bean if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no row is available for reuse; only then is the layout inflated
        // and scaled, so AutoUtils sizes each row view once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_recommendation, null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            vh.img_home_playlj = (ImageView) convertView.findViewById(R.id.img_home_playlj);
            vh.root_layout = (AutoLinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }
        vh.tv_title.setText(mDatas.get(position).routename);
        vh.tv_money.setText(mDatas.get(position).price);
        vh.tv_message.setText(mDatas.get(position).introduce);
        // The banner4 placeholder fills the image while the thumbnail loads.
        Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.banner4)
                .into(vh.img_home_playlj);

        // The listener is replaced on every bind, so a recycled row opens the route of its current
        // position rather than the one it was first built for.
        vh.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("详情url222",mDatas.get(position).routeid);
                String str_cjy=mDatas.get(position).routeid ;
                // startActivity is called on the adapter's context with no new-task flag, so that
                // context should be an Activity.
                Intent intent = new Intent(context, CjyDetailsActivity.class);
                intent.putExtra("scenicid", str_cjy);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        public TextView tv_title,tv_money,tv_message;
        ImageView img_home_playlj;
        AutoLinearLayout root_layout;
    }
}
