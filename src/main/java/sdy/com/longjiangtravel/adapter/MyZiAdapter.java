/*
 * Region check grid whose state lives on the items themselves. A region is checked when its type
 * is "1", and clearSeclection sets every type to "0" without redrawing.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;

import java.util.List;

import sdy.com.longjiangtravel.bean.ZiYunKanRegion;

/**
 * 云看龙江地区多选格子，选中状态存在地区的 type（"1" 选中）
 */
public class MyZiAdapter extends CheckAdapter<ZiYunKanRegion> {

    public MyZiAdapter(List<ZiYunKanRegion> list, Context context) {
        super(context, list);
    }

    @Override
    protected String label(ZiYunKanRegion bean) {
        return bean.type_name;
    }

    @Override
    protected boolean checked(int position) {
        return "1".equals(mDatas.get(position).type);
    }

    public void clearSeclection() {
        for (ZiYunKanRegion zi : mDatas) {
            zi.type = "0";
        }
    }
}
