/*
 * Shows one row per LjyAllCategoryBean, labelled with the bean's typename, using the same
 * item_select_theme row layout as the route-type picker. Rows are inflated and scaled only when no
 * recycled view is offered, and their child views are cached in a ViewHolder tag for reuse.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.bean.LjyAllCategoryBean;
import sdy.com.longjiangtravel.utils.MyGridView;

/**
 * 推荐主题适配器
 */
public class SelectThemeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the list must not be null because getCount reads its size.
     */
    private List<LjyAllCategoryBean> appoponeLefts; // 初始化左边的数据源

    public SelectThemeAdapter(Context context, List<LjyAllCategoryBean> appoponeLefts) {
        this.context = context;
        this.appoponeLefts = appoponeLefts;
    }

    @Override
    public int getCount() {
        return appoponeLefts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the bean, so callers of getItem get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cView, ViewGroup group) {
        ViewHolder holder;
        // AutoUtils scales only freshly inflated rows, so a reused row is not resized again.
        if (cView == null) {
            cView = LayoutInflater.from(context).inflate(R.layout.item_select_theme, null);
            holder = new ViewHolder();
            holder.ap_pop1_left_txt = (TextView) cView.findViewById(R.id.ap_pop1_left_txt);
            holder.gridview_to_where = (MyGridView) cView.findViewById(R.id.gridview_to_where);
            cView.setTag(holder);
            AutoUtils.autoSize(cView);
        } else {
            holder = (ViewHolder) cView.getTag();
        }

        holder.ap_pop1_left_txt.setText(appoponeLefts.get(position).typename);

        return cView;
    }

    private class ViewHolder {
        TextView ap_pop1_left_txt;
        MyGridView gridview_to_where;
    }



}
