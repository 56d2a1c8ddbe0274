/*
 * Hotel search form: on creation it fetches hotel type names from the server into hotel_styleList,
 * then lets the user pick a destination, a type and, for two of the types, a level, and the search
 * button starts HotelListActivity with city, style, level and keywords as extras. All three picker
 * dialogs share one onItemClick, which tells them apart by the string field type: "2" for types,
 * "3" for star levels and "4" for the labels in hotel_LevelList2. Choosing a type decides whether
 * the level row appears and which level list it offers. A public static OnR hook, set in onCreate
 * and cleared in onDestroy, copies MyApplication.destination into the destination text.
 */
package sdy.com.longjiangtravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/**
 * Registered as the item listener of every dialog list, so onItemClick must rely on type to know
 * which list was tapped.
 */
public class HotelActivity extends BaseSwipeBackCompatActivity implements AdapterView.OnItemClickListener
{

    @BindView(R.id.ly_destination)
    LinearLayout lyDestination;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.ly_person_info)
    LinearLayout lyPersonInfo;
    @BindView(R.id.ed_hotel_keywords)
    EditText edHotelKeywords;
    @BindView(R.id.ly_hotel_style)
    LinearLayout lyHotelStyle;
    @BindView(R.id.tv_hotel_style)
    TextView tvHotelStyle;
    @BindView(R.id.tv_otel_level)
    TextView tvOtelLevel;
    @BindView(R.id.ly_hotel_level)
    LinearLayout lyHotelLevel;
    @BindView(R.id.tv_search_hotel)
    TextView tvSearchHotel;
    /**
     * Filled only by the getHotel response; until it arrives, the type dialog shows no rows.
     */
    List<String> hotel_styleList = new ArrayList<>();
    String[] hotel_level_str = {"六星", "五星", "四星", "三星", "二星", "一星"};
    /**
     * A fixed-size view over the array above; its positions match the rows LevelAdapter draws.
     */
    List<String> hotel_LevelList = Arrays.asList(hotel_level_str);
    String[] hotel_str = {"别墅", "家庭旅店", "青年旅社", "主题酒店", "度假村", "民宅"};
    /**
     * Despite its name, this holds the labels offered for "其他类型酒店", in LevelAdapter2's row order.
     */
    List<String> hotel_LevelList2 = Arrays.asList(hotel_str);
    String hotel_style = "";
    /**
     * Both stay empty until chosen and are then sent as empty extras.
     */
    String hotel_level = "";
    private Dialog builder_hotel_style = null;
    /**
     * Each level dialog replaces this reference, and onItemClick dismisses whichever dialog it
     * points to now.
     */
    private Dialog builder_level = null;
    /**
     * Picker selector read by onItemClick: "2" type list, "3" star levels, "4" other labels.
     */
    String type = "2";
    /**
     * Static, so it outlives the instance; onDestroy clears it so it stops holding this activity's
     * views.
     */
    public static OnR onR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        ButterKnife.bind(this);
        setTitle("酒店");
        try {
            getHotel();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Assigned after the type request is sent; until then onR is null.
        onR = new OnR() {
            @Override
            public void onR() {
                tvDestination.setText(MyApplication.destination);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onR = null;
    }

    private void getHotel() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(cnt, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
               Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only result "0" fills the list; other results leave it empty. Each
                    // successful reply appends, and getHotel is called once, from onCreate.
                    if (jsonObject.optString("result").equals("0")) {
                        JSONArray typeArray = jsonObject.optJSONArray("data");
                        // If "data" is missing, typeArray is null, and the exception thrown here
                        // is caught below, leaving the list as it was.
                        for (int i = 0; i < typeArray.length(); i++) {
                            hotel_styleList.add(typeArray.optJSONObject(i).optString("moldname"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getHotelType");
        ServerData.getHotel(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }

    @OnClick({R.id.ly_destination, R.id.ly_person_info, R.id.ly_hotel_style, R.id.ly_hotel_level, R.id.tv_search_hotel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_destination:
                startActivity(new Intent(cnt, DestinationActivity.class));
                break;
            case R.id.ly_hotel_style:
                // Opening the type dialog clears any chosen level and hides the level row;
                // onItemClick shows it again for the two types that have levels.
                type = "2";
                showStyleDialog(lyHotelStyle);
                tvOtelLevel.setText("");
                hotel_level = "";
                lyHotelLevel.setVisibility(View.GONE);
                break;
            case R.id.ly_hotel_level:
                // Preset to "3"; if the chosen type is neither of the two named ones, no dialog
                // opens and type keeps this value.
                type = "3";
                if (hotel_style.equals("星级酒店")) {
                    type = "3";
                    showLevelDialog(lyHotelLevel);
                } else if (hotel_style.equals("其他类型酒店")) {
                    type = "4";
                    showLevelDialog2(lyHotelLevel);
                }
                break;
            case R.id.tv_search_hotel:
                Intent intent = new Intent(cnt, HotelListActivity.class);
                // A null or empty destination is sent as an empty city.
                if (MyApplication.destination==null||MyApplication.destination.equals(""))
                {
                    intent.putExtra("hotel_city", "");
                }
                else
                {
                    intent.putExtra("hotel_city", ""+MyApplication.destination);
                }

                intent.putExtra("hotel_style", hotel_style);
                intent.putExtra("hotel_level", hotel_level);
                intent.putExtra("keywords", ""+edHotelKeywords.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: in the type dialog, tapping row 1 stores hotel_styleList.get(1) as the style,
        // then the name decides the level row below.
        if (type.equals("2")) {
            hotel_style = hotel_styleList.get(position);
            tvHotelStyle.setText(hotel_style);
            // Only "星级酒店" and "其他类型酒店" show the level row and switch type; "快捷酒店" and unmatched
            // names leave type at "2".
            if (hotel_style.equals("星级酒店")) {
                type = "3";
                lyHotelLevel.setVisibility(View.VISIBLE);
            } else if (hotel_style.equals("快捷酒店")) {
                lyHotelLevel.setVisibility(View.GONE);
            } else if (hotel_style.equals("其他类型酒店")) {
                type = "4";
                lyHotelLevel.setVisibility(View.VISIBLE);
            }
            builder_hotel_style.dismiss();
        } else if (type.equals("3")) {
            // The tapped position indexes the star list directly, e.g. position 2 gives "四星".
            hotel_level = hotel_LevelList.get(position);
            Log.i("星级酒店", "" + hotel_level);
            tvOtelLevel.setText(hotel_level);
            builder_level.dismiss();
        } else if (type.equals("4")) {
            hotel_level = hotel_LevelList2.get(position);
            Log.i("其他酒店酒店", "" + hotel_level);
            tvOtelLevel.setText(hotel_level);
            builder_level.dismiss();
        }
    }

    public void showStyleDialog(View view) {
        builder_hotel_style = new Dialog(this);
        builder_hotel_style.setTitle("酒店类型");
        View viewDialog = LayoutInflater.from(this).inflate(
                R.layout.choose_hotel_style, null);
        // The dialog content is sized to the anchor row's width minus 4 pixels, with height
        // wrapping the list.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(view.getWidth() - 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder_hotel_style.setContentView(viewDialog, layoutParams);
        ListView lv = (ListView) viewDialog.findViewById(R.id.list_choose_province);
        lv.setAdapter(new MyNumberAdapter());
        lv.setOnItemClickListener(this);
        // Only the type dialog is centred explicitly; the level dialogs keep the default window
        // gravity.
        builder_hotel_style.getWindow().setGravity(Gravity.CENTER);
        builder_hotel_style.show();
    }

    public void showLevelDialog(View view) {
        builder_level = new Dialog(this);
        // Shown before its title and content are set; the content is filled into the dialog while
        // it is open.
        builder_level.show();
        builder_level.setTitle("酒店级别");
        View viewDialog = LayoutInflater.from(this).inflate(
                R.layout.choose_hotel_style, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(view.getWidth() - 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder_level.setContentView(viewDialog, layoutParams);
        ListView lv = (ListView) viewDialog.findViewById(R.id.list_choose_province);
        lv.setAdapter(new LevelAdapter());
        lv.setOnItemClickListener(this);
    }

    public void showLevelDialog2(View view) {
        builder_level = new Dialog(this);
        builder_level.show();
        builder_level.setTitle("酒店级别");
        View viewDialog = LayoutInflater.from(this).inflate(
                R.layout.choose_hotel_style, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(view.getWidth() - 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder_level.setContentView(viewDialog, layoutParams);
        ListView lv = (ListView) viewDialog.findViewById(R.id.list_choose_province);
        lv.setAdapter(new LevelAdapter2());
        lv.setOnItemClickListener(this);
    }

    /**
     * Caches the row's text view in the row's tag so recycled rows skip findViewById.
     */
    class NumberViewHolder {
        public TextView tvNumber;
    }

    /**
     * getItem and getItemId return placeholders; onItemClick reads hotel_styleList by position
     * instead.
     */
    class MyNumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotel_styleList.size();
        }           //ListView需要显示的数据数量


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //2.1创建视图，引入布局
            //2.2查找布局内部控件，给控件设置数据.

            NumberViewHolder mHolder = null;
            // New rows are inflated and scaled once by AutoUtils.autoSize; recycled rows reuse
            // their holder and only get new text.
            if (convertView == null) {
                convertView = View.inflate(cnt, R.layout.number_item, null);
                mHolder = new NumberViewHolder();
                mHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number_item);
                convertView.setTag(mHolder);
                AutoUtils.autoSize(convertView);
            } else {
                mHolder = (NumberViewHolder) convertView.getTag();
            }
            mHolder.tvNumber.setText(hotel_styleList.get(position));
            return convertView;

        }
    }

    class LevelViewHolder {
        public TextView tvNumber;
    }

    /**
     * Star-level rows; same recycling scheme as MyNumberAdapter, reading hotel_LevelList.
     */
    class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotel_LevelList.size();
        }           //ListView需要显示的数据数量


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //2.1创建视图，引入布局
            //2.2查找布局内部控件，给控件设置数据.

            LevelViewHolder mHolder = null;
            if (convertView == null) {
                convertView = View.inflate(cnt, R.layout.number_item, null);
                mHolder = new LevelViewHolder();
                mHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number_item);
                convertView.setTag(mHolder);
                AutoUtils.autoSize(convertView);
            } else {
                mHolder = (LevelViewHolder) convertView.getTag();
            }
            mHolder.tvNumber.setText(hotel_LevelList.get(position));
            return convertView;

        }
    }

    /**
     * Rows for the other-type labels, reading hotel_LevelList2; it reuses LevelViewHolder, as
     * LevelAdapter does.
     */
    class LevelAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return hotel_LevelList2.size();
        }           //ListView需要显示的数据数量


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //2.1创建视图，引入布局
            //2.2查找布局内部控件，给控件设置数据.

            LevelViewHolder mHolder = null;
            if (convertView == null) {
                convertView = View.inflate(cnt, R.layout.number_item, null);
                mHolder = new LevelViewHolder();
                mHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number_item);
                convertView.setTag(mHolder);
                AutoUtils.autoSize(convertView);
            } else {
                mHolder = (LevelViewHolder) convertView.getTag();
            }
            mHolder.tvNumber.setText(hotel_LevelList2.get(position));
            return convertView;

        }
    }

    /**
     * Callback type of the static onR hook; calling onR() refreshes the destination text from
     * MyApplication.destination.
     */
    public interface OnR {
        void onR();
    }
}
