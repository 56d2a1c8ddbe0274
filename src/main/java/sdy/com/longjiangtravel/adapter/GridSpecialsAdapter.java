/*
 * Drives a grid from a List of SpecialsBean and reuses cells through a ViewHolder stored in each
 * cell's tag. getView inflates item_specialsr only for new cells. On every call it rebinds the
 * title, price, thumbnail and a new click listener for the current position. On a tap the listener
 * reads routeid from the list and passes it under the "scenicid" extra to whatever class is in
 * detail.
 */
package sdy.com.longjiangtravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.bean.SpecialsBean;

/**
 * Grid adapter for SpecialsBean items. Each cell shows route name, adult price and thumbnail, and
 * a tap opens detail (CjyDetailsActivity unless the caller sets another).
 */
public class GridSpecialsAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so getCount and getView read its current contents; changes
     * show once the adapter is notified.
     */
    private List<SpecialsBean> mDatas;

    public GridSpecialsAdapter(Context context, List<SpecialsBean> mDatas) {
        this.mDatas = mDatas;
        this.context = context;
    }

    Context context;
    /**
     * The listener reads this when the cell is tapped, not when it is created, so a reassignment
     * affects later taps even on cells already on screen.
     */
    public Class<?> detail = CjyDetailsActivity.class;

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
        // Positions are used as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        // convertView is null only when the grid has no recycled cell to offer; otherwise the
        // holder in its tag saves four findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_specialsr, null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.img_best_icon = (ImageView) convertView.findViewById(R.id.img_best_icon);
            vh.root_layout = (AutoLinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(vh);
            // AutoUtils scales the new cell's dimensions once, at creation; recycled cells keep
            // that scaling.
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }
        vh.tv_title.setText(mDatas.get(position).routename);
        vh.tv_money.setText(mDatas.get(position).adultprice);
        Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.img16).into(vh.img_best_icon);

        // The listener is replaced on every bind and captures the final position, so a recycled
        // cell opens the item it now shows and not the one it showed before.
        vh.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("详情url222", mDatas.get(position).routeid);
                String str_cjy = mDatas.get(position).routeid;
                Intent intent = new Intent(context, detail);
                intent.putExtra("scenicid", str_cjy);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView tv_money;
        public TextView tv_title;
        ImageView img_best_icon;
        AutoLinearLayout root_layout;

    }
}
