/*
 * Drives MainActivity's four tabs under Robolectric against the Backend started in setUp. The
 * home-tab tests wait through waitForHome until the banner, the three lists, the news cards and
 * the videos all hold their expected counts, then check that each tap starts the right screen with
 * the right extra. The tab test checks that exactly one of four pages shows after each switch. The
 * news tests reach each PageFragment's ListView by page number and compare its TtravelNewsListBean
 * row ids as strings, paging with the footer and with pull-to-refresh driven by synthetic touch
 * events and looper time. Some tests edit the Backend catalogue before a reload or before start,
 * so that removals show up in the counts.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.HotelActivity;
import sdy.com.longjiangtravel.activity.LongjiangActivity;
import sdy.com.longjiangtravel.activity.LongjiangVideoActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.OutTradeActivity;
import sdy.com.longjiangtravel.activity.ScenicListActivity;
import sdy.com.longjiangtravel.activity.WebTravelListDetial;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.activity.YunkanLJDetailActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.bean.TtravelNewsListBean;
import sdy.com.longjiangtravel.fragment.HomeFragment;
import sdy.com.longjiangtravel.fragment.MineFragment;
import sdy.com.longjiangtravel.fragment.OutTadeFragment;
import sdy.com.longjiangtravel.fragment.PageFragment;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/** The main screen: the home tab's lists and entries, the four tabs, and the news tab's themes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by start(); each test calls start() before using any helper that reads views from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // No login here; only the news test logs in, and it uses the user id in the article URL it
        // checks.
        Backend.start();
    }

    /** Starts MainActivity with the plain Intent that WelcomeActivity uses. */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    private AdapterView<?> list(int id) {
        return (AdapterView<?>) main.findViewById(id);
    }

    private ViewGroup videos() {
        return (ViewGroup) main.findViewById(R.id.home_videos);
    }

    private RecyclerView newsCards() {
        return (RecyclerView) main.findViewById(R.id.home_news_cards);
    }

    private ViewPager bannerPager() {
        // The pager is the banner container's first child; its adapter stays null until the banner
        // data arrives, which waitForHome checks first.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
    }

    private void waitForHome(int bestSellers) throws Exception {
        // bestSellers varies because the reload test removes one item; the other counts are the
        // same in every test here.
        Jobs.idleUntil(() -> bannerPager().getAdapter() != null && bannerPager().getAdapter().getCount() == 3
                && list(R.id.home_best_seller).getCount() == bestSellers && list(R.id.home_play_lj).getCount() == 3
                && list(R.id.home_to_where).getCount() == 6 && newsCards().getAdapter().getItemCount() == 3
                && videos().getChildCount() == 3);
        // Adds 100 ms of looper time once all counts match, before any row is read or clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A null key skips the extra check, for entries that pass no extra.
     */
    private void assertOpens(View view, Class<?> screen, String key, String value) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger dragging down from the top of the view by 300dp, then lifting. */
    private void pullDown(View view) {
        // Coordinates are dp times density, so the gesture covers 300dp at any screen density.
        float dp = view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp; the finger goes down at (50dp, 10dp).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50 * dp, 10 * dp, 0));
        // Fifteen moves, at y = 30, 50, ... 310 dp.
        for (int y = 30; y <= 310; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50 * dp, y * dp, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 * dp, 310 * dp, 0));
    }

    @Test
    public void theHomeTabShowsItsListsAndEachEntryAndRowOpensItsScreen() throws Exception {
        start();
        waitForHome(4);
        // The home request's "flag":"SY" is checked in the serialized request log.
        assertTrue(Backend.get().requests.toString().contains("\"flag\":\"SY\""));
        View best = list(R.id.home_best_seller).getChildAt(0);
        assertEquals("哈尔滨冰雪大世界2日游", text(best, R.id.tv_title));
        // Rows of one list can open different screens: row 0 opens the web detail with LJY001, row
        // 2 the CJY detail with CJY001.
        assertOpens(best, WebYunkanDetialActivity.class, "scenicid", "LJY001");
        assertOpens(list(R.id.home_best_seller).getChildAt(2), CjyDetailsActivity.class, "scenicid", "CJY001");
        View play = list(R.id.home_play_lj).getChildAt(0);
        assertEquals("扎龙湿地观鹤2日游", text(play, R.id.tv_title));
        assertOpens(play, WebYunkanDetialActivity.class, "scenicid", "LJY009");
        View where = list(R.id.home_to_where).getChildAt(0);
        assertEquals("符拉迪沃斯托克边境3日游", text(where, R.id.tv_title));
        assertOpens(where, CjyDetailsActivity.class, "scenicid", "CJY008");
        View card = newsCards().getChildAt(0);
        assertEquals("2024-01-27", text(card, R.id.tv_time));
        assertOpens(card, WebTravelListDetial.class, "row_id", "1");
        View video = videos().getChildAt(0);
        assertEquals("太阳岛风景区", text(video, R.id.home_video_name));
        assertOpens(video, YunkanLJDetailActivity.class, "scenicid", "5");

        // Of the header entries, only search is checked for an extra, type "1".
        assertOpens(main.findViewById(R.id.home_search), HistorySearchActivity.class, "type", "1");
        assertOpens(main.findViewById(R.id.home_message), MessageActivity.class, null, null);
        assertOpens(main.findViewById(R.id.home_entry_ljy), LongjiangActivity.class, null, null);
        assertOpens(main.findViewById(R.id.home_entry_cjy), OutTradeActivity.class, null, null);
        assertOpens(main.findViewById(R.id.home_entry_video), LongjiangVideoActivity.class, null, null);
        assertOpens(main.findViewById(R.id.home_entry_hotel), HotelActivity.class, null, null);
        assertOpens(main.findViewById(R.id.home_entry_scenic), ScenicListActivity.class, null, null);
    }

    @Test
    public void pullingTheHomeTabDownReloadsIt() throws Exception {
        start();
        waitForHome(4);
        // Removing the first best seller from the Backend catalogue means the reload shows 3 items
        // instead of 4, with a new first title.
        Backend.get().catalogue.getJSONObject("home").getJSONArray("best_sellers").remove(0);
        // The request count before the pull, so that the requests the reload sends can be counted.
        int asked = Backend.get().requests.size();
        pullDown(main.findViewById(R.id.home_pull));
        // The list is emptied as soon as the pull ends, before the new data arrives.
        assertEquals(0, list(R.id.home_best_seller).getCount());
        waitForHome(3);
        // The reload sends six requests.
        assertEquals(asked + 6, Backend.get().requests.size());
        assertEquals("亚布力滑雪3日游", text(list(R.id.home_best_seller).getChildAt(0), R.id.tv_title));
    }

    private Fragment fragment(Class<?> type) {
        // Returns the first fragment of this class that the support FragmentManager holds, or null
        // if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Clicks a tab and checks which of home, outbound, news and mine shows. */
    private void tab(int id, int shown) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(shown);
    }

    private void assertShown(int shown) {
        // The order is home, outbound, news, mine; news is a view of MainActivity itself rather
        // than a fragment looked up by class.
        View[] pages = {fragment(HomeFragment.class).getView(), fragment(OutTadeFragment.class).getView(),
                main.findViewById(R.id.home_news), fragment(MineFragment.class).getView()};
        for (int i = 0; i < pages.length; i++) {
            // Only the page at index shown may be visible; every other page must be hidden.
            assertEquals(i == shown, pages[i].isShown());
        }
    }

    @Test
    public void theTabsSwitchAndTheOutboundBackIconReturnsHome() throws Exception {
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(0);
        tab(R.id.home_tab_out, 1);
        tab(R.id.home_tab_news, 2);
        tab(R.id.home_tab_mine, 3);
        tab(R.id.home_tab_home, 0);
        tab(R.id.home_tab_out, 1);
        // head_left in the outbound fragment returns to the home tab.
        fragment(OutTadeFragment.class).getView().findViewById(R.id.head_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(0);
    }

    private ListView page(int number) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Matches a PageFragment by its ARGS_PAGE argument and skips one whose view is gone,
            // so null means the page is absent or its view has been destroyed.
            if (fragment instanceof PageFragment && fragment.getArguments().getInt(PageFragment.ARGS_PAGE) == number
                    && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.pullLoadMoreRecyclerView);
            }
        }
        return null;
    }

    private List<String> rowIds(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Header and footer positions hold other items, so only TtravelNewsListBean rows are
            // kept.
            if (list.getItemAtPosition(i) instanceof TtravelNewsListBean) {
                ids.add(((TtravelNewsListBean) list.getItemAtPosition(i)).row_id);
            }
        }
        return ids;
    }

    private String range(int from, int to) {
        List<String> ids = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            ids.add(String.valueOf(i));
        }
        // Uses the same List.toString form as rowIds; for example, range(1, 3) gives "[1, 2, 3]".
        return ids.toString();
    }

    private void waitForRows(int page, String ids) throws Exception {
        // An exact string match, so both the order and the count of ids must agree, and the page
        // must exist.
        Jobs.idleUntil(() -> page(page) != null && rowIds(page(page)).toString().equals(ids));
    }

    /** Taps the list's footer ("load more"), and lets the list's 2 s delay run. */
    private void loadMore(ListView list) {
        // The footer is the adapter's last position; the view built here is clicked, not a child
        // on screen.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void theNewsTabPagesEachThemesArticlesAndATapOpensTheArticle() throws Exception {
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        // The uid is later encoded into the article URL.
        String uid = MyApplication.P2PPreferences.getUid();
        assertFalse(uid.isEmpty());
        // As on a phone's touch screen, where no row is selected and the list starts at its header.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        start();
        tab(R.id.home_tab_news, 2);
        // Page 1 first shows ten rows, ids 1 to 10.
        waitForRows(1, range(1, 10));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.home_news_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("户外运动", tabs.getTabAt(0).getText());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        ListView list = page(1);
        // The pull header takes no room until pulled, and shows while refreshing.
        View loading = list.getAdapter().getView(0, null, list);
        // For a header position, a ListView adapter hands back the header view itself, so this
        // same view is measured again during the refresh.
        assertEquals(0, loading.getHeight());
        assertNotNull(((ImageView) list.findViewById(R.id.img_news)).getDrawable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View header = (View) list.findViewById(R.id.img_news).getParent();
        // Clicking the image header starts nothing.
        list.performItemClick(header, list.getPositionForView(header), 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The first article row sits after the header views.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("亚布力滑雪季开板", text(row, R.id.tv_title));
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("row_id"));
        WebTravelListDetial detail = Robolectric.buildActivity(WebTravelListDetial.class, intent).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL carries the row_id, the user id encoded by AndroidDes3Util.encode and then
        // URL-encoded, and mode=AES.
        assertTrue(url, url.contains("?row_id=1&user_id_crypt="
                + URLEncoder.encode(AndroidDes3Util.encode(uid), "UTF-8") + "&mode=AES"));

        loadMore(list);
        // One load more adds two rows, 11 and 12.
        waitForRows(1, range(1, 12));
        loadMore(list);
        // A second load more finds no more rows: the toast appears and the rows stay 1 to 12.
        Jobs.idleUntil(() -> "已加载到底部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(range(1, 12), rowIds(list).toString());

        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // While refreshing, the header takes the height of the w_pull_height dimension.
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.w_pull_height), loading.getHeight());
        // 100 ms plus 1900 ms covers the refresh's 2 s, after which page 1 is back to ids 1 to 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        waitForRows(1, range(1, 10));

        tabs.getTabAt(1).select();
        // Theme 2 shows ids 13 to 16.
        waitForRows(2, range(13, 16));
    }

    /** Lets a page change end: the pager moves, then drops the far page, as frames are drawn. */
    private void settle() {
        View screen = main.getWindow().getDecorView();
        // Two rounds: after the first frame the pager moves, and after the second it drops the far
        // page.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Drawing the decor view into a bitmap of its own size runs the draw pass the pager
            // waits on.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aRebuiltNewsPageStartsAgainAtPageOneAndAnEmptyThemeSaysSo() throws Exception {
        JSONArray articles = Backend.get().catalogue.getJSONObject("news").getJSONArray("articles");
        // Walks backwards so that removing an item does not skip the one after it.
        for (int i = articles.length() - 1; i >= 0; i--) {
            if (((JSONObject) articles.get(i)).getString("theme_id").equals("3")) {
                articles.remove(i);
            }
        }
        start();
        tab(R.id.home_tab_news, 2);
        waitForRows(1, range(1, 10));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.home_news_tabs);
        tabs.getTabAt(2).select();
        // Theme 3 now has no articles, and the page reports this with a toast.
        Jobs.idleUntil(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Once the third theme's page has settled, page 1 has been dropped and has no view.
        assertEquals(null, page(1));
        tabs.getTabAt(0).select();
        // Selecting the first theme again rebuilds its page starting from the first ten rows.
        waitForRows(1, range(1, 10));
    }
}
