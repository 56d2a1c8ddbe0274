/*
 * Base for the check-box grids: subclasses supply each item's label and checked state, and each
 * row keeps a ViewHolder in its tag so its box is looked up once per view.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.List;

import sdy.com.longjiangtravel.R;

/**
 * A grid of check boxes, one per item; the row's tag is its ViewHolder, whose box the screens
 * toggle on a tap.
 */
public abstract class CheckAdapter<T> extends RowAdapter<T> {

    public CheckAdapter(Context context, List<T> list) {
        super(context, list, R.layout.route_item_check);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The check state is set on every call, since a reused row would otherwise still show its
        // previous item's state.
        View row = super.getView(position, convertView, parent);
        ((ViewHolder) row.getTag()).cb.setChecked(checked(position));
        return row;
    }

    @Override
    protected void bind(View row, T bean) {
        // Null only on a freshly inflated row; a reused row already carries its holder.
        if (row.getTag() == null) {
            ViewHolder holder = new ViewHolder();
            holder.cb = (CheckBox) row.findViewById(R.id.route_cb);
            row.setTag(holder);
        }
        ((ViewHolder) row.getTag()).cb.setText(label(bean));
    }

    protected abstract String label(T bean);

    protected abstract boolean checked(int position);

    public static class ViewHolder {
        public CheckBox cb;
    }
}
