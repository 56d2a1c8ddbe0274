/*
 * Drives the 龙江游 home screen and its route list under Robolectric and checks them against the
 * backend's answers and the requests that it recorded. `open` builds a list screen, keeps its
 * pull-to-refresh view in the static `pull`, and waits for the first page and the popups' data;
 * `list`, `reload`, `press` and `pullDown` then all act on that latest screen, so opening a second
 * screen redirects them. `reload` is the wait that every filter step relies on: it counts the
 * `getlist` requests, runs the action, and returns only once a newer request has been answered and
 * both loading views have stopped refreshing. Rows are read by asking the adapter for fresh views,
 * without any footers, so rows off screen count as well.
 */
package sdy.com.longjiangtravel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.LjyThemeActivity;
import sdy.com.longjiangtravel.activity.LongjiangActivity;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.adapter.RoadTypeSelectAdapter;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.pull.ILoadingLayout;
import sdy.com.longjiangtravel.pull.LoadingLayout;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;

/** 龙江游: its home screen and its route list with the four filters. */
@RunWith(RobolectricTestRunner.class)
public class LongjiangTest {
    /**
     * The ten routes of the unfiltered first page, in order.
     */
    private static final List<String> ALL = asList("哈尔滨冰雪大世界2日游", "亚布力滑雪3日游", "中国雪乡童话3日游",
            "镜泊湖避暑2日游", "漠河北极村寻北5日游", "呼中原始林海4日游", "汤旺河石林森林3日游", "五营国家森林公园2日游",
            "扎龙湿地观鹤2日游", "五常温泉养生2日游");
    /**
     * The four routes found for the keyword 哈尔滨, in the default order; the sort test compares
     * reorderings of them.
     */
    private static final List<String> HARBIN = asList("哈尔滨冰雪大世界2日游", "中央大街民俗1日游", "东北抗联红色之旅4日游",
            "哈尔滨美食之旅2日游");
    /**
     * Set by `open` and read by the static helpers; `open` must run before any of them.
     */
    private static PullToRefreshListView pull;
    /**
     * The screen under test, used by the instance helpers `pop(int)` and `shown`.
     */
    private Activity screen;

    /**
     * Starts the backend before each test.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Lets the app's timers and the stand-in's answers run until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            // `idleFor` moves the clock forward 50 ms, so posted delays and timers come due, not
            // only the tasks that are due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Iterates over a copy, so requests added from the server's threads during the loop do not
     * disturb it; a request without an action never matches.
     */
    static List<JSONObject> sent(String action) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : new ArrayList<>(Backend.get().requests)) {
            if (request.optString("action").equals(action)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Throws if no request with that action has been sent.
     */
    static JSONObject last(String action) {
        List<JSONObject> found = sent(action);
        return found.get(found.size() - 1);
    }

    /**
     * The view must be a LoadingLayout; it counts as busy only while its state is REFRESHING.
     */
    static boolean busy(View loading) {
        return ((LoadingLayout) loading).getState() == ILoadingLayout.State.REFRESHING;
    }

    /** Does what asks for the list again, then waits until the new page is shown. */
    static void reload(Runnable action) throws Exception {
        int before = sent("getlist").size();
        action.run();
        ListView list = list();
        // The last adapter position is built fresh with no convert view, and `busy` requires it to
        // be a LoadingLayout.
        until(() -> sent("getlist").size() > before && !busy(pull.getChildAt(0))
                && !busy(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)));
    }

    /**
     * A click whose reload must finish before the test continues.
     */
    static void press(View view) throws Exception {
        reload(view::performClick);
    }

    /**
     * The ListView inside the latest pull-to-refresh view.
     */
    static ListView list() {
        return pull.getRefreshableView();
    }

    /** The route names or titles shown by the rows of a list or grid. */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        // Footer views are subtracted for a ListView; grids have none, so their whole count is
        // read.
        int count = list.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.route_text);
            // Rows without `route_text` are read through `tv_title`, as the theme cells on the
            // home pages are.
            names.add((text != null ? text : (TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    /**
     * The position also serves as the item id, and the child must be laid out.
     */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Taps a cell's own clickable body, as a finger on it does. */
    static void tapRoot(AdapterView<?> list, int position) {
        list.getChildAt(position).findViewById(R.id.root_layout).performClick();
    }

    /**
     * Fails unless the next started activity is of the expected class.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens a popup from its tab and gives back its content. */
    static View pop(View tab) {
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The place grid of one region row of a destination popup. */
    static AdapterView<?> places(View popup, int row) {
        return ((AdapterView<?>) popup.findViewById(R.id.lv_select_theme)).getChildAt(row).findViewById(R.id.gridview_to_where);
    }

    /** How far down the screen the view ends. */
    static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight();
    }

    /** A finger scrolls a filter popup's rows to their end: the last row and the buttons stand on the screen. */
    static void reachable(View popup) {
        int screen = popup.getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < 4; i++) {
            drag(popup, screen - 100, 50);
            idle();
        }
        ViewGroup rows = popup.findViewById(R.id.lv_select_theme);
        View confirm = popup.findViewById(R.id.tv_confirm);
        assertTrue(bottom(confirm) <= screen);
        assertTrue(bottom(rows.getChildAt(rows.getChildCount() - 1)) <= bottom(confirm) - confirm.getHeight());
    }

    /** A finger dragging across the view from one height to another, then lifting. */
    static void drag(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Back at the top of the list, a finger pulls it down. */
    static void pullDown() throws Exception {
        list().setSelection(0);
        idle();
        reload(() -> drag(pull, 20, 340));
    }

    /**
     * Waits for the first page of the new screen to show, then for its theme and category
     * requests, so the popups have data before a test opens them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pull = activity.findViewById(R.id.list_fragment_active);
        reload(() -> { });
        until(() -> sent("getThemeList").size() > 0 && sent("getCategory").size() > 0);
        return activity;
    }

    /**
     * An intent for the route list narrowed to one theme.
     */
    private Intent theme(String theme) {
        return new Intent(RuntimeEnvironment.getApplication(), LjyThemeActivity.class).putExtra("theme", theme);
    }

    /** Opened as the search results' "more" does. */
    private void openSearched(String keywords) throws Exception {
        screen = open(LjyThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LjyThemeActivity.class)
                .putExtra("keywords", keywords).putExtra("type", "2"));
    }

    /**
     * Opens the popup of a tab on the current screen.
     */
    private View pop(int tab) {
        return pop(screen.findViewById(tab));
    }

    /**
     * The visibility of a view on the current screen.
     */
    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * The home screen's banner, theme pages, lists and search box, each checked once the four
     * parts have loaded.
     */
    @Test
    public void homeShowsBannerThemesAndTwoListsEachOpening() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_ljy).performClick();
        LongjiangActivity home = Robolectric.buildActivity(LongjiangActivity.class, next(main, LongjiangActivity.class)).setup().get();
        ViewPager themes = home.findViewById(R.id.viewpager);
        AdapterView<?> special = home.findViewById(R.id.lsitview_play);
        AdapterView<?> best = home.findViewById(R.id.gridview_best_seller);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner2)).getChildAt(0);
        until(() -> themes.getAdapter() != null && special.getChildCount() > 0 && best.getChildCount() > 0
                && banner.getAdapter() != null);
        // The home list request carries the flag "LJY".
        assertEquals("LJY", last("getList").getString("flag"));
        assertEquals(3, banner.getAdapter().getCount());
        // Twelve themes, ten a page: two pages and two dots; turning the page moves the dot.
        assertEquals(2, themes.getAdapter().getCount());
        ViewGroup dots = home.findViewById(R.id.ll_dot);
        assertEquals(2, dots.getChildCount());
        // Turning to the second page marks the second dot as selected and the first as normal.
        themes.setCurrentItem(1);
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(1).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        AdapterView<?> page2 = (AdapterView<?>) themes.getChildAt(1);
        assertEquals(asList("亲子游", "周边周末游"), names(page2));
        // Tapping theme 1 of page 2 shows its name as a toast and starts the route list for it,
        // which holds one route.
        tap(page2, 1);
        assertEquals("周边周末游", ShadowToast.getTextOfLatestToast());
        open(LjyThemeActivity.class, next(home, LjyThemeActivity.class));
        assertEquals(asList("五营国家森林公园2日游"), names(list()));

        // 特色推荐 and 热销精选 are two lists, each opening the 龙江游 route detail.
        assertEquals(asList("哈尔滨冰雪大世界2日游", "镜泊湖避暑2日游", "漠河北极村寻北5日游", "汤旺河石林森林3日游",
                "扎龙湿地观鹤2日游"), names(special));
        assertEquals(asList("哈尔滨冰雪大世界2日游", "中国雪乡童话3日游", "漠河北极村寻北5日游", "五营国家森林公园2日游",
                "哈尔滨美食之旅2日游"), names(best));
        // Both the cell's own body and an item click open the detail page, each with that row's
        // route id.
        tapRoot(special, 1);
        assertEquals("LJY004", next(home, WebYunkanDetialActivity.class).getStringExtra("scenicid"));
        special.performItemClick(special.getChildAt(3), 3, 3);
        assertEquals("LJY007", next(home, WebYunkanDetialActivity.class).getStringExtra("scenicid"));
        tapRoot(best, 1);
        assertEquals("LJY003", next(home, WebYunkanDetialActivity.class).getStringExtra("scenicid"));

        // The search box opens the history search without a `type` extra.
        home.findViewById(R.id.search_edit).performClick();
        assertFalse(next(home, HistorySearchActivity.class).hasExtra("type"));
        idle();
        home.findViewById(R.id.ly_back).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    /**
     * Under theme 冰雪游 the list shows three routes; resetting the theme and confirming brings back
     * all ten.
     */
    @Test
    public void routeListPagesOnScrollReloadsOnPullAndOpensARoute() throws Exception {
        screen = open(LjyThemeActivity.class, theme("冰雪游"));
        assertEquals(ALL.subList(0, 3), names(list()));
        View themes = pop(R.id.ly_travel_theme);
        themes.findViewById(R.id.tv_reSet).performClick();
        press(themes.findViewById(R.id.tv_confirm));
        assertEquals(ALL, names(list()));

        // A long fling reaches the end, asks for page 2, and appends three routes for 13 in all.
        reload(() -> list().fling(20000));
        assertEquals(2, last("getlist").getInt("page_num"));
        assertEquals(13, names(list()).size());
        assertEquals("哈尔滨美食之旅2日游", names(list()).get(12));

        // The pull asks for page 1 again, and the list is back to its first ten.
        pullDown();
        assertEquals(1, last("getlist").getInt("page_num"));
        assertEquals(ALL, names(list()));

        // Row 2 opens the detail page with its route id.
        tap(list(), 2);
        assertEquals("LJY003", next(screen, WebYunkanDetialActivity.class).getStringExtra("scenicid"));
        screen.findViewById(R.id.tv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Sort rows 1 and 2 give two different orders of the same four routes; row 0 restores the
     * default order and hides the tab's mark again (INVISIBLE, not GONE).
     */
    @Test
    public void sortPopupOrdersByPriceAndMarksItsTab() throws Exception {
        openSearched("哈尔滨");
        assertEquals("哈尔滨", ((EditText) screen.findViewById(R.id.et_search_keyword)).getText().toString());
        assertEquals(HARBIN, names(list()));
        reload(() -> tap(pop(R.id.ly_recommend_sort).findViewById(R.id.lv_select_theme), 1));
        assertEquals(asList("东北抗联红色之旅4日游", "哈尔滨冰雪大世界2日游", "哈尔滨美食之旅2日游", "中央大街民俗1日游"), names(list()));
        assertEquals(View.VISIBLE, shown(R.id.img_select_1));
        reload(() -> tap(pop(R.id.ly_recommend_sort).findViewById(R.id.lv_select_theme), 2));
        assertEquals(asList("中央大街民俗1日游", "哈尔滨美食之旅2日游", "哈尔滨冰雪大世界2日游", "东北抗联红色之旅4日游"), names(list()));
        reload(() -> tap(pop(R.id.ly_recommend_sort).findViewById(R.id.lv_select_theme), 0));
        assertEquals(HARBIN, names(list()));
        assertEquals(View.INVISIBLE, shown(R.id.img_select_1));
    }

    /**
     * Themes filter the keyword results; a theme with no routes swaps the list for the picture,
     * and reset restores everything.
     */
    @Test
    public void themePopupFiltersShowsThePictureWhenNoneAndResets() throws Exception {
        openSearched("哈尔滨");
        // Confirmed with no theme picked: the list comes again, unfiltered.
        press(pop(R.id.ly_travel_theme).findViewById(R.id.tv_confirm));
        assertEquals(HARBIN, names(list()));
        View themes = pop(R.id.ly_travel_theme);
        // Theme row 7 leaves one route and marks the tab.
        tap(themes.findViewById(R.id.lv_select_theme), 7);
        press(themes.findViewById(R.id.tv_confirm));
        assertEquals(asList("中央大街民俗1日游"), names(list()));
        assertEquals(View.VISIBLE, shown(R.id.img_select_2));
        themes = pop(R.id.ly_travel_theme);
        // Row 9 sends the theme "自驾游", which has no routes here.
        tap(themes.findViewById(R.id.lv_select_theme), 9);
        press(themes.findViewById(R.id.tv_confirm));
        assertEquals("自驾游", last("getlist").getString("theme"));
        assertEquals(View.VISIBLE, shown(R.id.img_none));
        assertEquals(View.GONE, shown(R.id.ly_have));
        themes = pop(R.id.ly_travel_theme);
        themes.findViewById(R.id.tv_reSet).performClick();
        press(themes.findViewById(R.id.tv_confirm));
        assertEquals(HARBIN, names(list()));
        assertEquals(View.GONE, shown(R.id.img_none));
        assertEquals(View.INVISIBLE, shown(R.id.img_select_2));
    }

    /**
     * The days grid sends a set of day counts, the month grid a month starting from now, and reset
     * clears both.
     */
    @Test
    public void daysAndMonthPopupFiltersAndItsResetForgetsThePicks() throws Exception {
        openSearched("哈尔滨");
        View days = pop(R.id.ly_travel_days);
        // Day cell 1 is sent as "4,5,6" and leaves one route.
        tap(days.findViewById(R.id.gridview_days), 1);
        press(days.findViewById(R.id.tv_confirm));
        assertEquals("4,5,6", last("getlist").getString("days"));
        assertEquals(asList("东北抗联红色之旅4日游"), names(list()));
        assertEquals(View.VISIBLE, shown(R.id.img_select_3));
        // This month too: the route runs from May to October.
        Calendar now = Calendar.getInstance();
        days = pop(R.id.ly_travel_days);
        AdapterView<?> months = days.findViewById(R.id.gridview_month);
        // The six month boxes start at this month; starting each from day 1 keeps it in its own
        // month, so in November box 2 reads "1月".
        for (int i = 0; i < 6; i++) {
            Calendar box = Calendar.getInstance();
            box.set(Calendar.DATE, 1);
            box.add(Calendar.MONTH, i);
            assertEquals((box.get(Calendar.MONTH) + 1) + "月",
                    ((TextView) months.getChildAt(i).findViewById(R.id.route_cb)).getText().toString());
        }
        tap(months, 0);
        press(days.findViewById(R.id.tv_confirm));
        // The first departure date sent is this month in yyyy-MM form.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(now.getTime()), last("getlist").getJSONArray("departuredate").get(0));
        int month = now.get(Calendar.MONTH) + 1;
        // The remaining route counts only when the current month lies between May and October.
        assertEquals(month >= 5 && month <= 10 ? 1 : 0, names(list()).size());

        // Reset alone reloads the list, since `press` waits for a new request; it also clears the
        // days tab's mark.
        press(pop(R.id.ly_travel_days).findViewById(R.id.tv_reSet));
        assertEquals(HARBIN, names(list()));
        assertEquals(View.INVISIBLE, shown(R.id.img_select_3));
        // Nothing ticked after the reset: confirming keeps the list whole.
        press(pop(R.id.ly_travel_days).findViewById(R.id.tv_confirm));
        assertEquals(HARBIN, names(list()));
    }

    /**
     * Places picked across region rows filter the list, and a freshly opened screen starts with
     * none picked.
     */
    @Test
    public void destinationPopupFiltersByThePickedPlaces() throws Exception {
        // Sets the adapter's static `onR` to null before the screen is opened.
        RoadTypeSelectAdapter.onR = null;
        screen = open(LjyThemeActivity.class, theme("冰雪游"));
        // Reset before any pick.
        press(pop(R.id.ly_travel_destination).findViewById(R.id.tv_reSet));
        assertEquals(ALL.subList(0, 3), names(list()));
        View places = pop(R.id.ly_travel_destination);
        // Place 1 of the first region and place 0 of the second; their ids are sent joined into
        // one `type_id` string.
        tap(places(places, 0), 1);
        tap(places(places, 1), 0);
        press(places.findViewById(R.id.tv_confirm));
        assertEquals("21','12", last("getlist").getString("type_id"));
        assertEquals(asList("亚布力滑雪3日游", "中国雪乡童话3日游"), names(list()));
        assertEquals(View.VISIBLE, shown(R.id.img_select_4));
        // A new list starts with no place picked.
        screen = open(LjyThemeActivity.class, theme("冰雪游"));
        press(pop(R.id.ly_travel_destination).findViewById(R.id.tv_confirm));
        assertEquals(ALL.subList(0, 3), names(list()));
    }

    /**
     * An empty box shows a toast and sends no request; a word searches the routes.
     */
    @Test
    public void searchBoxSearchesAndAsksForTextWhenEmpty() throws Exception {
        screen = open(LjyThemeActivity.class, theme("冰雪游"));
        int before = sent("getlist").size();
        screen.findViewById(R.id.btn_search).performClick();
        // Lets 600 ms pass before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent("getlist").size());
        ((EditText) screen.findViewById(R.id.et_search_keyword)).setText("雪乡");
        // "雪乡" matches one route.
        press(screen.findViewById(R.id.btn_search));
        assertEquals(asList("中国雪乡童话3日游"), names(list()));
    }
}
