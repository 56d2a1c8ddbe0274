/*
 * Robolectric tests cover OutTradeActivity, the OutTadeFragment tab of MainActivity, and the route
 * list OutTradeListActivity with its filter pop-ups. Data comes from a Backend started before each
 * test. Helpers from LongjiangTest open activities, tap rows, drag pull-to-refresh views and read
 * back the requests sent, so the assertions check both what is shown and which request parameters
 * went out. shown(View) serves both the home screen and the tab: each must show the same banner,
 * dot row and two five-item lists with the same names. The route list tests keep the open screen
 * in a field so the pop and visibility helpers act on the newest one.
 */
package sdy.com.longjiangtravel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdy.com.longjiangtravel.LongjiangTest.drag;
import static sdy.com.longjiangtravel.LongjiangTest.idle;
import static sdy.com.longjiangtravel.LongjiangTest.last;
import static sdy.com.longjiangtravel.LongjiangTest.list;
import static sdy.com.longjiangtravel.LongjiangTest.names;
import static sdy.com.longjiangtravel.LongjiangTest.next;
import static sdy.com.longjiangtravel.LongjiangTest.places;
import static sdy.com.longjiangtravel.LongjiangTest.press;
import static sdy.com.longjiangtravel.LongjiangTest.pullDown;
import static sdy.com.longjiangtravel.LongjiangTest.reload;
import static sdy.com.longjiangtravel.LongjiangTest.sent;
import static sdy.com.longjiangtravel.LongjiangTest.tap;
import static sdy.com.longjiangtravel.LongjiangTest.tapRoot;
import static sdy.com.longjiangtravel.LongjiangTest.until;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.OutTradeActivity;
import sdy.com.longjiangtravel.activity.OutTradeListActivity;
import sdy.com.longjiangtravel.adapter.OutTadeSelectCountryAdapter;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.fragment.OutTadeFragment;
import sdy.com.longjiangtravel.pull.PullToRefreshScrollView;

/** 出境游: its home screen, the outbound tab and the outbound route list. */
@RunWith(RobolectricTestRunner.class)
public class OutTradeTest {
    /**
     * Names expected in the best-seller grid, in order; shown(View) compares them with the names
     * read from the grid.
     */
    private static final List<String> BEST = asList("日本东京富士山6日游", "韩国首尔美食4日游", "普吉岛海岛7日游",
            "符拉迪沃斯托克边境3日游", "澳大利亚自驾8日游");
    /**
     * Names expected in the recommended list. The first, second and fourth match BEST; the third
     * and fifth differ.
     */
    private static final List<String> RECOMMENDED = asList("日本东京富士山6日游", "韩国首尔美食4日游",
            "泰国曼谷芭提雅6日游", "符拉迪沃斯托克边境3日游", "法国巴黎深度9日游");
    /**
     * The route list opened last. Each open call replaces it, and pop and shown(int) act on it.
     */
    private OutTradeListActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Waits until the banner, the destination pages and both lists are shown. */
    private static void shown(View screen) throws Exception {
        // The banner's pager is the first child of the banner2 group.
        ViewPager banner = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner2)).getChildAt(0);
        AdapterView<?> best = screen.findViewById(R.id.gridview_best_seller);
        AdapterView<?> play = screen.findViewById(R.id.lsitview_play);
        // Expects three banner pages and two dots. For each list, both the adapter count and the
        // child view count must reach five, so the rows exist as views and not only as data before
        // their names are read.
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3
                && ((ViewGroup) screen.findViewById(R.id.ll_dot)).getChildCount() == 2
                && best.getAdapter().getCount() == 5 && best.getChildCount() == 5
                && play.getAdapter().getCount() == 5 && play.getChildCount() == 5);
        // The last getList request must carry flag "CJY".
        assertEquals("CJY", last("getList").getString("flag"));
        assertEquals(BEST, names(best));
        assertEquals(RECOMMENDED, names(play));
    }

    /** Opened as a tapped destination opens it. */
    private void open(String rowId) throws Exception {
        // row_id is the extra a tapped destination carries, as the home and tab tests check.
        open(new Intent(RuntimeEnvironment.getApplication(), OutTradeListActivity.class).putExtra("row_id", rowId));
    }

    private void open(Intent intent) throws Exception {
        // The field is overwritten, so later pop and shown(int) calls use the newly opened screen.
        screen = LongjiangTest.open(OutTradeListActivity.class, intent);
    }

    private View pop(int tab) {
        // Returns the view that LongjiangTest.pop gives for the filter tab with this id on the
        // open screen.
        return LongjiangTest.pop(screen.findViewById(tab));
    }

    /**
     * Visibility of a view on the open screen, compared below with View.VISIBLE or View.GONE.
     */
    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void homeFromTheHomeTabShowsDestinationsAndBothListsEachOpening() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_cjy).performClick();
        OutTradeActivity home = Robolectric.buildActivity(OutTradeActivity.class, next(main, OutTradeActivity.class)).setup().get();
        shown(home.getWindow().getDecorView());
        // Eleven destinations, ten a page.
        ViewPager destinations = home.findViewById(R.id.viewpager);
        // Page 2 holds only the eleventh destination, and selecting it gives the second dot the
        // selected drawable.
        destinations.setCurrentItem(1);
        ViewGroup dots = home.findViewById(R.id.ll_dot);
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(1).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        AdapterView<?> page2 = (AdapterView<?>) destinations.getChildAt(1);
        assertEquals(asList("越南"), names(page2));
        // Tapping a destination toasts its name and opens the route list with its row_id: "11" for
        // the eleventh.
        tap(page2, 0);
        assertEquals("越南", ShadowToast.getTextOfLatestToast());
        assertEquals("11", next(home, OutTradeListActivity.class).getStringExtra("row_id"));

        AdapterView<?> recommended = home.findViewById(R.id.lsitview_play);
        View row = recommended.getChildAt(0);
        // The first recommended row shows the first route's price and description.
        assertEquals("6980", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("本州经典线路，含富士山一日游", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // Grid position 2 opens CJY006 and list position 4 opens CJY010, so the scenic ids are
        // read from the row data, not worked out from the position.
        tapRoot(home.findViewById(R.id.gridview_best_seller), 2);
        assertEquals("CJY006", next(home, CjyDetailsActivity.class).getStringExtra("scenicid"));
        tapRoot(recommended, 4);
        assertEquals("CJY010", next(home, CjyDetailsActivity.class).getStringExtra("scenicid"));

        home.findViewById(R.id.search_edit).performClick();
        next(home, HistorySearchActivity.class);
        idle();
        // After the search box has opened HistorySearchActivity, the back control finishes the
        // home screen.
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
            // Keeps the last OutTadeFragment found among the manager's fragments; the null start
            // makes isVisible throw if none is there.
            tab = fragment instanceof OutTadeFragment ? fragment : tab;
        }
        assertTrue(tab.isVisible());
        View screen = tab.getView();
        shown(screen);
        // Eleven destinations, six a page.
        ViewPager destinations = screen.findViewById(R.id.viewpager);
        AdapterView<?> page1 = (AdapterView<?>) destinations.getChildAt(0);
        assertEquals(asList("日本", "韩国", "泰国", "新加坡", "俄罗斯", "法国"), names(page1));
        // Position 4 on page 1 is the fifth destination, 俄罗斯, and opens the route list with row_id
        // "5".
        tap(page1, 4);
        assertEquals("5", next(main, OutTradeListActivity.class).getStringExtra("row_id"));
        tapRoot(screen.findViewById(R.id.gridview_best_seller), 0);
        assertEquals("CJY001", next(main, CjyDetailsActivity.class).getStringExtra("scenicid"));
        tapRoot(screen.findViewById(R.id.lsitview_play), 2);
        assertEquals("CJY005", next(main, CjyDetailsActivity.class).getStringExtra("scenicid"));

        // Pull-down asks for all four again and shows each once.
        PullToRefreshScrollView reload = screen.findViewById(R.id.scroll_pull_reload);
        // Only three request names are counted here. shown(View) then checks the getList flag and
        // that each list still has five rows rather than ten.
        drag(reload, 20, 340);
        until(() -> sent("cjyrecommend").size() == 2 && sent("cjtimespecial").size() == 2
                && sent("getHoyRouteList").size() == 2);
        shown(screen);
        // Eleven destinations at six a page give two pages after the reload, the same as before
        // it.
        assertEquals(2, destinations.getAdapter().getCount());

        // A scroll that stops far down shows the top button; it goes back to the top as the screen is drawn.
        View top = screen.findViewById(R.id.top_btn);
        assertEquals(View.GONE, top.getVisibility());
        drag(reload, 300, 20);
        until(() -> top.getVisibility() == View.VISIBLE);
        ScrollView scroll = reload.getRefreshableView();
        // Only a scroll of more than 30 is required; the exact distance depends on the drag.
        assertTrue(scroll.getScrollY() > 30);
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
        // The canvas matches the fragment view's size. Each check draws the root view into it,
        // because the return to the top only moves forward as the view tree is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        until(() -> {
            screen.getRootView().draw(canvas);
            return scroll.getScrollY() == 0;
        });

        screen.findViewById(R.id.search_edit).performClick();
        // The search box here passes type "3", the same type the search results' "more" gives the
        // route list in the route list test.
        assertEquals("3", next(main, HistorySearchActivity.class).getStringExtra("type"));
        idle();
        screen.findViewById(R.id.img_message).performClick();
        idle();
        next(main, MessageActivity.class);
        // The left header control hides the tab, not the whole activity.
        screen.findViewById(R.id.head_left).performClick();
        idle();
        assertTrue(tab.isHidden());
    }

    @Test
    public void routeListShowsTheTappedDestinationPagesAndOpensARoute() throws Exception {
        open("1");
        // Opening with row_id "1" sends exactly one getlist request. Its type_id joins two ids
        // with "','", here 102 and 101.
        assertEquals(1, sent("getlist").size());
        assertEquals("102','101", last("getlist").getString("type_id"));
        assertEquals(asList("日本东京富士山6日游", "日本大阪温泉5日游"), names(list()));
        tap(list(), 1);
        assertEquals("CJY002", next(screen, CjyDetailsActivity.class).getStringExtra("scenicid"));

        // With the destination reset, all fourteen routes, ten a page.
        press(pop(R.id.ly_travel_destination).findViewById(R.id.tv_reSet));
        // With the destination cleared, the first page holds ten of the fourteen routes.
        assertEquals(10, names(list()).size());
        // A fling to the end asks for page 2, which adds the remaining four: 10 + 4 = 14.
        reload(() -> list().fling(20000));
        assertEquals(2, last("getlist").getInt("page_num"));
        assertEquals(14, names(list()).size());
        // A pull-down starts over from page 1, so ten routes are listed again.
        pullDown();
        assertEquals(10, names(list()).size());

        // row_id "7" yields no routes: the empty picture shows and the ly_have area is hidden.
        open("7");
        assertEquals(View.VISIBLE, shown(R.id.img_none));
        assertEquals(View.GONE, shown(R.id.ly_have));
        screen.findViewById(R.id.tv_back).performClick();
        assertTrue(screen.isFinishing());

        // The search results' "more" opens it with the words searched for.
        open(new Intent(RuntimeEnvironment.getApplication(), OutTradeListActivity.class)
                .putExtra("keywords", "泰国").putExtra("type", "3"));
        // The keywords extra is put into the search box and limits the list to the one matching
        // route.
        assertEquals("泰国", ((EditText) screen.findViewById(R.id.et_search_keyword)).getText().toString());
        assertEquals(asList("泰国曼谷芭提雅6日游"), names(list()));
    }

    @Test
    public void routeListFiltersByPlacesOrderDaysThemeAndSearch() throws Exception {
        // onR is a static field of the adapter, so it is cleared first to keep a value set by an
        // earlier test from carrying over.
        OutTadeSelectCountryAdapter.onR = null;
        open("2");
        assertEquals(asList("韩国首尔美食4日游", "济州岛海岛5日游"), names(list()));
        // Reset before any pick: no place filter at all.
        press(pop(R.id.ly_travel_destination).findViewById(R.id.tv_reSet));
        // With nothing picked, the reset sends an empty type_id, and the first page fills with ten
        // routes.
        assertEquals("", last("getlist").getString("type_id"));
        assertEquals(10, names(list()).size());
        View places = pop(R.id.ly_travel_destination);
        LongjiangTest.reachable(places);
        // Picks the first place of list 0 and of list 4. After confirming, type_id holds 501 then
        // 101, the later pick's id first here.
        tap(places(places, 0), 0);
        tap(places(places, 4), 0);
        press(places.findViewById(R.id.tv_confirm));
        assertEquals("501','101", last("getlist").getString("type_id"));
        assertEquals(asList("日本东京富士山6日游", "符拉迪沃斯托克边境3日游"), names(list()));
        // img_select_4 turns visible once a place filter has been confirmed.
        assertEquals(View.VISIBLE, shown(R.id.img_select_4));

        // Sort option 2 swaps the order of the two routes left by the place filter.
        reload(() -> tap(pop(R.id.ly_recommend_sort).findViewById(R.id.lv_select_theme), 2));
        assertEquals(asList("符拉迪沃斯托克边境3日游", "日本东京富士山6日游"), names(list()));

        View days = pop(R.id.ly_travel_days);
        // Day option 1 leaves only the six-day route. Resetting and confirming the days brings
        // both routes back.
        tap(days.findViewById(R.id.gridview_days), 1);
        press(days.findViewById(R.id.tv_confirm));
        assertEquals(asList("日本东京富士山6日游"), names(list()));
        press(pop(R.id.ly_travel_days).findViewById(R.id.tv_reSet));
        press(pop(R.id.ly_travel_days).findViewById(R.id.tv_confirm));
        assertEquals(2, names(list()).size());

        // After a reset, a picked theme shows picked.
        View themes = pop(R.id.ly_travel_theme);
        themes.findViewById(R.id.tv_reSet).performClick();
        AdapterView<?> grid = themes.findViewById(R.id.lv_select_theme);
        tap(grid, 3);
        idle();
        // The tapped theme's background is read as a GradientDrawable, and its colour shows
        // whether it is drawn as picked.
        GradientDrawable picked = (GradientDrawable) grid.getChildAt(3).findViewById(R.id.ly_theme_bg).getBackground();
        assertEquals(0xFFFFE0B2, picked.getColor().getDefaultColor());
        press(themes.findViewById(R.id.tv_confirm));
        // The confirmed theme works together with the place filter, leaving one route.
        assertEquals(asList("符拉迪沃斯托克边境3日游"), names(list()));

        screen.findViewById(R.id.btn_search).performClick();
        // An empty keyword gets a prompt toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_search_keyword)).setText("首尔");
        press(screen.findViewById(R.id.btn_search));
        assertEquals(View.VISIBLE, shown(R.id.img_none));

        // A place picked and then cancelled is not kept for the next list.
        places = pop(R.id.ly_travel_destination);
        tap(places(places, 1), 0);
        places.findViewById(R.id.tv_cancel).performClick();
        // A fresh screen with row_id "2" confirms the destinations without picking any. The empty
        // type_id shows that the pick cancelled on the previous screen was not kept.
        open("2");
        press(pop(R.id.ly_travel_destination).findViewById(R.id.tv_confirm));
        assertEquals("", last("getlist").getString("type_id"));
    }
}
