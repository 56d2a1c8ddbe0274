/*
 * Exercises the scenic list screen YunKanListActivity and two related screens against the Backend
 * started for each test. The list helpers build the screen from an intent, let a refresh's delay
 * pass, and wait until a getRecommendDestinationList request has been sent and the rendered rows
 * reach a given count. lastOf reads back the newest request with a given action, so tests can
 * check the parameters the screen sent. Tests cover paging and pull-down, the sort and region
 * popups, keyword search with its empty picture, a keyword intent, the home video link to the
 * detail screen, and the ScenicListActivity popups.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdy.com.longjiangtravel.activity.LongjiangVideoActivity;
import sdy.com.longjiangtravel.activity.ScenicListActivity;
import sdy.com.longjiangtravel.activity.YunKanListActivity;
import sdy.com.longjiangtravel.activity.YunkanDetialActivity;
import sdy.com.longjiangtravel.activity.YunkanLJDetailActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.pull.PullToRefreshListView;

/** Scenic spots: a city's list with its sort, region and search, the scenic detail and list screens. */
@RunWith(RobolectricTestRunner.class)
public class ScenicTest {

    @Before
    public void setUp() throws Exception {
        // Only the started Backend is needed; tests reach it again through Backend.get().
        Backend.start();
    }

    /**
     * Builds and fully sets up the list screen, then blocks until the given number of rows is
     * shown.
     */
    private static YunKanListActivity list(Intent intent, int rows) throws Exception {
        YunKanListActivity list = Robolectric.buildActivity(YunKanListActivity.class, intent).setup().get();
        waitRows(list, rows);
        return list;
    }

    /**
     * row_id "1" is the city 哈尔滨; its first page holds 10 rows.
     */
    private static YunKanListActivity harbin() throws Exception {
        return list(new Intent().putExtra("row_id", "1"), 10);
    }

    private static ListView rows(YunKanListActivity list) {
        // Rows live in the PullToRefreshListView's inner ListView, which also carries footer
        // views.
        return ((PullToRefreshListView) list.findViewById(R.id.list_fragment_active)).getRefreshableView();
    }

    /** Lets a refresh's 500 ms delay pass, then waits for the rows. */
    private static void waitRows(YunKanListActivity list, int rows) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A non-empty lastList() means the request was sent at least once; the row count guards
        // against reading the old rows that are still shown.
        Jobs.idleUntil(() -> lastList().length() > 0 && names(list).size() == rows);
    }

    private static JSONObject lastList() {
        return lastOf("getRecommendDestinationList");
    }

    /**
     * Renders each data row through the adapter, with no recycled view, and reads its name.
     * Footers are left out by subtracting getFooterViewsCount.
     */
    private static List<String> names(YunKanListActivity list) {
        List<String> out = new ArrayList<>();
        ListView lv = rows(list);
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.video_name)).getText().toString());
        }
        return out;
    }

    /**
     * Popups are views added to the activity's WindowManager. After idling so the show runs, the
     * last added view is the popup just opened.
     */
    private static View popup(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /**
     * Scrolls in 20 steps of the given pixels, with 20 ms of looper time after each step, so
     * scroll listeners fire as they would during a drag; 20 × 300 = 6000 px in total.
     */
    private static void scroll(ListView lv, int by) {
        for (int i = 0; i < 20; i++) {
            lv.scrollListBy(by);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Passes the child at the same index as both position and id, which only holds while row 0 is
     * the first visible child.
     */
    private static void tapRow(AdapterView<?> view, int position) {
        view.performItemClick(view.getChildAt(position), position, position);
    }

    /**
     * Opens the first city from the video home's grid and loads 10 rows, then scrolls to the end
     * to load page 2 with two more rows. It opens row 11's detail and finally pulls down to go
     * back to page 1.
     */
    @Test
    public void aCitysSpotsPageByPageAndARowOpensItsLiveDetail() throws Exception {
        LongjiangVideoActivity video = VideoTest.videoHome();
        AdapterView<?> grid = (AdapterView<?>) ((ViewPager) video.findViewById(R.id.viewpager)).getChildAt(0);
        tapRow(grid, 0);
        YunKanListActivity list = list(shadowOf(video).getNextStartedActivity(), 10);
        assertEquals("中央大街", names(list).get(0));
        assertEquals("1", lastList().optString("city_id"));
        assertEquals("10", lastList().optString("page_size"));
        ListView lv = rows(list);
        scroll(lv, 300);
        ((PullToRefreshListView) list.findViewById(R.id.list_fragment_active))
                .onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitRows(list, 12);
        assertEquals(2, lastList().optInt("page_number"));
        assertEquals("亚布力滑雪场", names(list).get(11));
        // Row 11 is the twelfth spot, whose id "12" is passed on as scenicid.
        lv.performItemClick(null, 11, 11);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(YunkanLJDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("scenicid"));

        // The list is scrolled back up first; the pull-down refresh then reloads page 1 with 10
        // rows.
        scroll(lv, -300);
        VideoTest.pullDown(list.findViewById(R.id.list_fragment_active));
        waitRows(list, 10);
        assertEquals(1, lastList().optInt("page_number"));
        // A pull that fails stops its indicator, so the next pull loads again.
        Jobs.failing(() -> VideoTest.pullDown(list.findViewById(R.id.list_fragment_active)));
        VideoTest.pullDown(list.findViewById(R.id.list_fragment_active));
        waitRows(list, 10);
        list.findViewById(R.id.tv_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void sortPopupOrdersByPriceHighOrLow() throws Exception {
        YunKanListActivity list = harbin();
        list.findViewById(R.id.ly_recommend_sort).performClick();
        tapRow((AdapterView<?>) popup(list).findViewById(R.id.lv_select_theme), 1);
        waitRows(list, 10);
        assertEquals("1", lastList().optString("sort"));
        // img_select_1 becomes visible once a sort is chosen.
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_select_1).getVisibility());
        assertEquals("冰雪大世界", names(list).get(0));
        assertEquals("亚布力滑雪场", names(list).get(1));

        list.findViewById(R.id.ly_recommend_sort).performClick();
        tapRow((AdapterView<?>) popup(list).findViewById(R.id.lv_select_theme), 2);
        waitRows(list, 10);
        assertEquals("2", lastList().optString("sort"));
        assertEquals("中央大街", names(list).get(0));
        assertEquals("太阳岛风景区", names(list).get(5));
    }

    @Test
    public void regionPopupConfirmsCancelsAndResets() throws Exception {
        YunKanListActivity list = harbin();
        // Tick 道外区 and 松北区 of 哈尔滨, confirm: five spots of those two areas.
        list.findViewById(R.id.ly_travel_destination).performClick();
        View pop = popup(list);
        // The region list's first row holds the area grid, in which items 2 and 3 are ticked.
        AdapterView<?> areas = (AdapterView<?>) ((ListView) pop.findViewById(R.id.lv_select_theme))
                .getChildAt(0).findViewById(R.id.gridview_to_where);
        tapRow(areas, 2);
        tapRow(areas, 3);
        pop.findViewById(R.id.tv_confirm).performClick();
        waitRows(list, 5);
        // The ticked ids are sent as one region_id string with ',' between them.
        assertEquals("104','103", lastList().optString("region_id"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_select_2).getVisibility());
        assertEquals("东北虎林园", names(list).get(2));
        assertEquals("老道外巴洛克街区", names(list).get(4));

        // A pick that is cancelled sends nothing.
        int sent = Backend.get().requests.size();
        list.findViewById(R.id.ly_travel_destination).performClick();
        pop = popup(list);
        tapRow((AdapterView<?>) ((ListView) pop.findViewById(R.id.lv_select_theme))
                .getChildAt(0).findViewById(R.id.gridview_to_where), 0);
        pop.findViewById(R.id.tv_cancel).performClick();
        // 500 ms covers a refresh's delay, so an unchanged request count shows that nothing was
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(sent, Backend.get().requests.size());

        list.findViewById(R.id.ly_travel_destination).performClick();
        // Reset clears the region: region_id is sent empty, all 10 rows come back, and the mark is
        // hidden.
        popup(list).findViewById(R.id.tv_reSet).performClick();
        waitRows(list, 10);
        assertEquals("", lastList().optString("region_id"));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.img_select_2).getVisibility());
    }

    @Test
    public void searchBoxFiltersAndShowsTheNonePicture() throws Exception {
        YunKanListActivity list = harbin();
        EditText box = (EditText) list.findViewById(R.id.et_search_keyword);
        list.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("塔");
        list.findViewById(R.id.btn_search).performClick();
        waitRows(list, 2);
        assertEquals("[防洪纪念塔, 龙塔]", names(list).toString());
        box.setText("长城");
        list.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With no rows, waitRows cannot be used, so the test waits for the none picture instead.
        Jobs.idleUntil(() -> list.findViewById(R.id.img_none).getVisibility() == View.VISIBLE);
        assertEquals("长城", lastList().optString("keywords"));
        assertEquals(0, names(list).size());
        assertEquals(View.GONE, list.findViewById(R.id.ly_have).getVisibility());
    }

    @Test
    public void searchResultsMoreSendsOneKeywordRequest() throws Exception {
        YunKanListActivity list = list(new Intent().putExtra("keywords", "湖").putExtra("type", "4"), 2);
        assertEquals("[镜泊湖, 兴凯湖]", names(list).toString());
        assertEquals("湖", ((EditText) list.findViewById(R.id.et_search_keyword)).getText().toString());
        int requests = 0;
        for (JSONObject r : Backend.get().requests) {
            requests += r.optString("action").equals("getRecommendDestinationList") ? 1 : 0;
        }
        assertEquals(1, requests);
    }

    @Test
    public void homeVideoNameOpensTheScenicDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup videos = (ViewGroup) main.findViewById(R.id.home_videos);
        Jobs.idleUntil(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.home_video_name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YunkanDetialActivity.class.getName(), intent.getComponent().getClassName());
        YunkanDetialActivity detail = Robolectric.buildActivity(YunkanDetialActivity.class, intent).setup().get();
        // The banner's first child is the ViewPager; its adapter stays null until the detail
        // answer has been applied, which the wait below relies on.
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner2)).getChildAt(0);
        Jobs.idleUntil(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(intent.getStringExtra("scenicid"), lastOf("getDestinationDetail").optString("scenic_id"));
        assertEquals("详情", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    /**
     * Returns the newest recorded request whose action matches, or an empty JSONObject when there
     * is none, so optString calls on it return "" instead of throwing.
     */
    private static JSONObject lastOf(String action) {
        JSONObject last = new JSONObject();
        for (JSONObject r : Backend.get().requests) {
            if (r.optString("action").equals(action)) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void scenicListTabsOpenTheirPopups() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_scenic).performClick();
        ScenicListActivity scenic = Robolectric.buildActivity(ScenicListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView sort = (TextView) scenic.findViewById(R.id.allgoods_paixutxt);
        scenic.findViewById(R.id.allgoods_paixulin).performClick();
        View pop = popup(scenic);
        ListView options = (ListView) pop.findViewById(R.id.ap_pop2_listview);
        assertEquals(3, options.getAdapter().getCount());
        tapRow(options, 1);
        assertEquals("价格最高", sort.getText().toString());

        scenic.findViewById(R.id.allgoods_classlin).performClick();
        pop = popup(scenic);
        assertTrue(pop.findViewById(R.id.pd_pop1_leftlistview).isShown());
        pop.findViewById(R.id.ap_pop1black).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of zero window views containing ap_pop1black shows that the popup's window was
        // removed.
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(scenic.getWindowManager())).getViews().stream()
                .filter(v -> v.findViewById(R.id.ap_pop1black) != null).count());
    }
}
