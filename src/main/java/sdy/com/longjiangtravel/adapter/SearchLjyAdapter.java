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
import sdy.com.longjiangtravel.bean.SearchLjyBean;

/**
 * 搜索结果 龙江游
 */
public class SearchLjyAdapter extends BaseAdapter {

    private Context context;
    private List<SearchLjyBean> mDatas;

    public SearchLjyAdapter(Context context, List<SearchLjyBean> mDatas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.hs_item_search, parent, false);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.hs_img);
            vh.title = (TextView) convertView.findViewById(R.id.hs_title);
            vh.text1 = (TextView) convertView.findViewById(R.id.hs_text1);
            vh.text2 = (TextView) convertView.findViewById(R.id.hs_text2);
            vh.price = (TextView) convertView.findViewById(R.id.hs_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SearchLjyBean bean = mDatas.get(position);
        vh.title.setText(bean.routename);
        vh.text1.setText(bean.routeabout);
        vh.text2.setText(bean.route_special);
        vh.price.setText("¥" + bean.price);
        Glide.with(context).load(bean.thumbnails).placeholder(R.mipmap.img16).into(vh.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView text1;
        TextView text2;
        TextView price;
    }
}
