package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.ZiRoadTypeBean;

/**
 * 线路子分类多选，勾选状态取自各项的type（1选中）
 */
public class ZiRoadTypeAdapter extends BaseAdapter {
    private List<ZiRoadTypeBean> list;
    private Context context;
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public ZiRoadTypeAdapter(List<ZiRoadTypeBean> list, Context context) {
        this.list = list;
        this.context = context;
        isSelected = new HashMap<>();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.route_item_check, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.route_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cb.setText(list.get(position).typename);
        holder.cb.setChecked("1".equals(list.get(position).type));
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void clearSeclection() {
        isSelected.clear();
    }

    public static class ViewHolder {
        public CheckBox cb;
    }
}
