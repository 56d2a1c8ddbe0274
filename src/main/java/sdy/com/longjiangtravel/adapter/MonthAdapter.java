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
import sdy.com.longjiangtravel.bean.ChooseSelectBean;

/**
 * 出发月份多选，勾选状态按位置存于isSelected
 */
public class MonthAdapter extends BaseAdapter {
    private Context context;
    private List<ChooseSelectBean> list;
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    // "1" 表示已被重置
    public String type = "0";

    public MonthAdapter(Context context, List<ChooseSelectBean> list) {
        this.context = context;
        this.list = list;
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
        holder.cb.setText(list.get(position).content);
        holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void clearSeclection() {
        isSelected.clear();
        type = "1";
    }

    public static class ViewHolder {
        public CheckBox cb;
    }
}
