package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.ShoppongCarBean;

/**
 * 购物车列表
 */
public class ShoppingCarAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppongCarBean> list;
    private NotifyAddress notifyAddress;

    public ShoppingCarAdapter(Context context, List<ShoppongCarBean> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyAddress(NotifyAddress notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public interface NotifyAddress {
        void DeleteAddress(int position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.acc_item_cart, parent, false);
            vh = new ViewHolder();
            vh.tv_code = (TextView) convertView.findViewById(R.id.acc_cart_code);
            vh.img = (ImageView) convertView.findViewById(R.id.acc_cart_img);
            vh.tv_name = (TextView) convertView.findViewById(R.id.acc_cart_name);
            vh.tv_info = (TextView) convertView.findViewById(R.id.acc_cart_info);
            vh.tv_money = (TextView) convertView.findViewById(R.id.acc_cart_money);
            vh.tv_status = (TextView) convertView.findViewById(R.id.acc_cart_status);
            vh.tv_delete = (TextView) convertView.findViewById(R.id.acc_cart_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ShoppongCarBean bean = list.get(position);
        vh.tv_code.setText("订单号：" + bean.ordercoder + "  " + bean.creatime);
        Glide.with(context).load(bean.img).into(vh.img);
        vh.tv_name.setText(bean.productname);
        vh.tv_info.setText(bean.type + " " + bean.routetype + "\n出发日期：" + bean.departtime
                + "\n成人" + bean.adult + "  儿童" + bean.childrennum);
        vh.tv_money.setText("¥" + bean.money);
        vh.tv_status.setText(bean.status);
        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DeleteAddress(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tv_code, tv_name, tv_info, tv_money, tv_status, tv_delete;
    }
}
