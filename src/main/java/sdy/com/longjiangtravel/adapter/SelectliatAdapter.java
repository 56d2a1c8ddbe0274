/*
 * Drives the left-hand list of a popup, one row per ChooseSelectBean showing its content text. A
 * single highlighted row is tracked by clickTemp. setSeclection stores the index, and getView
 * paints that row in the primary colour on the f3f3f3 border background. Every other row gets
 * black text and the other border drawable.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.ChooseSelectBean;

/**
 * popwindow左边listview的适配器
 */
public class SelectliatAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseSelectBean> appoponeLefts; // 初始化左边的数据源

    public SelectliatAdapter(Context context, List<ChooseSelectBean> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
    }

    @Override
    public int getCount() {
        return appoponeLefts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * -1 matches no position, so no row is highlighted until setSeclection is called.
     */
    private int clickTemp = -1;


    @Override
    public View getView(int position, View cView, ViewGroup group) {
        ViewHolder holder;
        if (cView == null) {
            cView = LayoutInflater.from(context).inflate(R.layout.item_ap_pop1_left, null);
            holder = new ViewHolder();
            holder.ap_pop1_left_txt = (TextView) cView.findViewById(R.id.ap_pop1_left_txt);
            holder.ap_pop1_left_relative = (LinearLayout) cView.findViewById(R.id.ap_pop1_left_relative);
            cView.setTag(holder);
            AutoUtils.autoSize(cView);
        } else {
            holder = (ViewHolder) cView.getTag();
        }

        holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).content);

        // Both branches set the colour and the background, which resets a recycled row that was
        // highlighted at another position.
        if (clickTemp == position) {
            holder.ap_pop1_left_txt.setTextColor(holder.ap_pop1_left_txt.getResources().getColor(R.color.colorPrimary));
            holder.ap_pop1_left_relative.setBackgroundResource(R.drawable.biankuang_popf3f3f3);
        } else {
            holder.ap_pop1_left_txt.setTextColor(holder.ap_pop1_left_txt.getResources().getColor(R.color.black));
            holder.ap_pop1_left_relative.setBackgroundResource(R.drawable.biankuang_popyoushu);
        }

        return cView;
    }

    /**
     * 改变左边的背景颜色和字体颜色
     */
    public void setSeclection(int position) {
        // Only stores the index; rows repaint when the list redraws, for example after
        // notifyDataSetChanged. So setSeclection(2) followed by a refresh highlights the third
        // row.
        clickTemp = position;
    }

    private class ViewHolder {
        private TextView ap_pop1_left_txt;
        private LinearLayout ap_pop1_left_relative;
    }


}
