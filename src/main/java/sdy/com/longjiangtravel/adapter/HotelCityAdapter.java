/*
 * RecyclerView list of city names with one highlighted choice. clickTemp holds the highlighted
 * position. Taps are only reported to the listener, which decides whether to call setSelection and
 * refresh.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sdy.com.longjiangtravel.R;

/**
 * 酒店城市选择 单选
 */
public class HotelCityAdapter extends RecyclerView.Adapter<HotelCityAdapter.ViewHolder> {

    private Context context;
    private List<String> mDatas;
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int clickTemp = -1;
    private OnItemClickListener mOnItemClickListener;

    public HotelCityAdapter(Context context, List<String> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only stores the position; rows change colour after the caller notifies the adapter.
     */
    public void setSelection(int position) {
        clickTemp = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ap_pop1_left, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.ap_pop1_left_txt.setText(mDatas.get(position));
        // The selected row gets the primary colour and the popf3f3f3 frame. Every other row is
        // reset to black and the other frame, which recycled holders need.
        if (clickTemp == position) {
            holder.ap_pop1_left_txt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.ap_pop1_left_relative.setBackgroundResource(R.drawable.biankuang_popf3f3f3);
        } else {
            holder.ap_pop1_left_txt.setTextColor(context.getResources().getColor(R.color.black));
            holder.ap_pop1_left_relative.setBackgroundResource(R.drawable.biankuang_popyoushu);
        }
        // The position is captured at bind time and passed to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView ap_pop1_left_txt;
        LinearLayout ap_pop1_left_relative;

        ViewHolder(View itemView) {
            super(itemView);
            ap_pop1_left_txt = (TextView) itemView.findViewById(R.id.ap_pop1_left_txt);
            ap_pop1_left_relative = (LinearLayout) itemView.findViewById(R.id.ap_pop1_left_relative);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
