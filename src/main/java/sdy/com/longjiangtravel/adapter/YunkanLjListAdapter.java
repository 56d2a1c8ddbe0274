package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.YunkanLjListBean;

/**
 * 线路列表，行的点击由列表的OnItemClickListener处理
 */
public class YunkanLjListAdapter extends BaseAdapter {
    private Context context;
    private List<YunkanLjListBean> mDatas;

    public YunkanLjListAdapter(Context context, List<YunkanLjListBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.route_item_route, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.route_img);
            vh.tv_name = (TextView) convertView.findViewById(R.id.route_text);
            vh.tv_about = (TextView) convertView.findViewById(R.id.route_about);
            vh.tv_theme = (TextView) convertView.findViewById(R.id.route_theme);
            vh.tv_special = (TextView) convertView.findViewById(R.id.route_special);
            vh.tv_price = (TextView) convertView.findViewById(R.id.route_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        YunkanLjListBean bean = mDatas.get(position);
        vh.tv_name.setText(bean.routename);
        vh.tv_about.setText(bean.routeabout);
        vh.tv_theme.setText(bean.tourismtheme + "  " + bean.days);
        vh.tv_special.setVisibility("1".equals(bean.route_special) ? View.VISIBLE : View.GONE);
        vh.tv_price.setText("¥" + bean.price);
        Glide.with(context).load(bean.thumbnails).placeholder(R.mipmap.img16).into(vh.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tv_name, tv_about, tv_theme, tv_special, tv_price;
    }
}
