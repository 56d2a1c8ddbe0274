/*
 * Shows travel theme names from TravelClassesBean items, one freshly inflated item_theme row per
 * position. Each row's background depends on the static type flag and on the clickTemp index set
 * by setSeclection. With type "0", the row at clickTemp gets the selected drawable and the rest
 * get the unselected one. With type "1", every row is drawn unselected.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.TravelClassesBean;

public class ThemeAdapter extends BaseAdapter {
    private Context context;

    private List<TravelClassesBean> allClassBeans = new ArrayList<>();

    public ThemeAdapter(Context context, List<TravelClassesBean> data) {
        super();
        this.context = context;
        // The given list replaces the empty ArrayList the field starts with, so a null argument
        // would fail in getCount.
        allClassBeans = data;
    }

    /**
     * -1 marks no selection, so at first no row uses the selected drawable.
     */
    private int clickTemp = -1;

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Static, so setting it affects every ThemeAdapter instance. Values other than "0" and "1"
     * leave the layout's own background.
     */
    public static String type = "0";

    @Override
    public int getCount() {
        return allClassBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return allClassBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Always inflates a new row; the tag is never set, so views are not reused
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_theme, null);
        holder = new ViewHolder();
        holder.tv_theme = (TextView) convertView
                .findViewById(R.id.tv_theme);
        holder.ly_theme_bg = (LinearLayout) convertView
                .findViewById(R.id.ly_theme_bg);

        holder.tv_theme.setText(allClassBeans.get(position).theme);

        // For example, type "0" with clickTemp 1 gives row 1 theme_select and rows 0 and 2
        // theme_un_select.
        if (type.equals("0")) {
            if (clickTemp == position) {
                holder.ly_theme_bg
                        .setBackgroundResource(R.drawable.theme_select);
            } else {
                holder.ly_theme_bg
                        .setBackgroundResource(R.drawable.theme_un_select);
            }
        } else if (type.equals("1")){
            holder.ly_theme_bg
                    .setBackgroundResource(R.drawable.theme_un_select);
            Log.d("xzw","++++++++++++theme_un_select+++++++++++++++++");
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_theme;
        LinearLayout ly_theme_bg;
    }




}
