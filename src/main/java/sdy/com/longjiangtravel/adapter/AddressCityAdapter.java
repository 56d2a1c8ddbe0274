/*
 * Region rows for the city level, shown exactly as AddressProvinceAdapter shows provinces.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.List;

import sdy.com.longjiangtravel.bean.AddressRegion;

/**
 * 城市列表
 */
public class AddressCityAdapter extends AddressProvinceAdapter {

    public AddressCityAdapter(Context context, List<AddressRegion> list) {
        super(context, list);
    }
}
