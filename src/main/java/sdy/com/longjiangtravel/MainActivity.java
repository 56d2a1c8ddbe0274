/*
 * Switches between the bottom tabs and fills the news pager from the server. Tab clicks go through
 * select, which colours the labels and shows one fragment, or shows the news view when tab 2 is
 * chosen. The theme request is built in getThemes and answered on the handler, which fills themes
 * and then attaches the pager adapter and tab strip. The static OnR_home hook lets other code send
 * the screen back to the first tab.
 */
package sdy.com.longjiangtravel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import sdy.com.longjiangtravel.bean.ThemeList;
import sdy.com.longjiangtravel.fragment.HomeFragment;
import sdy.com.longjiangtravel.fragment.MineFragment;
import sdy.com.longjiangtravel.fragment.OutTadeFragment;
import sdy.com.longjiangtravel.fragment.PageFragment;
import sdy.com.longjiangtravel.http.api.MyResponseHandler;
import sdy.com.longjiangtravel.http.api.ServerData;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/**
 * 主界面: tabs 首页, 出境游, 资讯 (one PageFragment per news theme) and 我的. The three tab fragments
 * are all added at start and shown or hidden, so MineFragment's static hooks exist while it is open.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public interface OnR_home {
        void OnR_home();
    }

    /**
     * Set in onCreate to call select(0); null until a MainActivity has been created, and each new
     * instance replaces it.
     */
    public static OnR_home OnR_home;

    /**
     * Holds 0 home, 1 outbound and 2 mine; tab index 3 maps to element 2, and tab 2 has no
     * fragment.
     */
    private Fragment[] fragments;
    /**
     * The order here is the tab index used by onClick and select.
     */
    private TextView[] tabs;
    /**
     * Container for the news tab strip and pager, visible only while tab 2 is selected.
     */
    private View news;
    private ViewPager newsPager;
    /**
     * Filled by the getInfoType response; its size and names give the pager's page count and
     * titles.
     */
    private List<ThemeList> themes = new ArrayList<ThemeList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        news = findViewById(R.id.home_news);
        newsPager = (ViewPager) findViewById(R.id.home_news_pager);
        tabs = new TextView[]{(TextView) findViewById(R.id.home_tab_home), (TextView) findViewById(R.id.home_tab_out),
                (TextView) findViewById(R.id.home_tab_news), (TextView) findViewById(R.id.home_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // All three are added in one transaction with two hidden; commitNow applies it at once, so
        // they are attached before select(0) issues its own show/hide transaction.
        fragments = new Fragment[]{new HomeFragment(), new OutTadeFragment(), new MineFragment()};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_content, fragments[0])
                .add(R.id.home_content, fragments[1])
                .add(R.id.home_content, fragments[2])
                .hide(fragments[1]).hide(fragments[2]).commitNow();
        OnR_home = new OnR_home() {
            @Override
            public void OnR_home() {
                select(0);
            }
        };
        select(0);
        // Building the request can throw; a failure is only printed, and the news pager is then
        // left without an adapter.
        try {
            getThemes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity, so the array position becomes the tab index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    /**
     * Maps a tab index to what is shown: 0 shows fragments[0], 1 shows fragments[1] and 3 shows
     * fragments[2], while 2 hides every fragment and reveals the news view. For example, select(3)
     * colours the fourth label, hides the news view and shows MineFragment.
     */
    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.tab_title_focus : R.color.black));
        }
        news.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        // A null target makes the loop below hide all three fragments.
        Fragment shown = index == 2 ? null : fragments[index == 3 ? 2 : index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment == shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * 资讯分类: one page per theme.
     */
    private void getThemes() throws Exception {
        MyResponseHandler handler = new MyResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    Logger.json(AndroidDes3Util.decode(responseString));
                    JSONObject jsonObject = new JSONObject(AndroidDes3Util.decode(responseString));
                    // Only result "0" is handled; any other result leaves themes empty and the
                    // pager without an adapter.
                    if (jsonObject.optString("result").equals("0")) {
                        // If "data" is absent, optJSONArray returns null and the loop throws,
                        // which the catch below prints.
                        JSONArray array = jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            ThemeList theme = new ThemeList();
                            theme.row_id = array.optJSONObject(i).optString("row_id");
                            theme.name = array.optJSONObject(i).optString("name");
                            themes.add(theme);
                        }
                        // The adapter reads themes live, so its count equals the number of themes
                        // added above. Each page gets its 1-based position, so the first theme
                        // gets 1 rather than its row_id.
                        newsPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return PageFragment.newInstance(position + 1);
                            }

                            @Override
                            public int getCount() {
                                return themes.size();
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return themes.get(position).name;
                            }
                        });
                        ((TabLayout) findViewById(R.id.home_news_tabs)).setupWithViewPager(newsPager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "getInfoType");
        // The body {"action":"getInfoType"} is encoded, stripped of any spaces and sent through
        // ServerData.getInfo.
        ServerData.getInfo(handler, AndroidDes3Util.encode(jsonObject.toString()).replace(" ", ""));
    }
}
