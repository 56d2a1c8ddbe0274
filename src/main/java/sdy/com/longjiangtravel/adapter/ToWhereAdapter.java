/*
 * Feeds a destination list from ToWhereBean items, showing each route name with a Glide-loaded
 * thumbnail in the item_to_where layout. Views are reused through a ViewHolder tag. Tapping a row
 * opens CjyDetailsActivity with the bean's routeid under the extra "scenicid".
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
import sdy.com.longjiangtravel.bean.ToWhereBean;

public class ToWhereAdapter extends BaseAdapter {
    /**
     * Held by reference; the list must be non-null, since getCount reads its size.
     */
    private List<ToWhereBean> mDatas;
    Context context;

    public ToWhereAdapter(Context context, List<ToWhereBean> mDatas) {
        this.mDatas = mDatas;
        this.context = context;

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
        // Ids are positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only a new row is inflated and scaled by AutoUtils; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_to_where, null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.img_to_where = (ImageView) convertView.findViewById(R.id.img_to_where);
            // The clickable container is found by the id item_to_where, the same name as the row
            // layout.
            vh.root_layout = (AutoLinearLayout) convertView.findViewById(R.id.item_to_where);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_title.setText(mDatas.get(position).routename);
        // img9 fills the image while the thumbnail loads.
        Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.img9)
                .into(vh.img_to_where);

        // Replaced on every bind, so the click uses this call's position even when the row view is
        // recycled.
        vh.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("详情url222", mDatas.get(position).routeid);
                String str_cjy = mDatas.get(position).routeid;
                // Launched from the adapter's context with no new-task flag, so that context
                // should be an Activity.
                Intent intent = new Intent(context, CjyDetailsActivity.class);
                intent.putExtra("scenicid", str_cjy);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView tv_title;
        ImageView img_to_where;
        AutoLinearLayout root_layout;
    }


}
