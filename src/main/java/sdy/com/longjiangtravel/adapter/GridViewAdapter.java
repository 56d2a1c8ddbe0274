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
import sdy.com.longjiangtravel.bean.TravelClassesBean;

/**
 * 龙江游主题分页GridView的适配器，只显示第curIndex页
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<TravelClassesBean> mDatas;
    private int curIndex;
    private int pageSize;

    public GridViewAdapter(Context context, List<TravelClassesBean> mDatas, int curIndex, int pageSize) {
        this.context = context;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        return Math.min(pageSize, mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.route_item_grid, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.route_img);
            vh.tv = (TextView) convertView.findViewById(R.id.route_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TravelClassesBean bean = mDatas.get(position + curIndex * pageSize);
        vh.tv.setText(bean.theme);
        Glide.with(context).load(bean.image).placeholder(R.mipmap.img16).into(vh.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tv;
    }
}
