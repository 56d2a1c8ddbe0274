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
import sdy.com.longjiangtravel.bean.LongjiangVideoBean;

/**
 * 云看龙江城市分页适配器
 */
public class LongajingVideoClassesAdapter extends BaseAdapter {
    private List<LongjiangVideoBean> mDatas;
    private Context context;
    private int curIndex; // 当前页
    private int pageSize; // 每页个数

    public LongajingVideoClassesAdapter(Context context, List<LongjiangVideoBean> mDatas, int curIndex, int pageSize) {
        this.context = context;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_city, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.video_img);
            vh.tv_name = (TextView) convertView.findViewById(R.id.video_name);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LongjiangVideoBean bean = mDatas.get(position + curIndex * pageSize);
        vh.tv_name.setText(bean.type_name);
        Glide.with(context).load(bean.file_path).placeholder(R.mipmap.img8).into(vh.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tv_name;
    }
}
