/*
 * Builds a two-level region picker. Each row shows a group's typename and a nested MyGridView, fed
 * by a MyZiOutTadeCountryAdapter over the group's ziYunKanRegionArrayList, whose cells toggle a
 * checkbox when tapped. Choices are kept in the static strings name and region_id, newest first,
 * and in each child's type field, with "1" for chosen and "0" for not. The static
 * myZiOutTadeCountryAdapter holds the sub-adapter made for the row bound last. The static onR is
 * set after any tap and, when invoked, resets every child's type.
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
import java.util.regex.Pattern;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.YunKanRegion;
import sdy.com.longjiangtravel.utils.MyGridView;

public class OutTadeSelectCountryAdapter extends BaseAdapter {
    private List<YunKanRegion> appoponeLefts;
    private Context context;
    /**
     * Comma-terminated names, newest first; for example, checking A and then B gives "B,A,".
     */
    public static String name = "";
    /**
     * Quoted ids in the same order; for example, checking ids 3 and then 7 gives "'7','3',".
     */
    public static String region_id = "";

    public OutTadeSelectCountryAdapter(Context context, List<YunKanRegion> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
    }
    public int getCount() {
        return appoponeLefts.size();
    }
    public Object getItem(int position) {
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    /**
     * Kept as a field, but getView overwrites it on every call, and the click listener declares
     * its own holder.
     */
    ViewHolder holder = null;
    @Override
    public View getView(final int position, View cView, ViewGroup vGroup) {
        if(cView==null){
            cView = LayoutInflater.from(context).inflate(R.layout.item_select_theme, null);
            holder = new ViewHolder();
            holder.ap_pop1_left_txt = (TextView) cView.findViewById(R.id.ap_pop1_left_txt);
            holder.gridview_to_where = (MyGridView) cView.findViewById(R.id.gridview_to_where);
            cView.setTag(holder);
            AutoUtils.autoSize(cView);
        }else{
            holder = (ViewHolder) cView.getTag();
        }
        holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).typename);
        // A new sub-adapter is made on every bind and stored in the static field, so that field
        // tracks whichever row was bound last.
        myZiOutTadeCountryAdapter =new MyZiOutTadeCountryAdapter(appoponeLefts.get(position).ziYunKanRegionArrayList,context);
        holder.gridview_to_where.setChoiceMode(MyGridView.CHOICE_MODE_MULTIPLE_MODAL);
        holder.gridview_to_where.setAdapter(myZiOutTadeCountryAdapter);
        holder.gridview_to_where.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                MyZiOutTadeCountryAdapter.ViewHolder holder = (MyZiOutTadeCountryAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                // The selection map is reached statically and keyed only by the child's index
                // inside its group.
                MyZiOutTadeCountryAdapter.getIsSelected().put(position1, holder.cb.isChecked());
                if (holder.cb.isChecked()){
                    name = appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1).typename+","+name;
                    region_id= "'"+appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1).id+"',"+region_id;
                    appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1).type="1";
                }else {
                    // Only the first whole entry is dropped: a leading comma bounds every name.
                    name= (","+name).replaceFirst(Pattern.quote(","+appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1).typename+","),",").substring(1);
                    // Ids are removed the same way; for example, removing 7 from "'7','3'," leaves
                    // "'3',". The quotes stop id 3 from matching inside '13'.
                    region_id= region_id.replaceFirst(Pattern.quote("'"+appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1).id+"',"),"");
                    appoponeLefts.get(position).ziYunKanRegionArrayList.get(position1).type="0";
                }
                // Reassigned with a new callback on every tap and null until the first tap. It
                // resets every child's type to "0" but leaves name, region_id and the selection
                // map unchanged.
                onR=new OnR() {
                    @Override
                    public void onR() {
                        for (int i = 0; i <appoponeLefts.size() ; i++) {
                            for (int i1 = 0; i1 < appoponeLefts.get(i).ziYunKanRegionArrayList.size(); i1++) {
                                appoponeLefts.get(i).ziYunKanRegionArrayList.get(i1).type="0";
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
    /**
     * Static, so it is shared by all instances and outlives the adapter.
     */
    public static MyZiOutTadeCountryAdapter myZiOutTadeCountryAdapter;
    public static OnR onR;
    /**
     * A single-method callback, reached through the static onR field.
     */
    public interface OnR{
        void onR();
     }
}
