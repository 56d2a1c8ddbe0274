/*
 * Renders a single-choice list of HotelGradeBean entries and highlights the row whose index was
 * last passed to setSeclection. getView binds each row's content text and compares its position
 * with clickTemp. The matching row gets the primary text colour and the biankuang_popf3f3f3
 * background, and every other row gets black text and biankuang_popyoushu. To move the highlight,
 * a caller must call setSeclection and then have the list redraw.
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
import sdy.com.longjiangtravel.bean.HotelGradeBean;

public class HotelSelecGradeAdapter extends BaseAdapter {

    private List<HotelGradeBean> appoponeLefts;
    private Context context;
    /**
     * -1 means no row is highlighted; any index outside the list has the same effect.
     */
    private int clickTemp = -1;

    public HotelSelecGradeAdapter(Context context, List<HotelGradeBean> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
    }
    public int getCount() {
        return appoponeLefts.size();
    }
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers that need the item must index
        // their own list.
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View cView, ViewGroup vGroup) {
        ViewHolder  holder;
        if(cView==null){
            cView = LayoutInflater.from(context).inflate(R.layout.item_ap_pop1_left, null);
            holder = new ViewHolder();
            holder.ap_pop1_left_txt = (TextView) cView.findViewById(R.id.ap_pop1_left_txt);
            holder.ap_pop1_left_relative = (LinearLayout) cView.findViewById(R.id.ap_pop1_left_relative);
            cView.setTag(holder);
            AutoUtils.autoSize(cView);
        }else{
            holder = (ViewHolder) cView.getTag();
        }
        holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).content);
        // Both branches set the colour and the background, because a recycled row may still carry
        // the highlight from another position.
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
     * Only stores the index; nothing changes on screen until the adapter is notified and getView
     * runs again.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    private class ViewHolder {
        private TextView ap_pop1_left_txt;
        private LinearLayout ap_pop1_left_relative;
    }
}
