package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.VisitorListBean;

/**
 * 常用游客列表
 */
public class VistorListAdapter extends BaseAdapter {

    private static final String[] CARD_TYPES = {"军官证", "护照", "台胞证", "港澳通行证"};
    private Context context;
    private List<VisitorListBean> list;
    private NotifyAddress notifyAddress;

    public VistorListAdapter(Context context, List<VisitorListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyAddress(NotifyAddress notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public interface NotifyAddress {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.acc_item_vistor, parent, false);
            vh = new ViewHolder();
            vh.tv_name = (TextView) convertView.findViewById(R.id.acc_vistor_name);
            vh.tv_tel = (TextView) convertView.findViewById(R.id.acc_vistor_tel);
            vh.tv_card = (TextView) convertView.findViewById(R.id.acc_vistor_card);
            vh.tv_edit = (TextView) convertView.findViewById(R.id.acc_vistor_edit);
            vh.tv_delete = (TextView) convertView.findViewById(R.id.acc_vistor_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        VisitorListBean bean = list.get(position);
        vh.tv_name.setText(bean.name);
        vh.tv_tel.setText(bean.telphone);
        String card = "身份证：" + bean.type_num;
        for (int i = 0; i < CARD_TYPES.length; i++) {
            if (String.valueOf(i).equals(bean.type)) {
                card += "\n" + CARD_TYPES[i] + "：" + bean.other_num;
            }
        }
        vh.tv_card.setText(card);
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
        TextView tv_name, tv_tel, tv_card, tv_edit, tv_delete;
    }
}
