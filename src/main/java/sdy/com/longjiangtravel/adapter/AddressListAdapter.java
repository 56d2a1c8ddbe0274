package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.AddressBean;

/**
 * 收货地址列表
 */
public class AddressListAdapter extends BaseAdapter {

    private Context context;
    private List<AddressBean> list;
    private NotifyAddress notifyAddress;

    public AddressListAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyAddress(NotifyAddress notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public interface NotifyAddress {
        void DefultAddress(int position);

        void DeleteAddress(int position);

        void EditAddress(int position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.acc_item_address, parent, false);
            vh = new ViewHolder();
            vh.tv_name = (TextView) convertView.findViewById(R.id.acc_address_name);
            vh.tv_tel = (TextView) convertView.findViewById(R.id.acc_address_tel);
            vh.tv_detail = (TextView) convertView.findViewById(R.id.acc_address_detail);
            vh.tv_default = (TextView) convertView.findViewById(R.id.acc_address_default);
            vh.tv_edit = (TextView) convertView.findViewById(R.id.acc_address_edit);
            vh.tv_delete = (TextView) convertView.findViewById(R.id.acc_address_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        AddressBean bean = list.get(position);
        vh.tv_name.setText(bean.name);
        vh.tv_tel.setText(bean.tel);
        vh.tv_detail.setText(bean.region + bean.address);
        if ("on".equals(bean.setdefault)) {
            vh.tv_default.setText("默认地址");
            vh.tv_default.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            vh.tv_default.setText("设为默认");
            vh.tv_default.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        vh.tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DefultAddress(position);
            }
        });
        vh.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.EditAddress(position);
            }
        });
        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DeleteAddress(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_tel, tv_detail, tv_default, tv_edit, tv_delete;
    }
}
