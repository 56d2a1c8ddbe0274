package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdy.com.longjiangtravel.LongjiangTest.drag;
import static sdy.com.longjiangtravel.LongjiangTest.grid;
import static sdy.com.longjiangtravel.LongjiangTest.last;
import static sdy.com.longjiangtravel.LongjiangTest.names;
import static sdy.com.longjiangtravel.LongjiangTest.next;
import static sdy.com.longjiangtravel.LongjiangTest.places;
import static sdy.com.longjiangtravel.LongjiangTest.pop;
import static sdy.com.longjiangtravel.LongjiangTest.served;
import static sdy.com.longjiangtravel.LongjiangTest.settle;
import static sdy.com.longjiangtravel.LongjiangTest.tap;
import static sdy.com.longjiangtravel.LongjiangTest.tapRoot;
import static sdy.com.longjiangtravel.LongjiangTest.until;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.OutTradeActivity;
import sdy.com.longjiangtravel.activity.OutTradeListActivity;
import sdy.com.longjiangtravel.adapter.OutTadeSelectCountryAdapter;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.fragment.OutTadeFragment;
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;

/** 出境游: its home screen, the outbound tab and the outbound route list. */
@RunWith(RobolectricTestRunner.class)
public class OutTradeTest {
    private static final List<String> BEST = Arrays.asList("日本东京富士山6日游", "韩国首尔美食4日游", "普吉岛海岛7日游",
            "符拉迪沃斯托克边境3日游", "澳大利亚自驾8日游");
    private static final List<String> RECOMMENDED = Arrays.asList("日本东京富士山6日游", "韩国首尔美食4日游",
            "泰国曼谷芭提雅6日游", "符拉迪沃斯托克边境3日游", "法国巴黎深度9日游");
    private PullToRefreshListView pull;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the home screen's banner, destinations and both lists are shown. */
    private static void shown(View screen) throws Exception {
        ViewPager banner = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner2)).getChildAt(0);
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3
                && ((ViewGroup) screen.findViewById(R.id.ll_dot)).getChildCount() == 2
                && ((AdapterView<?>) screen.findViewById(R.id.gridview_best_seller)).getChildCount() == 5
                && ((AdapterView<?>) screen.findViewById(R.id.lsitview_play)).getChildCount() == 5);
        assertEquals("CJY", last("getList").getString("flag"));
    }

    private OutTradeListActivity open(String rowId) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), OutTradeListActivity.class).putExtra("row_id", rowId));
    }

    private OutTradeListActivity open(Intent intent) throws Exception {
        int before = served("getlist");
        OutTradeListActivity activity = Robolectric.buildActivity(OutTradeListActivity.class, intent).setup().get();
        pull = (PullToRefreshListView) activity.findViewById(R.id.list_fragment_active);
        settle(pull, before);
        until(() -> served("getThemeList") > 0 && served("getCategory") > 0);
        return activity;
    }

    private ListView list() {
        return pull.getRefreshableView();
    }

    private void reload(View view) throws Exception {
        LongjiangTest.reload(pull, view::performClick);
    }

    @Test
    public void homeFromTheHomeTabShowsDestinationsAndBothListsEachOpening() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_cjy).performClick();
        OutTradeActivity home = Robolectric.buildActivity(OutTradeActivity.class, next(main, OutTradeActivity.class)).setup().get();
        View screen = home.getWindow().getDecorView();
        shown(screen);
        // Eleven destinations, ten a page.
        ViewPager destinations = (ViewPager) home.findViewById(R.id.viewpager);
        destinations.setCurrentItem(1);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_dot);
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(1).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        AdapterView<?> page2 = (AdapterView<?>) destinations.getChildAt(1);
        assertEquals(Arrays.asList("越南"), names(page2));
        tap(page2, 0);
        assertEquals("越南", ShadowToast.getTextOfLatestToast());
        assertEquals("11", next(home, OutTradeListActivity.class).getStringExtra("row_id"));

        AdapterView<?> best = (AdapterView<?>) home.findViewById(R.id.gridview_best_seller);
        AdapterView<?> recommended = (AdapterView<?>) home.findViewById(R.id.lsitview_play);
        assertEquals(BEST, names(best));
        assertEquals(RECOMMENDED, names(recommended));
        View row = recommended.getChildAt(0);
        assertEquals("6980", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("本州经典线路，含富士山一日游", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        tapRoot(best, 2);
        assertEquals("CJY006", next(home, CjyDetailsActivity.class).getStringExtra("scenicid"));
        tapRoot(recommended, 4);
        assertEquals("CJY010", next(home, CjyDetailsActivity.class).getStringExtra("scenicid"));

        home.findViewById(R.id.search_edit).performClick();
        next(home, HistorySearchActivity.class);
        idle();
        home.findViewById(R.id.ly_back).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void outboundTabShowsOpensReloadsOnPullAndGoesBackToTop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_out).performClick();
        idle();
        Fragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof OutTadeFragment ? fragment : tab;
        }
        assertTrue(tab.isVisible());
        View screen = tab.getView();
        shown(screen);
        // Eleven destinations, six a page.
        ViewPager destinations = (ViewPager) screen.findViewById(R.id.viewpager);
        AdapterView<?> page1 = (AdapterView<?>) destinations.getChildAt(0);
        assertEquals(Arrays.asList("日本", "韩国", "泰国", "新加坡", "俄罗斯", "法国"), names(page1));
        tap(page1, 4);
        assertEquals("5", next(main, OutTradeListActivity.class).getStringExtra("row_id"));
        AdapterView<?> best = (AdapterView<?>) screen.findViewById(R.id.gridview_best_seller);
        AdapterView<?> recommended = (AdapterView<?>) screen.findViewById(R.id.lsitview_play);
        tapRoot(best, 0);
        assertEquals("CJY001", next(main, CjyDetailsActivity.class).getStringExtra("scenicid"));
        tapRoot(recommended, 2);
        assertEquals("CJY005", next(main, CjyDetailsActivity.class).getStringExtra("scenicid"));

        // Pull-down asks for all four again and shows each once.
        PullToRefreshBase<?> reload = (PullToRefreshBase<?>) screen.findViewById(R.id.scroll_pull_reload);
        drag(reload, 20, 340);
        until(() -> served("cjyrecommend") == 2 && served("cjtimespecial") == 2 && served("getHoyRouteList") == 2);
        shown(screen);
        assertEquals(BEST, names(best));
        assertEquals(RECOMMENDED, names(recommended));
        assertEquals(2, destinations.getAdapter().getCount());

        // A scroll that stops far down shows the top button; it goes back to the top.
        View top = screen.findViewById(R.id.top_btn);
        assertEquals(View.GONE, top.getVisibility());
        drag(reload, 300, 20);
        until(() -> top.getVisibility() == View.VISIBLE);
        ScrollView scroll = (ScrollView) reload.getRefreshableView();
        assertTrue(scroll.getScrollY() > 30);
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
        // The scroll runs as the screen is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        until(() -> {
            screen.getRootView().draw(canvas);
            return scroll.getScrollY() == 0;
        });

        screen.findViewById(R.id.search_edit).performClick();
        assertEquals("3", next(main, HistorySearchActivity.class).getStringExtra("type"));
        idle();
        screen.findViewById(R.id.img_message).performClick();
        idle();
        next(main, MessageActivity.class);
        screen.findViewById(R.id.head_left).performClick();
        idle();
        assertTrue(tab.isHidden());
    }

    @Test
    public void routeListShowsTheTappedDestinationPagesAndOpensARoute() throws Exception {
        OutTradeListActivity activity = open("1");
        assertEquals(1, served("getlist"));
        assertEquals("102','101", last("getlist").getString("type_id"));
        assertEquals(Arrays.asList("日本东京富士山6日游", "日本大阪温泉5日游"), names(list()));
        tap(list(), 1);
        assertEquals("CJY002", next(activity, CjyDetailsActivity.class).getStringExtra("scenicid"));

        // With the destination reset, all fourteen routes, ten a page.
        reload(pop(activity.findViewById(R.id.ly_travel_destination)).findViewById(R.id.tv_reSet));
        assertEquals(10, names(list()).size());
        int before = served("getlist");
        list().fling(20000);
        settle(pull, before);
        assertEquals(2, last("getlist").getInt("page_num"));
        assertEquals(14, names(list()).size());
        before = served("getlist");
        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 20, 340);
        settle(pull, before);
        assertEquals(10, names(list()).size());

        OutTradeListActivity italy = open("7");
        assertEquals(View.VISIBLE, italy.findViewById(R.id.img_none).getVisibility());
        assertEquals(View.GONE, italy.findViewById(R.id.ly_have).getVisibility());
        italy.findViewById(R.id.tv_back).performClick();
        assertTrue(italy.isFinishing());

        // The search results' "more" opens it with the words searched for.
        OutTradeListActivity searched = open(new Intent(RuntimeEnvironment.getApplication(), OutTradeListActivity.class)
                .putExtra("keywords", "泰国").putExtra("type", "3"));
        assertEquals("泰国", ((EditText) searched.findViewById(R.id.et_search_keyword)).getText().toString());
        assertEquals(Arrays.asList("泰国曼谷芭提雅6日游"), names(list()));
    }

    @Test
    public void routeListFiltersByPlacesOrderDaysThemeAndSearch() throws Exception {
        OutTadeSelectCountryAdapter.onR = null;
        OutTradeListActivity activity = open("2");
        assertEquals(Arrays.asList("韩国首尔美食4日游", "济州岛海岛5日游"), names(list()));
        // Reset before any pick: no place filter at all.
        reload(pop(activity.findViewById(R.id.ly_travel_destination)).findViewById(R.id.tv_reSet));
        assertEquals("", last("getlist").getString("type_id"));
        assertEquals(10, names(list()).size());
        View places = pop(activity.findViewById(R.id.ly_travel_destination));
        tap(places(places, 0), 0);
        tap(places(places, 4), 0);
        reload(places.findViewById(R.id.tv_confirm));
        assertEquals("501','101", last("getlist").getString("type_id"));
        assertEquals(Arrays.asList("日本东京富士山6日游", "符拉迪沃斯托克边境3日游"), names(list()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_select_4).getVisibility());

        LongjiangTest.reload(pull, () -> tap(grid(pop(activity.findViewById(R.id.ly_recommend_sort)), R.id.lv_select_theme), 2));
        assertEquals(Arrays.asList("符拉迪沃斯托克边境3日游", "日本东京富士山6日游"), names(list()));

        View days = pop(activity.findViewById(R.id.ly_travel_days));
        tap(grid(days, R.id.gridview_days), 1);
        reload(days.findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("日本东京富士山6日游"), names(list()));
        reload(pop(activity.findViewById(R.id.ly_travel_days)).findViewById(R.id.tv_reSet));
        reload(pop(activity.findViewById(R.id.ly_travel_days)).findViewById(R.id.tv_confirm));
        assertEquals(2, names(list()).size());

        // After a reset, a picked theme shows picked.
        View themes = pop(activity.findViewById(R.id.ly_travel_theme));
        themes.findViewById(R.id.tv_reSet).performClick();
        AdapterView<?> grid = grid(themes, R.id.lv_select_theme);
        tap(grid, 3);
        shadowOf(Looper.getMainLooper()).idle();
        GradientDrawable picked = (GradientDrawable) grid.getChildAt(3).findViewById(R.id.ly_theme_bg).getBackground();
        assertEquals(0xFFFFE0B2, picked.getColor().getDefaultColor());
        reload(themes.findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("符拉迪沃斯托克边境3日游"), names(list()));

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("首尔");
        reload(activity.findViewById(R.id.btn_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_none).getVisibility());

        // A place picked and then cancelled is not kept for the next list.
        places = pop(activity.findViewById(R.id.ly_travel_destination));
        tap(places(places, 1), 0);
        places.findViewById(R.id.tv_cancel).performClick();
        OutTradeListActivity again = open("2");
        reload(pop(again.findViewById(R.id.ly_travel_destination)).findViewById(R.id.tv_confirm));
        assertEquals("", last("getlist").getString("type_id"));
    }
}
