/*
 * Lists frequent visitors with name, phone and ID lines, and passes taps on a row's edit and
 * delete controls, by position, to the NotifyAddress set through notifyAddress.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.VisitorListBean;

/**
 * 常用游客列表
 */
public class VistorListAdapter extends RowAdapter<VisitorListBean> {

    /**
     * Index i belongs to type string i, so type "0" picks the first label and "3" the last.
     */
    private static final String[] CARD_TYPES = {"军官证", "护照", "台胞证", "港澳通行证"};
    private NotifyAddress notifyAddress;

    public VistorListAdapter(Context context, List<VisitorListBean> list) {
        super(context, list, R.layout.acc_item_vistor);
    }

    public void notifyAddress(NotifyAddress notifyAddress) {
        this.notifyAddress = notifyAddress;
    }

    public interface NotifyAddress {
        void DeleteAddress(int position);

        void EditAddress(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Both handlers are set again on each getView so a recycled row reports its current
        // position; the listener must be set before any tap.
        row.findViewById(R.id.acc_vistor_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.EditAddress(position);
            }
        });
        row.findViewById(R.id.acc_vistor_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAddress.DeleteAddress(position);
            }
        });
        return row;
    }

    @Override
    protected void bind(View row, VisitorListBean bean) {
        text(row, R.id.acc_vistor_name, bean.name);
        text(row, R.id.acc_vistor_tel, bean.telphone);
        String card = "身份证：" + bean.type_num;
        // Adds a second line only for type "0" to "3"; e.g. type "1" with other_num "X" appends
        // the second label and X, while null or any other type keeps one line.
        for (int i = 0; i < CARD_TYPES.length; i++) {
            if (String.valueOf(i).equals(bean.type)) {
                card += "\n" + CARD_TYPES[i] + "：" + bean.other_num;
            }
        }
        text(row, R.id.acc_vistor_card, card);
    }
}
