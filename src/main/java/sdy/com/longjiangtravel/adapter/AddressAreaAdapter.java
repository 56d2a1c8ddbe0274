/*
 * Region rows for the area level, shown exactly as AddressProvinceAdapter shows provinces.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.List;

import sdy.com.longjiangtravel.bean.AddressRegion;

/**
 * 地区列表
 */
public class AddressAreaAdapter extends AddressProvinceAdapter {

    public AddressAreaAdapter(Context context, List<AddressRegion> list) {
        super(context, list);
    }
}
