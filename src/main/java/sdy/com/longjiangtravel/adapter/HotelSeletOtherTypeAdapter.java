/*
 * Presents HotelOtherTypeBean entries as a single-choice list in item_ap_pop1_left rows. The row
 * at the index stored by setSeclection is drawn with the primary colour and the
 * biankuang_popf3f3f3 background, and the other rows are drawn in black on biankuang_popyoushu.
 * getView reuses recycled rows through a tagged ViewHolder and restyles every row on each call, so
 * the highlight follows clickTemp once the list is refreshed.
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
import sdy.com.longjiangtravel.bean.HotelOtherTypeBean;

public class HotelSeletOtherTypeAdapter extends BaseAdapter {

    private List<HotelOtherTypeBean> appoponeLefts;
    private Context context;
    /**
     * Index of the highlighted row; the starting value -1 matches no position, so nothing is
     * highlighted at first.
     */
    private int clickTemp = -1;

    public HotelSeletOtherTypeAdapter(Context context, List<HotelOtherTypeBean> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
    }
    public int getCount() {
        return appoponeLefts.size();
    }
    public Object getItem(int position) {
        // getItem hands back the position, not the HotelOtherTypeBean, so callers must look the
        // item up themselves.
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View cView, ViewGroup vGroup) {
        ViewHolder  holder;
        if(cView==null){
            // Inflated and scaled only for a new row; after that the ViewHolder in the tag
            // supplies the text view and the container.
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
        // Recycled rows are fully restyled in both branches, so a row that was highlighted earlier
        // loses the highlight when it is rebound to another position.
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
     * Records the choice only, with no redraw; for example, setSeclection(2) followed by
     * notifyDataSetChanged highlights the third row.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    private class ViewHolder {
        private TextView ap_pop1_left_txt;
        private LinearLayout ap_pop1_left_relative;
    }
}
