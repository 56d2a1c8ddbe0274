package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.AddressRegion;

/**
 * 省份列表（城市、地区列表同样）
 */
public class AddressProvinceAdapter extends BaseAdapter {

    private Context context;
    private List<AddressRegion> list;

    public AddressProvinceAdapter(Context context, List<AddressRegion> list) {
        this.context = context;
        this.list = list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.acc_item_region, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).name);
        return convertView;
    }
}
