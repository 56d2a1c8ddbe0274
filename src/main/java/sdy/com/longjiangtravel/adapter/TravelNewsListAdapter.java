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
import sdy.com.longjiangtravel.bean.TtravelNewsListBean;

/**
 * 资讯列表: the ListView counterpart of CardRecordAdapter, one item_travel_news row per article.
 * Taps are handled by the list's own item listener.
 */
public class TravelNewsListAdapter extends BaseAdapter {
    private List<TtravelNewsListBean> mDatas;
    Context context;

    public TravelNewsListAdapter(Context context, List<TtravelNewsListBean> mDatas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_news, parent, false);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.img_scenic = (ImageView) convertView.findViewById(R.id.img_scenic);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_title.setText(mDatas.get(position).title);
        vh.tv_time.setText(mDatas.get(position).createtime);
        Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.img16).into(vh.img_scenic);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_time;
        ImageView img_scenic;
    }
}
