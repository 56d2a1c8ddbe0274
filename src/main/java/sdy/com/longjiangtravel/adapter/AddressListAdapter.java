/*
 * Lists saved delivery addresses, one acc_item_address row each. bind fills in the name, phone,
 * region plus address and the default label. getView wires each row's default, edit and delete
 * buttons to the NotifyAddress callback, passing the row's position.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.AddressBean;

/**
 * 收货地址列表
 */
public class AddressListAdapter extends RowAdapter<AddressBean> {
    /**
     * Must be set through notifyAddress before any button is tapped, because the listeners call it
     * without a null check.
     */
    private NotifyAddress notifyAddress;

    public AddressListAdapter(Context context, List<AddressBean> list) {
        super(context, list, R.layout.acc_item_address);
    }

    public void notifyAddress(NotifyAddress notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    /**
     * Each method gets the position in the list that was given to the constructor.
     */
    public interface NotifyAddress {
        void DefultAddress(int position);

        void DeleteAddress(int position);

        void EditAddress(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are set on every call because reused rows would otherwise keep those bound to
        // an earlier position.
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.acc_address_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DefultAddress(position);
            }
        });
        row.findViewById(R.id.acc_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.EditAddress(position);
            }
        });
        row.findViewById(R.id.acc_address_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DeleteAddress(position);
            }
        });
        return row;
    }

    @Override
    protected void bind(View row, AddressBean bean) {
        text(row, R.id.acc_address_name, bean.name);
        text(row, R.id.acc_address_tel, bean.tel);
        // Joined with no separator; for example, region "A省B市" and address "C路1号" give "A省B市C路1号".
        text(row, R.id.acc_address_detail, bean.region + bean.address);
        TextView isDefault = (TextView) row.findViewById(R.id.acc_address_default);
        // "on" marks the default address; calling equals on the constant also covers a null flag.
        if ("on".equals(bean.setdefault)) {
            isDefault.setText("默认地址");
            isDefault.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            isDefault.setText("设为默认");
            isDefault.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }
}
