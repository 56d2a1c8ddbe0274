package sdy.com.longjiangtravel;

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

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import sdy.com.longjiangtravel.pull.PullToRefreshBase;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;

/** 龙江游: its home screen and its route list with the four filters. */
@RunWith(RobolectricTestRunner.class)
public class LongjiangTest {
    static final List<String> ALL = Arrays.asList("哈尔滨冰雪大世界2日游", "亚布力滑雪3日游", "中国雪乡童话3日游",
            "镜泊湖避暑2日游", "漠河北极村寻北5日游", "呼中原始林海4日游", "汤旺河石林森林3日游", "五营国家森林公园2日游",
            "扎龙湿地观鹤2日游", "五常温泉养生2日游");
    private PullToRefreshListView pull;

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static int served(String action) {
        int n = 0;
        for (JSONObject request : new ArrayList<>(Backend.get().requests)) {
            n += request.optString("action").equals(action) ? 1 : 0;
        }
        return n;
    }

    static JSONObject last(String action) {
        JSONObject found = null;
        for (JSONObject request : new ArrayList<>(Backend.get().requests)) {
            found = request.optString("action").equals(action) ? request : found;
        }
        return found;
    }

    /** Whether the list's pull-down header or its scroll-load footer still waits for an answer. */
    static boolean busy(PullToRefreshBase<?> pull) {
        boolean busy = ((LoadingLayout) pull.getChildAt(0)).getState() == ILoadingLayout.State.REFRESHING;
        if (pull.getRefreshableView() instanceof ListView) {
            ListView list = (ListView) pull.getRefreshableView();
            View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            busy |= ((LoadingLayout) footer).getState() == ILoadingLayout.State.REFRESHING;
        }
        return busy;
    }

    /** Waits until a new page of the list has been asked for and shown. */
    static void settle(PullToRefreshBase<?> pull, int before) throws Exception {
        until(() -> served("getlist") > before && !busy(pull));
    }

    /** The texts shown by the rows of a list or grid (route name or title). */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        int count = list.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = 0; i < count; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.route_text);
            names.add((text != null ? text : (TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    static void tap(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the row's own clickable body, as a finger on the cell does. */
    static void tapRoot(AdapterView<?> list, int position) {
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.root_layout).performClick();
    }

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

    /** A finger dragging across the view from one height to another, then lifting. */
    static void drag(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    static ListView list(PullToRefreshListView pull) {
        return pull.getRefreshableView();
    }

    private LjyThemeActivity open(Intent intent) throws Exception {
        int before = served("getlist");
        LjyThemeActivity activity = Robolectric.buildActivity(LjyThemeActivity.class, intent).setup().get();
        pull = (PullToRefreshListView) activity.findViewById(R.id.list_fragment_active);
        settle(pull, before);
        until(() -> served("getThemeList") > 0 && served("getCategory") > 0);
        return activity;
    }

    private Intent fromTheme(String theme) {
        return new Intent(RuntimeEnvironment.getApplication(), LjyThemeActivity.class).putExtra("theme", theme);
    }

    private Intent fromSearch(String keywords) {
        return new Intent(RuntimeEnvironment.getApplication(), LjyThemeActivity.class)
                .putExtra("keywords", keywords).putExtra("type", "2");
    }

    /** Does what asks for the list again and waits until it is shown. */
    static void reload(PullToRefreshBase<?> pull, Runnable action) throws Exception {
        int before = served("getlist");
        action.run();
        settle(pull, before);
    }

    private void reload(View view) throws Exception {
        reload(pull, view::performClick);
    }

    static AdapterView<?> grid(View popup, int id) {
        return (AdapterView<?>) popup.findViewById(id);
    }

    /** The place grid of one region row of a destination popup. */
    static AdapterView<?> places(View popup, int row) {
        return (AdapterView<?>) grid(popup, R.id.lv_select_theme).getChildAt(row).findViewById(R.id.gridview_to_where);
    }

    @Test
    public void homeShowsBannerThemesAndTwoListsEachOpening() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_ljy).performClick();
        LongjiangActivity home = Robolectric.buildActivity(LongjiangActivity.class, next(main, LongjiangActivity.class)).setup().get();
        ViewPager themes = (ViewPager) home.findViewById(R.id.viewpager);
        AdapterView<?> special = (AdapterView<?>) home.findViewById(R.id.lsitview_play);
        AdapterView<?> best = (AdapterView<?>) home.findViewById(R.id.gridview_best_seller);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner2)).getChildAt(0);
        until(() -> themes.getAdapter() != null && special.getChildCount() > 0 && best.getChildCount() > 0
                && banner.getAdapter() != null);
        assertEquals("LJY", last("getList").getString("flag"));
        assertEquals(3, banner.getAdapter().getCount());
        // Twelve themes, ten a page: two pages and two dots; turning the page moves the dot.
        assertEquals(2, themes.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_dot);
        assertEquals(2, dots.getChildCount());
        themes.setCurrentItem(1);
        assertEquals(R.drawable.dot_selected, shadowOf(dots.getChildAt(1).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(0).findViewById(R.id.v_dot).getBackground()).getCreatedFromResId());
        AdapterView<?> page2 = (AdapterView<?>) themes.getChildAt(1);
        assertEquals(Arrays.asList("亲子游", "周边周末游"), names(page2));
        tap(page2, 1);
        assertEquals("周边周末游", ShadowToast.getTextOfLatestToast());
        Intent themeList = next(home, LjyThemeActivity.class);
        open(themeList);
        assertEquals(Arrays.asList("五营国家森林公园2日游"), names(list(pull)));

        // 特色推荐 and 热销精选 are two lists, each opening the 龙江游 route detail.
        assertEquals(Arrays.asList("哈尔滨冰雪大世界2日游", "镜泊湖避暑2日游", "漠河北极村寻北5日游", "汤旺河石林森林3日游",
                "扎龙湿地观鹤2日游"), names(special));
        assertEquals(Arrays.asList("哈尔滨冰雪大世界2日游", "中国雪乡童话3日游", "漠河北极村寻北5日游", "五营国家森林公园2日游",
                "哈尔滨美食之旅2日游"), names(best));
        tapRoot(special, 1);
        assertEquals("LJY004", next(home, WebYunkanDetialActivity.class).getStringExtra("scenicid"));
        tapRoot(best, 1);
        assertEquals("LJY003", next(home, WebYunkanDetialActivity.class).getStringExtra("scenicid"));

        home.findViewById(R.id.search_edit).performClick();
        assertFalse(next(home, HistorySearchActivity.class).hasExtra("type"));
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ly_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void routeListPagesOnScrollReloadsOnPullAndOpensARoute() throws Exception {
        LjyThemeActivity activity = open(fromTheme("冰雪游"));
        assertEquals(ALL.subList(0, 3), names(list(pull)));
        View themes = pop(activity.findViewById(R.id.ly_travel_theme));
        themes.findViewById(R.id.tv_reSet).performClick();
        reload(themes.findViewById(R.id.tv_confirm));
        assertEquals(ALL, names(list(pull)));

        int before = served("getlist");
        list(pull).fling(20000);
        settle(pull, before);
        assertEquals(2, last("getlist").getInt("page_num"));
        assertEquals(13, names(list(pull)).size());
        assertEquals("哈尔滨美食之旅2日游", names(list(pull)).get(12));

        before = served("getlist");
        list(pull).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        drag(pull, 20, 340);
        settle(pull, before);
        assertEquals(1, last("getlist").getInt("page_num"));
        assertEquals(ALL, names(list(pull)));

        tap(list(pull), 2);
        assertEquals("LJY003", next(activity, WebYunkanDetialActivity.class).getStringExtra("scenicid"));
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortPopupOrdersByPriceAndMarksItsTab() throws Exception {
        LjyThemeActivity activity = open(fromSearch("哈尔滨"));
        assertEquals("哈尔滨", ((EditText) activity.findViewById(R.id.et_search_keyword)).getText().toString());
        assertEquals(Arrays.asList("哈尔滨冰雪大世界2日游", "中央大街民俗1日游", "东北抗联红色之旅4日游", "哈尔滨美食之旅2日游"),
                names(list(pull)));
        View marker = activity.findViewById(R.id.img_select_1);
        reload(pull, () -> tap(grid(pop(activity.findViewById(R.id.ly_recommend_sort)), R.id.lv_select_theme), 1));
        assertEquals(Arrays.asList("东北抗联红色之旅4日游", "哈尔滨冰雪大世界2日游", "哈尔滨美食之旅2日游", "中央大街民俗1日游"),
                names(list(pull)));
        assertEquals(View.VISIBLE, marker.getVisibility());
        reload(pull, () -> tap(grid(pop(activity.findViewById(R.id.ly_recommend_sort)), R.id.lv_select_theme), 2));
        assertEquals(Arrays.asList("中央大街民俗1日游", "哈尔滨美食之旅2日游", "哈尔滨冰雪大世界2日游", "东北抗联红色之旅4日游"),
                names(list(pull)));
        reload(pull, () -> tap(grid(pop(activity.findViewById(R.id.ly_recommend_sort)), R.id.lv_select_theme), 0));
        assertEquals("哈尔滨冰雪大世界2日游", names(list(pull)).get(0));
        assertEquals(View.INVISIBLE, marker.getVisibility());
    }

    @Test
    public void themePopupFiltersShowsThePictureWhenNoneAndResets() throws Exception {
        LjyThemeActivity activity = open(fromSearch("哈尔滨"));
        View none = activity.findViewById(R.id.img_none);
        View marker = activity.findViewById(R.id.img_select_2);
        // Confirmed with no theme picked: the list comes again, unfiltered.
        reload(pop(activity.findViewById(R.id.ly_travel_theme)).findViewById(R.id.tv_confirm));
        assertEquals(4, names(list(pull)).size());
        View themes = pop(activity.findViewById(R.id.ly_travel_theme));
        tap(grid(themes, R.id.lv_select_theme), 7);
        reload(themes.findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("中央大街民俗1日游"), names(list(pull)));
        assertEquals(View.VISIBLE, marker.getVisibility());
        themes = pop(activity.findViewById(R.id.ly_travel_theme));
        tap(grid(themes, R.id.lv_select_theme), 9);
        reload(themes.findViewById(R.id.tv_confirm));
        assertEquals("自驾游", last("getlist").getString("theme"));
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_have).getVisibility());
        themes = pop(activity.findViewById(R.id.ly_travel_theme));
        themes.findViewById(R.id.tv_reSet).performClick();
        reload(themes.findViewById(R.id.tv_confirm));
        assertEquals(4, names(list(pull)).size());
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(View.INVISIBLE, marker.getVisibility());
    }

    @Test
    public void daysAndMonthPopupFiltersAndItsResetForgetsThePicks() throws Exception {
        LjyThemeActivity activity = open(fromSearch("哈尔滨"));
        View days = pop(activity.findViewById(R.id.ly_travel_days));
        tap(grid(days, R.id.gridview_days), 1);
        reload(days.findViewById(R.id.tv_confirm));
        assertEquals("4,5,6", last("getlist").getString("days"));
        assertEquals(Arrays.asList("东北抗联红色之旅4日游"), names(list(pull)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_select_3).getVisibility());
        // This month too: the route runs from May to October.
        Calendar now = Calendar.getInstance();
        days = pop(activity.findViewById(R.id.ly_travel_days));
        tap(grid(days, R.id.gridview_month), 0);
        reload(days.findViewById(R.id.tv_confirm));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(now.getTime()),
                last("getlist").getJSONArray("departuredate").getString(0));
        int month = now.get(Calendar.MONTH) + 1;
        assertEquals(month >= 5 && month <= 10 ? 1 : 0, names(list(pull)).size());

        reload(pop(activity.findViewById(R.id.ly_travel_days)).findViewById(R.id.tv_reSet));
        assertEquals(4, names(list(pull)).size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_select_3).getVisibility());
        // Nothing ticked after the reset: confirming keeps the list whole.
        reload(pop(activity.findViewById(R.id.ly_travel_days)).findViewById(R.id.tv_confirm));
        assertEquals(4, names(list(pull)).size());
    }

    @Test
    public void destinationPopupFiltersByThePickedPlaces() throws Exception {
        RoadTypeSelectAdapter.onR = null;
        LjyThemeActivity activity = open(fromTheme("冰雪游"));
        // Reset before any pick.
        reload(pop(activity.findViewById(R.id.ly_travel_destination)).findViewById(R.id.tv_reSet));
        assertEquals(ALL.subList(0, 3), names(list(pull)));
        View places = pop(activity.findViewById(R.id.ly_travel_destination));
        tap(places(places, 0), 1);
        tap(places(places, 1), 0);
        reload(places.findViewById(R.id.tv_confirm));
        assertEquals("21','12", last("getlist").getString("type_id"));
        assertEquals(Arrays.asList("亚布力滑雪3日游", "中国雪乡童话3日游"), names(list(pull)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_select_4).getVisibility());
        // A new list starts with no place picked.
        LjyThemeActivity again = open(fromTheme("冰雪游"));
        reload(pop(again.findViewById(R.id.ly_travel_destination)).findViewById(R.id.tv_confirm));
        assertEquals(ALL.subList(0, 3), names(list(pull)));
    }

    @Test
    public void searchBoxSearchesAndAsksForTextWhenEmpty() throws Exception {
        LjyThemeActivity activity = open(fromTheme("冰雪游"));
        int before = served("getlist");
        activity.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, served("getlist"));
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("雪乡");
        reload(activity.findViewById(R.id.btn_search));
        assertEquals(Arrays.asList("中国雪乡童话3日游"), names(list(pull)));
    }
}
