package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.ZiYunKanRegion;

/**
 * 云看龙江地区多选格子，选中状态存在地区的 type（"1" 选中）
 */
public class MyZiAdapter extends BaseAdapter {
    private List<ZiYunKanRegion> list;
    private Context context;

    public MyZiAdapter(List<ZiYunKanRegion> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_area, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.video_cb);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cb.setText(list.get(position).type_name);
        holder.cb.setChecked("1".equals(list.get(position).type));
        return convertView;
    }

    public void clearSeclection() {
        for (ZiYunKanRegion zi : list) {
            zi.type = "0";
        }
    }

    public class ViewHolder {
        public CheckBox cb;
    }
}
