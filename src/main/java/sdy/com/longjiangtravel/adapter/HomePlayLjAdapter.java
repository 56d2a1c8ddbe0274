/*
 * Lists featured routes from a List of HomePlayLj in item_special_recommendation cells, each
 * showing a name, a price, a special note and a thumbnail. getView inflates a cell and caches its
 * views in a tagged ViewHolder only when no recycled cell is given. It rebinds every field on each
 * call and installs a click listener that starts WebYunkanDetialActivity with the route's routeid
 * as "scenicid". The launch goes through the static HomeFragment.homeFragment, not through the
 * stored context.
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
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.bean.HomePlayLj;
import sdy.com.longjiangtravel.fragment.HomeFragment;

/**
 * 首页玩转龙江
 */

public class HomePlayLjAdapter  extends BaseAdapter {

    /**
     * The list is kept by reference, so its current size and items are read on each getCount and
     * getView call.
     */
    private List<HomePlayLj> mDatas;
    public HomePlayLjAdapter(Context context, List<HomePlayLj> mDatas){
        this.mDatas=mDatas;
        this.context =context;
    }
    Context context ;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null ;

        // A new cell is inflated and scaled by AutoUtils only here; reused cells take their holder
        // from the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_recommendation,null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            vh.img_home_playlj = (ImageView) convertView.findViewById(R.id.img_home_playlj);
            vh.root_layout= (AutoLinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(vh);
            AutoUtils.autoSize(convertView);
        }else{
            vh = (ViewHolder) convertView.getTag();

        }
        vh.tv_title.setText(mDatas.get(position).routename);
        vh.tv_money.setText(mDatas.get(position).price);
        vh.tv_message.setText(mDatas.get(position).route_special);
        // banner4 shows while the thumbnail loads, and each bind requests the image for the
        // current position.
        Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.banner4).into(vh.img_home_playlj);
      // A new listener on every bind, capturing the final position, so a recycled cell opens the
      // route it now displays.
      vh.root_layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Log.i("详情url111",mDatas.get(position).routeid);
            String  str_ljy = mDatas.get(position).routeid;
              // getActivity supplies the context, so HomeFragment.homeFragment must be set and
              // attached when the cell is tapped.
              Intent intent = new Intent(HomeFragment.homeFragment.getActivity(), WebYunkanDetialActivity.class);
              intent.putExtra("scenicid", str_ljy);
              HomeFragment.homeFragment.startActivity(intent);
          }
      });

        return convertView;
    }

    class ViewHolder {
        public TextView tv_money;
        public TextView tv_title;
        public TextView tv_message;
        ImageView img_home_playlj;
        AutoLinearLayout root_layout ;
    }
}
