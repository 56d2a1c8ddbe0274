/*
 * Shows each region's name in an acc_item_region row, and the city and area adapters reuse it
 * unchanged.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.AddressRegion;

/**
 * 省份列表（城市、地区列表同样）
 */
public class AddressProvinceAdapter extends RowAdapter<AddressRegion> {

    public AddressProvinceAdapter(Context context, List<AddressRegion> list) {
        super(context, list, R.layout.acc_item_region);
    }

    /**
     * The whole row is cast to TextView, so the layout's root must be one.
     */
    @Override
    protected void bind(View row, AddressRegion bean) {
        ((TextView) row).setText(bean.name);
    }
}
