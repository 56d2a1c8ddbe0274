/*
 * Builds a two-level route-type picker: each row shows a parent type name and a grid of its child
 * types, driven by a fresh ZiRoadTypeAdapter. Tapping a grid cell toggles its checkbox and marks
 * the child bean's type "1" or "0". It also adds or removes the child's typename and quoted id in
 * the static strings name and region_id, so the current selection can be read from the class
 * without an instance. Each click also installs a static onR callback that resets every child's
 * type to "0".
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.RoadTypeBean;
import sdy.com.longjiangtravel.utils.MyGridView;

/**
 * 类描述:线路分类选择
 */
public class RoadTypeSelectAdapter extends BaseAdapter {

    private Context context;

    private List<RoadTypeBean> appoponeLefts; // 初始化左边的数据源

    /**
     * Reassigned on every getView, so after binding it refers to the child adapter of the most
     * recently bound row.
     */
    public static ZiRoadTypeAdapter ziRoadTypeAdapter; // 子类适配器

    /**
     * Comma-terminated list of checked child names, newest first. It is static, so it outlives the
     * adapter and is shared by every instance.
     */
    public static String name = "";

    /**
     * Kept in the same order as name, but each id is wrapped in single quotes, for example
     * "'7','3',".
     */
    public static String region_id = "";

    public static String Type = "0";

    // type是判断当前item是否被选中 0未选中 1选中

    ViewHolder holder = null;

    public List<String> listSelct = new ArrayList<>();

    public RoadTypeSelectAdapter(Context context, List<RoadTypeBean> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
    }

    @Override
    public int getCount() {
        return appoponeLefts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RoadTypeBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View cView, ViewGroup group) {
        if (cView == null) {
            cView = LayoutInflater.from(context).inflate(R.layout.item_select_theme, null);
            holder = new ViewHolder();
            holder.ap_pop1_left_txt = (TextView) cView.findViewById(R.id.ap_pop1_left_txt);
            holder.gridview_to_where = (MyGridView) cView.findViewById(R.id.gridview_to_where);
            cView.setTag(holder);
            AutoUtils.autoSize(cView);
        } else {
            holder = (ViewHolder) cView.getTag();
        }

        holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).typename);

        // 设置子类适配器
        ziRoadTypeAdapter = new ZiRoadTypeAdapter(appoponeLefts.get(position).ziRoadTypeBeanList, context);

        holder.gridview_to_where.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

        // The grid gets a new child adapter on each bind, built from this row's
        // ziRoadTypeBeanList.
        holder.gridview_to_where.setAdapter(ziRoadTypeAdapter);
        holder.gridview_to_where.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {

                // Each grid cell's tag is a ZiRoadTypeAdapter.ViewHolder. Its checkbox is toggled
                // by hand, and the new state is stored under p, the cell's index within this row's
                // grid only.
                ZiRoadTypeAdapter.ViewHolder holder = (ZiRoadTypeAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                ZiRoadTypeAdapter.getIsSelected().put(p, holder.cb.isChecked());

                if (holder.cb.isChecked()) {

                    // Prepends, so checking A and then B gives name "B,A,". Unchecking A then
                    // turns ",B,A," into ",B,", and dropping the leading comma leaves "B,".
                    name = appoponeLefts.get(position).ziRoadTypeBeanList
                            .get(p).typename + "," + name;

                    region_id = "'" + appoponeLefts.get(position).ziRoadTypeBeanList
                            .get(p).id + "'" + "," + region_id;

                    appoponeLefts.get(position).ziRoadTypeBeanList
                            .get(p).type = "1";

                } else {
                    // Removal matches the first whole "typename," entry that the checked branch
                    // appends: a leading comma bounds every name.
                    name = ("," + name).replaceFirst(Pattern.quote("," + appoponeLefts.get(position).ziRoadTypeBeanList
                            .get(p).typename + ","), ",").substring(1);

                    // The quotes delimit each id, so removing 3 from "'13','3'," only matches
                    // "'3',", which leaves "'13',".
                    region_id = region_id.replaceFirst(Pattern.quote("'" + appoponeLefts.get(position).ziRoadTypeBeanList
                            .get(p).id + "'" + ","), "");

                    appoponeLefts.get(position).ziRoadTypeBeanList
                            .get(p).type = "0";
                }

                // A new callback replaces the static onR on each click. Until the first click the
                // field stays null, so callers must check it before invoking it.
                onR = new OnR() {
                    @Override
                    public void onR() {
                        // Clears the type flag on every child of every group, but leaves name and
                        // region_id as they are.
                        for (int i = 0; i < appoponeLefts.size(); i++) {
                            for (int j = 0; j < appoponeLefts.get(i).ziRoadTypeBeanList.size(); j++) {
                                appoponeLefts.get(i).ziRoadTypeBeanList.get(j).type = "0";
                            }
                        }
                    }
                };

            }

        });

        return cView;
    }

    private class ViewHolder {
        TextView ap_pop1_left_txt;
        MyGridView gridview_to_where;
    }

    public static OnR onR;

    public interface OnR{
        void onR();
    }

}
