/*
 * RecyclerView list of hotels. Each row shows the name, a type line, score and sales, the address,
 * a starting price and a Glide-loaded image, and a tap is passed to the listener with the row
 * position.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.HotelListBean;

/**
 * 酒店列表
 */
public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder> {

    private Context context;
    private List<HotelListBean> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public HotelListAdapter(Context context, List<HotelListBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.hs_item_hotel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions index mDatas directly, and that list is the one the caller passed in, so the
        // caller must notify the adapter after changing it.
        HotelListBean bean = mDatas.get(position);
        holder.title.setText(bean.hotelname);
        // Fields are joined with spaces, and a null field shows as the text "null".
        holder.text1.setText(bean.hoteltype + " " + bean.grade + " " + bean.TYPE_NAME);
        // For example, score "4.6" and SELL "88" give "评分 4.6  88".
        holder.text2.setText("评分 " + bean.score + "  " + bean.SELL);
        holder.text3.setText(bean.address);
        // For example, SALE "199" shows as "¥199起".
        holder.price.setText("¥" + bean.SALE + "起");
        // img16 is shown until the image has loaded.
        Glide.with(context).load(bean.hotel_image).placeholder(R.mipmap.img16).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, taps are ignored.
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
        ImageView img;
        TextView title;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.hs_img);
            title = (TextView) itemView.findViewById(R.id.hs_title);
            text1 = (TextView) itemView.findViewById(R.id.hs_text1);
            text2 = (TextView) itemView.findViewById(R.id.hs_text2);
            text3 = (TextView) itemView.findViewById(R.id.hs_text3);
            price = (TextView) itemView.findViewById(R.id.hs_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
