/*
 * Lists cart orders, filling each row in bind, while getView adds a delete handler that passes the
 * row's position to the NotifyAddress set through notifyAddress.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.ShoppongCarBean;

/**
 * 购物车列表
 */
public class ShoppingCarAdapter extends RowAdapter<ShoppongCarBean> {
    /**
     * Must be set before any delete tap, since the click handler calls it directly.
     */
    private NotifyAddress notifyAddress;

    public ShoppingCarAdapter(Context context, List<ShoppongCarBean> list) {
        super(context, list, R.layout.acc_item_cart);
    }

    public void notifyAddress(NotifyAddress notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public interface NotifyAddress {
        void DeleteAddress(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Attached again on every getView so a recycled row reports its current position, not the
        // one it was first built for.
        row.findViewById(R.id.acc_cart_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DeleteAddress(position);
            }
        });
        return row;
    }

    @Override
    protected void bind(View row, ShoppongCarBean bean) {
        text(row, R.id.acc_cart_code, "订单号：" + bean.ordercoder + "  " + bean.creatime);
        Glide.with(context).load(bean.img).into((ImageView) row.findViewById(R.id.acc_cart_img));
        text(row, R.id.acc_cart_name, bean.productname);
        // E.g. type "A", routetype "B", departtime "D", adult 2 and childrennum 1 give three
        // lines: "A B", the departure line ending in D, and the adult 2, child 1 line.
        text(row, R.id.acc_cart_info, bean.type + " " + bean.routetype + "\n出发日期：" + bean.departtime
                + "\n成人" + bean.adult + "  儿童" + bean.childrennum);
        text(row, R.id.acc_cart_money, "¥" + bean.money);
        text(row, R.id.acc_cart_status, bean.status);
    }
}
