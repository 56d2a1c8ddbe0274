/*
 * Backs a ListView or GridView with a list of beans: getView inflates the given item layout only
 * when no recycled row is passed, then calls the subclass's bind with the bean at that position.
 * Subclasses fill rows through the text and image helpers.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A list of beans shown one row each in an item layout; each subclass fills a row from its bean.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference, so changes the caller makes to its list show after notifyDataSetChanged.
     */
    protected List<T> mDatas;
    private final int layout;

    public RowAdapter(Context context, List<T> mDatas, int layout) {
        this.context = context;
        this.mDatas = mDatas;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // bind runs for fresh and recycled rows alike, so it must set every view it uses, or a
        // recycled row keeps the previous bean's values.
        bind(convertView, (T) getItem(position));
        return convertView;
    }

    protected abstract void bind(View row, T bean);

    protected static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    protected void image(View row, int id, String path, int placeholder) {
        Glide.with(context).load(path).placeholder(placeholder).into((ImageView) row.findViewById(id));
    }
}
