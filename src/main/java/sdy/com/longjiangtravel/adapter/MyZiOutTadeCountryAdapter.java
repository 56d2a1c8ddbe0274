/*
 * Country check grid labelled by typename, where a country is checked when its type is "1". The
 * static map is replaced on construction and emptied by clearSeclection, which leaves the items'
 * types as they are.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import sdy.com.longjiangtravel.bean.ZiYunKanRegion;

/**
 * 出境游国家多选，勾选状态取自各项的type（1选中）
 */
public class MyZiOutTadeCountryAdapter extends CheckAdapter<ZiYunKanRegion> {
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public MyZiOutTadeCountryAdapter(List<ZiYunKanRegion> list, Context context) {
        super(context, list);
        isSelected = new HashMap<>();
    }

    @Override
    protected String label(ZiYunKanRegion bean) {
        return bean.typename;
    }

    @Override
    protected boolean checked(int position) {
        return "1".equals(mDatas.get(position).type);
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void clearSeclection() {
        isSelected.clear();
    }
}
