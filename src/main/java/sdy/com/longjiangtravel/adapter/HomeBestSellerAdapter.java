/*
 * Shows best-selling routes from a List of HomeBestSellerBean in item_specialsr cells and opens a
 * route's detail screen when one is tapped. getView binds the name, price and thumbnail and logs
 * the thumbnail, route type and route id. It then builds a DES-encoded, URL-encoded user id and a
 * header map, and installs a click listener. On a tap, routetype "1" opens WebYunkanDetialActivity
 * and "2" opens CjyDetailsActivity, each with routeid as "scenicid". Both are started through the
 * static HomeFragment.homeFragment instead of the adapter's context.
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
import com.orhanobut.logger.Logger;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.bean.HomeBestSellerBean;
import sdy.com.longjiangtravel.fragment.HomeFragment;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/**
 * 首页爆款
 */
public class HomeBestSellerAdapter extends BaseAdapter {

    private List<HomeBestSellerBean> mDatas;
    /**
     * getView recreates this on each call with a single HONORSOFT_APP entry, so the field holds
     * only the map built last.
     */
    Map<String, String> extraHeaders;

    public HomeBestSellerAdapter(Context context, List<HomeBestSellerBean> mDatas) {
        this.mDatas = mDatas;
        this.context = context;
    }

    Context context;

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
        // The try block is needed because URLEncoder.encode with a charset name declares
        // UnsupportedEncodingException. Any exception raised while binding, logging or encoding is
        // printed, and convertView is still returned, possibly without a new listener.
        try {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_specialsr, null);
                vh = new ViewHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                vh.img_best_icon = (ImageView) convertView.findViewById(R.id.img_best_icon);
                vh.root_layout = (AutoLinearLayout) convertView.findViewById(R.id.root_layout);
                convertView.setTag(vh);
                AutoUtils.autoSize(convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_title.setText(mDatas.get(position).routename);
            vh.tv_money.setText(mDatas.get(position).price);
            Glide.with(context).load(mDatas.get(position).thumbnails).placeholder(R.mipmap.img16).into(vh.img_best_icon);
            Logger.d(mDatas.get(position).thumbnails);
            Log.i("详情routetype", mDatas.get(position).routetype);
            Log.i("详row_id", mDatas.get(position).routeid);

            // The uid is read from app preferences on every bind. Its encoded form is
            // percent-encoded as UTF-8 so it can sit in a query string, and it is effectively
            // final so the listener can capture it.
            String userId = MyApplication.P2PPreferences.getUid();
            //des 加密
            String encode = AndroidDes3Util.encode(userId);
            String userIdCrypt = URLEncoder.encode(encode, "UTF-8");
            extraHeaders = new HashMap<>();
            extraHeaders.put("HONORSOFT_APP", "true");
            vh.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is checked when the cell is tapped, outside getView's try block.
                    // Any value other than "1" or "2" starts no screen.
                    if (mDatas.get(position).routetype.equals("1")) {
                        Log.i("详情url111", mDatas.get(position).routeid);
                        String str_ljy = mDatas.get(position).routeid;
                        // The intent's context and the start call both come from the static
                        // fragment, so HomeFragment.homeFragment must be set and attached when the
                        // tap happens.
                        Intent intent = new Intent(HomeFragment.homeFragment.getActivity(), WebYunkanDetialActivity.class);
                        intent.putExtra("scenicid", str_ljy);
                        HomeFragment.homeFragment.startActivity(intent);
                    } else if (mDatas.get(position).routetype.equals("2")) {
                        Log.i("详情url222", mDatas.get(position).routeid);
                        String str_cjy = mDatas.get(position).routeid;
                        Intent intent = new Intent(HomeFragment.homeFragment.getActivity(), CjyDetailsActivity.class);
                        intent.putExtra("scenicid", str_cjy);
                        HomeFragment.homeFragment.startActivity(intent);
                    }
                    String url = "https://203.0.113.10/index.php/App/Order/cjyDetail?&user_id_crypt=" + userIdCrypt + "&mode=AES";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHolder {
        public TextView tv_money;
        public TextView tv_title;
        ImageView img_best_icon;
        AutoLinearLayout root_layout;

    }
}
