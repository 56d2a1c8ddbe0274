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
import sdy.com.longjiangtravel.bean.YunkanFengjingBean;

/**
 * 云看龙江景点列表
 */
public class YunkanFengjingAdapter extends BaseAdapter {
    private List<YunkanFengjingBean> mDatas;
    private Context context;

    public YunkanFengjingAdapter(Context context, List<YunkanFengjingBean> mDatas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_scenic, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        YunkanFengjingBean bean = mDatas.get(position);
        vh.tv_name.setText(bean.scenicname);
        vh.tv_line1.setText(bean.brief);
        vh.tv_line2.setText(bean.opentime);
        vh.tv_price.setText("¥" + bean.price + "  已售" + bean.sale);
        vh.tv_extra.setText(bean.discounttype + bean.discount);
        Glide.with(context).load(bean.filepath).placeholder(R.mipmap.img8).into(vh.img);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView tv_name, tv_line1, tv_line2, tv_price, tv_extra;

        ViewHolder(View v) {
            img = (ImageView) v.findViewById(R.id.video_img);
            tv_name = (TextView) v.findViewById(R.id.video_name);
            tv_line1 = (TextView) v.findViewById(R.id.video_line1);
            tv_line2 = (TextView) v.findViewById(R.id.video_line2);
            tv_price = (TextView) v.findViewById(R.id.video_price);
            tv_extra = (TextView) v.findViewById(R.id.video_extra);
        }
    }
}
