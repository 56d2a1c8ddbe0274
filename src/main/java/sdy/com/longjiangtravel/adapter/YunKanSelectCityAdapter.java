/*
 * Shows each YunKanRegion as a heading over a grid of its ZiYunKanRegion items, where a tap
 * toggles the tapped cell's cb and records the choice in two places: the item's type ("1" or "0")
 * and the shared region_id string. getView builds a fresh MyZiAdapter for each row and keeps only
 * the last one in myZiAdapter. onR resets every type to "0" but leaves region_id as it is.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.YunKanRegion;
import sdy.com.longjiangtravel.bean.ZiYunKanRegion;
import sdy.com.longjiangtravel.utils.MyGridView;

/**
 * 云看龙江城市及地区选择。所选地区收集为 region_id："'id2','id1',"
 */
public class YunKanSelectCityAdapter extends BaseAdapter {
    private Context context;
    private List<YunKanRegion> appoponeLefts;

    /**
     * Each chosen row_id goes in front as 'id',; e.g. choosing 7 then 9 gives "'9','7',", and
     * clearing 7 afterwards leaves "'9',".
     */
    public String region_id = "";
    public MyZiAdapter myZiAdapter; // 最后绑定的子类适配器
    public OnR onR; // 把所有地区的 type 置为 "0"

    public YunKanSelectCityAdapter(Context context, final List<YunKanRegion> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
        onR = new OnR() {
            @Override
            public void onR() {
                for (YunKanRegion region : appoponeLefts) {
                    for (ZiYunKanRegion zi : region.ziYunKanRegionArrayList) {
                        zi.type = "0";
                    }
                }
            }
        };
    }

    @Override
    public int getCount() {
        return appoponeLefts.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the position, not the region bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View cView, ViewGroup group) {
        ViewHolder holder;
        if (cView == null) {
            // Inflated without a parent; AutoUtils.autoSize runs once per inflated view, not on
            // reuse.
            cView = LayoutInflater.from(context).inflate(R.layout.item_select_theme, null);
            holder = new ViewHolder();
            holder.ap_pop1_left_txt = (TextView) cView.findViewById(R.id.ap_pop1_left_txt);
            holder.gridview_to_where = (MyGridView) cView.findViewById(R.id.gridview_to_where);
            cView.setTag(holder);
            AutoUtils.autoSize(cView);
        } else {
            holder = (ViewHolder) cView.getTag();
        }
        holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).type_name);
        myZiAdapter = new MyZiAdapter(appoponeLefts.get(position).ziYunKanRegionArrayList, context);
        holder.gridview_to_where.setAdapter(myZiAdapter);
        // Replaced on every getView so that position refers to the group this row now shows.
        holder.gridview_to_where.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The tapped cell's tag must be a MyZiAdapter.ViewHolder; the toggled state of its
                // cb decides whether the id is added or removed.
                MyZiAdapter.ViewHolder holder = (MyZiAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                ZiYunKanRegion zi = appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1);
                if (holder.cb.isChecked()) {
                    region_id = "'" + zi.row_id + "'," + region_id;
                    zi.type = "1";
                } else {
                    region_id = region_id.replace("'" + zi.row_id + "',", "");
                    zi.type = "0";
                }
            }
        });
        return cView;
    }

    private class ViewHolder {
        TextView ap_pop1_left_txt;
        MyGridView gridview_to_where;
    }

    public interface OnR {
        void onR();
    }
}
