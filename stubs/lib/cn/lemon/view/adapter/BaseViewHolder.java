// Stand-in for cn.lemon RefreshRecyclerView's BaseViewHolder: inflates a row, binds data, reports taps.
package cn.lemon.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T data;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(data);
            }
        });
    }

    public void onInitializeView() {
    }

    public void setData(T object) {
        data = object;
    }

    public void onItemViewClick(T object) {
    }
}
