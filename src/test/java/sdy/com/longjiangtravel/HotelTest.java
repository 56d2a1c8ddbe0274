/*
 * Drives the hotel flow under Robolectric, from the home tab's hotel entry through the search
 * form, the destination picker, the result list with its city and filter popups, and the detail
 * page, checking each screen against the backend's answers. Each screen is built by hand from the
 * intent that the one before it started, so `openForm` and `search` chain MainActivity,
 * HotelActivity and HotelListActivity. `rows` waits for the list to reach an exact size and then
 * binds fresh view holders to read every title. The backend's recorded `hotelList` requests are
 * filtered to check which page and which filters each reload asked for.
 */
package sdy.com.longjiangtravel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdy.com.longjiangtravel.activity.DestinationActivity;
import sdy.com.longjiangtravel.activity.HotelActivity;
import sdy.com.longjiangtravel.activity.HotelListActivity;
import sdy.com.longjiangtravel.activity.HotelListDetailsActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.backend.Backend;

/** Hotels: the search form from the home tab, the destination, the list with its popups, the detail page. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {
    /**
     * The ten names of the unfiltered first page, in order; tests compare whole pages and its
     * first five against it, so order matters as well as membership.
     */
    private static final List<String> FIRST_PAGE = asList("哈尔滨香格里拉大酒店", "哈尔滨马迭尔宾馆", "哈尔滨万达文华酒店",
            "如家酒店(哈尔滨中央大街店)", "汉庭酒店(哈尔滨火车站店)", "太阳岛度假村", "齐齐哈尔鹤城国际酒店", "扎龙湿地青年旅社",
            "镜泊湖山庄", "雪乡家庭旅店");

    /**
     * Runs before each test: starts the backend and empties `MyApplication.destination`, a static
     * field, so a city picked by an earlier test in the same process would otherwise still fill
     * the next form.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        MyApplication.destination = "";
    }

    /**
     * Each choice made on the form must reach the list: the city from DestinationActivity, the
     * type, the level shown for that type, and the keyword.
     */
    @Test
    public void theFormSearchesTheDestinationTypeLevelAndKeywordPicked() throws Exception {
        HotelActivity form = openForm();
        form.findViewById(R.id.ly_destination).performClick();
        // The tap only records an intent; the test builds the destination screen from it, so the
        // form's extras are what that screen sees.
        Intent toDestination = shadowOf(form).getNextStartedActivity();
        DestinationActivity destination = Robolectric.buildActivity(DestinationActivity.class, toDestination).setup().get();
        AdapterView<?> cities = destination.findViewById(R.id.gridview_best_seller);
        // The city grid fills only once the backend has answered, so the test waits for its first
        // cell before reading it.
        Jobs.idleUntil(() -> cities.getChildCount() > 0);
        assertEquals(asList("哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆", "伊春"), texts(cities, R.id.tv_number_item));
        // Picking a city must both finish the picker and write the city back into the form.
        pick(cities, R.id.tv_number_item, "牡丹江");
        assertTrue(destination.isFinishing());
        assertEquals("牡丹江", text(form, R.id.tv_destination));

        form.findViewById(R.id.ly_hotel_style).performClick();
        // This type also shows the level row, but with six kinds instead of star grades.
        pick(dialogList(), R.id.tv_number_item, "其他类型酒店");
        assertEquals("其他类型酒店", text(form, R.id.tv_hotel_style));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ly_hotel_level).getVisibility());
        form.findViewById(R.id.ly_hotel_level).performClick();
        ListView levels = dialogList();
        assertEquals(asList("别墅", "家庭旅店", "青年旅社", "主题酒店", "度假村", "民宅"), texts(levels, R.id.tv_number_item));
        pick(levels, R.id.tv_number_item, "别墅");
        assertEquals("别墅", text(form, R.id.tv_otel_level));
        ((EditText) form.findViewById(R.id.ed_hotel_keywords)).setText(" 镜泊 ");

        // The keyword was typed as " 镜泊 " with spaces, and the list box shows it trimmed to "镜泊";
        // only one hotel matches it.
        HotelListActivity list = search(form);
        assertEquals(asList("镜泊湖山庄"), rows(list, 1));
        assertEquals("牡丹江", text(list, R.id.tv_address_classes));
        assertEquals("其他类型酒店", text(list, R.id.tv_choose_classes));
        assertEquals("镜泊", text(list, R.id.et_search_keyword));
    }

    /**
     * The level row stays hidden until a type is picked, and picking a type again clears the level
     * that was chosen.
     */
    @Test
    public void theLevelRowFollowsTheTypeAndANewTypeDropsTheLevel() throws Exception {
        HotelActivity form = openForm();
        View levelRow = form.findViewById(R.id.ly_hotel_level);
        assertEquals(View.GONE, levelRow.getVisibility());
        form.findViewById(R.id.ly_hotel_style).performClick();
        ListView types = dialogList();
        assertEquals(asList("星级酒店", "快捷酒店", "其他类型酒店"), texts(types, R.id.tv_number_item));
        pick(types, R.id.tv_number_item, "星级酒店");
        assertEquals(View.VISIBLE, levelRow.getVisibility());
        levelRow.performClick();
        ListView levels = dialogList();
        assertEquals(asList("六星", "五星", "四星", "三星", "二星", "一星"), texts(levels, R.id.tv_number_item));
        pick(levels, R.id.tv_number_item, "五星");
        assertEquals("五星", text(form, R.id.tv_otel_level));

        // Merely opening the type dialog already empties the level text and hides the row, before
        // any new type is picked.
        form.findViewById(R.id.ly_hotel_style).performClick();
        assertEquals("", text(form, R.id.tv_otel_level));
        assertEquals(View.GONE, levelRow.getVisibility());
        pick(dialogList(), R.id.tv_number_item, "快捷酒店");
        assertEquals(View.GONE, levelRow.getVisibility());
        // Quick hotels show no level row, and the search returns only the two quick hotels.
        assertEquals(asList("如家酒店(哈尔滨中央大街店)", "汉庭酒店(哈尔滨火车站店)"), rows(search(form), 2));
    }

    /**
     * Scrolling to the end appends page 2, three more rows for 13 in all, and pulling down reloads
     * page 1, so the rows fall back to ten.
     */
    @Test
    public void theListPagesOnScrollAndRefreshesOnPullDown() throws Exception {
        HotelListActivity list = search(openForm());
        assertEquals(FIRST_PAGE, rows(list, 10));
        scrollDown(list);
        List<String> all = rows(list, 13);
        assertEquals(FIRST_PAGE, all.subList(0, 10));
        assertEquals(asList("大庆石油宾馆", "佳木斯三江口主题酒店", "五营森林民宅"), all.subList(10, 13));
        pullDown(list);
        assertEquals(FIRST_PAGE, rows(list, 10));
        // The page numbers asked, in order: the first load, the scroll, then the pull.
        assertEquals(asList(1, 2, 1), pagesAsked());
    }

    /**
     * The city popup lists the six cities; picking one reloads the list for that city and renames
     * the tab.
     */
    @Test
    public void theCityPopupListsTheCitiesAndReloadsTheList() throws Exception {
        HotelListActivity list = search(openForm());
        // Waits for the first page before tapping a tab, so the popup opens over a loaded list.
        rows(list, 10);
        assertEquals("全部城市", text(list, R.id.tv_address_classes));
        list.findViewById(R.id.ly_address_classes).performClick();
        RecyclerView cities = popup().getContentView().findViewById(R.id.pd_pop1_leftlistview);
        Jobs.idleUntil(() -> cities.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getChildCount(); i++) {
            names.add(((TextView) cities.getChildAt(i).findViewById(R.id.ap_pop1_left_txt)).getText().toString());
        }
        assertEquals(asList("哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆", "伊春"), names);
        // Child 1 is 齐齐哈尔; its list has two hotels.
        cities.getChildAt(1).performClick();
        assertEquals(asList("齐齐哈尔鹤城国际酒店", "扎龙湿地青年旅社"), rows(list, 2));
        assertEquals("齐齐哈尔", text(list, R.id.tv_address_classes));
        // After a pick, one more tap on the tab shows the popup again.
        list.findViewById(R.id.ly_address_classes).performClick();
        assertTrue(popup().isShowing());
    }

    /**
     * The filter popup has a top list of three kinds; star hotels and other kinds each open a
     * second list, and each pick reloads from page one.
     */
    @Test
    public void theFilterPopupPicksStarGradesQuickHotelsAndOtherKindsFromPageOne() throws Exception {
        HotelListActivity list = search(openForm());
        rows(list, 10);
        list.findViewById(R.id.ly_choose_classes).performClick();
        // Tapping the popup's dark area closes it without a pick; paging and refreshing must still
        // work afterwards, with 10 rows and then 13.
        popup().getContentView().findViewById(R.id.ap_pop2_black_lin).performClick();
        pullDown(list);
        assertEquals(FIRST_PAGE, rows(list, 10));
        scrollDown(list);
        rows(list, 13);

        View filter = filter(list);
        ListView top = filter.findViewById(R.id.ap_pop2_listview);
        assertEquals(asList("星级酒店", "快捷酒店", "其他类型酒店"), texts(top, R.id.ap_pop1_left_txt));
        // Star hotels show the grade list, whose first row is "全部星级", ahead of the six grades.
        pick(top, R.id.ap_pop1_left_txt, "星级酒店");
        ListView grades = filter.findViewById(R.id.grade_listview);
        assertEquals(View.VISIBLE, grades.getVisibility());
        assertEquals(asList("全部星级", "六星", "五星", "四星", "三星", "二星", "一星"), texts(grades, R.id.ap_pop1_left_txt));
        pick(grades, R.id.ap_pop1_left_txt, "四星");
        assertEquals(asList("哈尔滨马迭尔宾馆", "大庆石油宾馆"), rows(list, 2));
        assertEquals("四星", text(list, R.id.tv_choose_classes));

        // Quick hotels need no second list, so this pick alone reloads the list to its two quick
        // hotels.
        pick(filter(list).findViewById(R.id.ap_pop2_listview), R.id.ap_pop1_left_txt, "快捷酒店");
        assertEquals(asList("如家酒店(哈尔滨中央大街店)", "汉庭酒店(哈尔滨火车站店)"), rows(list, 2));

        filter = filter(list);
        pick(filter.findViewById(R.id.ap_pop2_listview), R.id.ap_pop1_left_txt, "其他类型酒店");
        ListView others = filter.findViewById(R.id.other_type_listview);
        assertEquals(asList("别墅", "家庭旅店", "青年旅社", "主题酒店", "度假村", "民宅"), texts(others, R.id.ap_pop1_left_txt));
        // `tv_all` hides the list of other kinds again; picking the kind once more brings it back.
        filter.findViewById(R.id.tv_all).performClick();
        assertEquals(View.GONE, others.getVisibility());
        pick(filter.findViewById(R.id.ap_pop2_listview), R.id.ap_pop1_left_txt, "其他类型酒店");
        pick(others, R.id.ap_pop1_left_txt, "度假村");
        assertEquals(asList("太阳岛度假村"), rows(list, 1));
        // The last request carries the kind label as `type` and, for 度假村, the string "11" as
        // `grade` rather than the label.
        JSONObject last = lastListRequest();
        assertEquals("其他类型酒店", last.getString("type"));
        assertEquals("11", last.getString("grade"));
    }

    /**
     * An empty box only shows a toast; a word searches hotel names; a word that matches nothing
     * swaps the list for the picture.
     */
    @Test
    public void theSearchBoxAsksForAWordSearchesNamesAndShowsThePictureWhenNothingMatches() throws Exception {
        HotelListActivity list = search(openForm());
        rows(list, 10);
        scrollDown(list);
        rows(list, 13);
        // The request count before the empty search; an equal count afterwards proves that no
        // request was sent.
        int asked = Backend.get().requests.size();
        list.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, Backend.get().requests.size());

        ((EditText) list.findViewById(R.id.et_search_keyword)).setText("哈尔滨");
        list.findViewById(R.id.btn_search).performClick();
        // "哈尔滨" matches the first five hotels of the first page.
        assertEquals(FIRST_PAGE.subList(0, 5), rows(list, 5));

        ((EditText) list.findViewById(R.id.et_search_keyword)).setText("上海");
        list.findViewById(R.id.btn_search).performClick();
        // No hotel matches "上海": the test waits for the empty picture, then checks that the list
        // itself is hidden.
        Jobs.idleUntil(() -> list.findViewById(R.id.img_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.pullLoadMoreRecyclerView).getVisibility());
    }

    /**
     * Tapping a row opens its detail page with the row's id, and the page's JavaScript bridge
     * turns a phone number into a dial intent.
     */
    @Test
    public void aRowOpensItsDetailPageWhoseBridgeDials() throws Exception {
        HotelListActivity list = search(openForm());
        rows(list, 10);
        RecyclerView hotels = recycler(list);
        // The row at position 1 carries route id "2".
        hotels.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("2", toDetail.getStringExtra("routeid"));
        HotelListDetailsActivity detail = Robolectric.buildActivity(HotelListDetailsActivity.class, toDetail).setup().get();
        WebView web = detail.findViewById(R.id.activity_hotellist_detail_web);
        // The web view loads the hotel detail address with the route id added as a query
        // parameter.
        assertEquals("https://203.0.113.10/index.php/App/Hotel/detail/?routeid=2", shadowOf(web).getLastLoadedUrl());

        ((HotelListDetailsActivity.getPayJson) shadowOf(web).getJavascriptInterface("honorsoft")).dotel("045112345678");
        // Calling `dotel` on the bridge registered as "honorsoft" must start ACTION_DIAL with a
        // `tel:` URI of the number.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:045112345678", dial.getDataString());
        // The header's back button finishes the page.
        detail.findViewById(R.id.ll_head_left).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * Reaches the form the way a user does, from the home tab's hotel entry, then waits until the
     * form's progress dialogs are dismissed so that its requests have been answered before the
     * test taps anything.
     */
    private static HotelActivity openForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_hotel).performClick();
        Intent toForm = shadowOf(main).getNextStartedActivity();
        HotelActivity form = Robolectric.buildActivity(HotelActivity.class, toForm).setup().get();
        settle();
        return form;
    }

    /**
     * Taps search and builds the list screen from the started intent; it does not wait for the
     * list, which callers leave to `rows`.
     */
    private static HotelListActivity search(HotelActivity form) throws Exception {
        form.findViewById(R.id.tv_search_hotel).performClick();
        Intent toList = shadowOf(form).getNextStartedActivity();
        return Robolectric.buildActivity(HotelListActivity.class, toList).setup().get();
    }

    /** Idles until every progress dialog shown so far has been dismissed by its answer. */
    private static void settle() throws Exception {
        // The check passes when no shown dialog is still showing, which includes the case where no
        // dialog was shown at all.
        Jobs.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Idles first so the tap's dialog exists; the type and the level dialogs are both read through
     * their `list_choose_province` list.
     */
    private static ListView dialogList() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.list_choose_province);
    }

    /**
     * Idles so the tap's popup is shown, then returns the most recent popup window that the
     * application recorded.
     */
    private static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the filter tab: one tap shows its popup, also after a pick. */
    private static View filter(HotelListActivity list) {
        list.findViewById(R.id.ly_choose_classes).performClick();
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    /**
     * The pull-to-load widget wraps a RecyclerView, which holds the adapter and the scroll
     * position.
     */
    private static RecyclerView recycler(HotelListActivity list) {
        return ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView)
                list.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /**
     * Advances the clock 100 ms, then scrolls 5000 px, far past the last row, so the list reaches
     * its bottom and asks for the next page.
     */
    private static void scrollDown(HotelListActivity list) {
        RecyclerView view = recycler(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.scrollBy(0, 5000);
    }

    /** Waits until the list holds n hotels (each new query empties it first), then reads their names. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(HotelListActivity list, int n) throws Exception {
        RecyclerView view = recycler(list);
        RecyclerView.Adapter adapter = view.getAdapter();
        // Waits for exactly n items, so a page of another size, such as the ten rows still shown
        // before a filter's two, does not pass.
        Jobs.idleUntil(() -> adapter.getItemCount() == n);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // A fresh holder is created and bound for each position rather than the on-screen
            // children being read, so rows below the visible area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.hs_title)).getText().toString());
        }
        return names;
    }

    /** The texts of the rows that the list shows. */
    private static List<String> texts(AdapterView<?> list, int textId) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void pick(AdapterView<?> list, int textId, String text) {
        // The text must be among the shown rows; its position serves both as the child index and
        // as the adapter position.
        int i = texts(list, textId).indexOf(text);
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        // Idles so the click's effects, such as a reload or a dialog closing, have run before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView of the activity by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drags the list down past its top, as a finger pulls to refresh. The swipe layout reports the
     * refresh when its spinner's view animation ends, which Robolectric never tells the view: end it.
     */
    private static void pullDown(HotelListActivity list) throws Exception {
        View view = list.findViewById(R.id.pullLoadMoreRecyclerView);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 4000; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 4000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) recycler(list).getParent();
        // The drag must have started a refresh; otherwise ending the animation would report
        // nothing.
        assertTrue(swipe.isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The spinner is whichever of the layout's first two children is not the RecyclerView;
        // `onAnimationEnd` is a protected View method, so it is made accessible and invoked
        // reflectively.
        end.invoke(swipe.getChildAt(0) == recycler(list) ? swipe.getChildAt(1) : swipe.getChildAt(0));
    }

    /**
     * Locks the recorded list while scanning it, since answers arrive on the server's threads;
     * only requests whose action is `hotelList` are kept.
     */
    private static List<JSONObject> listRequests() {
        List<JSONObject> found = new ArrayList<>();
        synchronized (Backend.get().requests) {
            for (JSONObject r : Backend.get().requests) {
                if ("hotelList".equals(r.optString("action"))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /**
     * Throws if no list request has been recorded yet.
     */
    private static JSONObject lastListRequest() {
        List<JSONObject> found = listRequests();
        return found.get(found.size() - 1);
    }

    /**
     * `optInt` yields 0 for a request that has no `page_num`.
     */
    private static List<Integer> pagesAsked() {
        List<Integer> pages = new ArrayList<>();
        for (JSONObject r : listRequests()) {
            pages.add(r.optInt("page_num"));
        }
        return pages;
    }
}
