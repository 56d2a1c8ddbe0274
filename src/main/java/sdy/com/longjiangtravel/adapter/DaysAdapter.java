/*
 * Day-count choices shown as check boxes. The checked state is kept in a static map by position,
 * which screens reach through getIsSelected.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import sdy.com.longjiangtravel.bean.ChooseSelectBean;

/**
 * 行程天数多选，勾选状态按位置存于isSelected
 */
public class DaysAdapter extends CheckAdapter<ChooseSelectBean> {
    /**
     * One map serves all instances; the constructor replaces it, so a new adapter starts with
     * nothing checked.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    // "1" 表示已被重置
    public String type = "0";

    public DaysAdapter(Context context, List<ChooseSelectBean> list) {
        super(context, list);
        isSelected = new HashMap<>();
    }

    @Override
    protected String label(ChooseSelectBean bean) {
        return bean.content;
    }

    @Override
    protected boolean checked(int position) {
        // A missing entry counts as unchecked.
        return Boolean.TRUE.equals(isSelected.get(position));
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Does not redraw the grid; the caller has to refresh it.
     */
    public void clearSeclection() {
        isSelected.clear();
        type = "1";
    }
}
