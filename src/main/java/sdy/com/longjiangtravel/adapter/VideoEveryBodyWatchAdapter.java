package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.VideoEveryBodyWatchBean;

/**
 * 大家都在看
 */
public class VideoEveryBodyWatchAdapter extends BaseAdapter {
    private List<VideoEveryBodyWatchBean> mDatas;
    private Context context;

    public VideoEveryBodyWatchAdapter(Context context, List<VideoEveryBodyWatchBean> mDatas) {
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
        YunkanFengjingAdapter.ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_scenic, null);
            vh = new YunkanFengjingAdapter.ViewHolder(convertView);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (YunkanFengjingAdapter.ViewHolder) convertView.getTag();
        }
        VideoEveryBodyWatchBean bean = mDatas.get(position);
        vh.tv_name.setText(bean.scenicname);
        vh.tv_line1.setText(bean.address);
        vh.tv_line2.setText(bean.opentime);
        vh.tv_price.setText("¥" + bean.price);
        vh.tv_extra.setText("");
        Glide.with(context).load(bean.thumbnails).placeholder(R.mipmap.img8).into(vh.img);
        return convertView;
    }
}
