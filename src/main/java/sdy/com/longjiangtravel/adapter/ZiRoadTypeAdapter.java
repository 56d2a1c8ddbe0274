/*
 * Supplies typename labels and a checked state read from each bean's type to CheckAdapter.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import sdy.com.longjiangtravel.bean.ZiRoadTypeBean;

/**
 * 线路子分类多选，勾选状态取自各项的type（1选中）
 */
public class ZiRoadTypeAdapter extends CheckAdapter<ZiRoadTypeBean> {
    /**
     * Static, yet each constructor puts a new map here, so getIsSelected and clearSeclection act
     * on the map of the most recently created adapter.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public ZiRoadTypeAdapter(List<ZiRoadTypeBean> list, Context context) {
        super(context, list);
        isSelected = new HashMap<>();
    }

    @Override
    protected String label(ZiRoadTypeBean bean) {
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
