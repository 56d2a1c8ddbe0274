/*
 * Covers the search entry HistorySearchActivity and SearchResultActivity, which shows the
 * homeSearch answer in four sections indexed 0-3 by LISTS and SECTIONS. search types a keyword and
 * returns the intent it started. results builds the result screen and waits until handled sees the
 * answer applied. titles reads a section's row titles, or returns null when the section is hidden.
 * Tests check which screen each entry type leads to, each section's detail and more links, keyword
 * matching per section, and that a partial answer hides only the sections it leaves out.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.HotelListActivity;
import sdy.com.longjiangtravel.activity.HotelListDetailsActivity;
import sdy.com.longjiangtravel.activity.LjyThemeActivity;
import sdy.com.longjiangtravel.activity.OutTradeListActivity;
import sdy.com.longjiangtravel.activity.SearchResultActivity;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.activity.YunKanListActivity;
import sdy.com.longjiangtravel.activity.YunkanLJDetailActivity;
import sdy.com.longjiangtravel.backend.Backend;

/** Search: the entry screen, the four-section results from the stand-in's homeSearch. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Index i of LISTS and of SECTIONS is the same section; titles and tapFirst take that index.
     */
    private static final int[] LISTS = {R.id.lv_jq, R.id.lv_jd, R.id.lv_ljy, R.id.lv_cjy};
    private static final int[] SECTIONS = {R.id.ly_jq, R.id.ly_sd, R.id.ly_ljy, R.id.ly_cjy};

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Types the keyword into the search entry opened by this intent and confirms it. */
    private static Intent search(Intent opened, String keyword) {
        HistorySearchActivity entry = Robolectric.buildActivity(HistorySearchActivity.class, opened).setup().get();
        ((EditText) entry.findViewById(R.id.hs_ed_keyword)).setText(keyword);
        return click(entry, R.id.hs_btn_search);
    }

    private static SearchResultActivity results(Intent intent) throws Exception {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        Jobs.idleUntil(() -> handled(results));
        return results;
    }

    /** The answer has been handled once a section holds rows or has been hidden. */
    private static boolean handled(Activity a) {
        // Before the answer arrives, no list has rows and no section is GONE, so either condition
        // in any one section proves the answer was applied.
        for (int i = 0; i < 4; i++) {
            if (((ListView) a.findViewById(LISTS[i])).getCount() > 0
                    || a.findViewById(SECTIONS[i]).getVisibility() == View.GONE) {
                return true;
            }
        }
        return false;
    }

    /** The titles of a section's rows, or null when the section is hidden. */
    private static List<String> titles(Activity a, int section) {
        if (a.findViewById(SECTIONS[section]).getVisibility() == View.GONE) {
            return null;
        }
        ListView list = a.findViewById(LISTS[section]);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is rendered afresh through the adapter, so rows that are off screen are
            // read too.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.hs_title)).getText().toString());
        }
        return titles;
    }

    private static Intent resultsFor(String keyword) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keywords", keyword);
    }

    /**
     * Performs an item click on row 0 with its rendered view and returns the intent that the click
     * started.
     */
    private static Intent tapFirst(Activity a, int section) {
        ListView list = a.findViewById(LISTS[section]);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Clicks the view, runs the work it posted, and returns the next started intent, or null when
     * nothing was started.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * extras come in key/value pairs; a null value asserts that the string extra is absent.
     */
    private static void assertOpens(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void searchFromTheHomeBarOpensTheResults() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = click(main, R.id.home_search);
        assertOpens(opened, HistorySearchActivity.class, "type", "1");
        assertNull(search(opened, ""));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        Intent next = search(opened, "雪");
        assertOpens(next, SearchResultActivity.class, "keywords", "雪", "type", "1");
        SearchResultActivity results = results(next);
        assertEquals("雪", ((TextView) results.findViewById(R.id.ed_search)).getText().toString());
        assertEquals(Arrays.asList("冰雪大世界", "亚布力滑雪场", "中国雪乡"), titles(results, 0));
    }

    @Test
    public void eachTypeOfEntryOpensItsResultScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The outbound tab's search box leads to the outbound list with type "3".
        click(main, R.id.home_tab_out);
        assertOpens(search(click(main, R.id.search_edit), "日本"), OutTradeListActivity.class,
                "keywords", "日本", "type", "3");
        // The video home puts type "4"; the Longjiang and outbound homes put none.
        Intent entry = new Intent(main, HistorySearchActivity.class);
        assertOpens(search(new Intent(entry).putExtra("type", "4"), "湖"), YunKanListActivity.class,
                "keywords", "湖", "type", "4");
        // Without a type, the entry opens the general results and passes no type on.
        assertOpens(search(entry, "湖"), SearchResultActivity.class, "keywords", "湖", "type", null);
    }

    @Test
    public void resultRowsOpenTheirDetailsAndMoreOpensTheLists() throws Exception {
        SearchResultActivity results = results(resultsFor("雪").putExtra("type", "1"));
        assertEquals(Arrays.asList("哈尔滨万达文华酒店", "太阳岛度假村", "雪乡家庭旅店"), titles(results, 1));
        assertEquals(Arrays.asList("哈尔滨冰雪大世界2日游", "亚布力滑雪3日游", "中国雪乡童话3日游"), titles(results, 2));
        assertEquals(Arrays.asList("瑞士雪山10日游"), titles(results, 3));

        assertOpens(tapFirst(results, 0), YunkanLJDetailActivity.class, "scenicid", "6");
        assertOpens(tapFirst(results, 1), HotelListDetailsActivity.class, "routeid", "3");
        assertOpens(tapFirst(results, 2), WebYunkanDetialActivity.class, "scenicid", "LJY001");
        assertOpens(tapFirst(results, 3), CjyDetailsActivity.class, "scenicid", "CJY011");

        assertOpens(click(results, R.id.tv_ljy_more), LjyThemeActivity.class, "keywords", "雪", "type", "2");
        assertOpens(click(results, R.id.tv_cjy_more_more), OutTradeListActivity.class, "keywords", "雪", "type", "3");
        assertOpens(click(results, R.id.tv_jq_more), YunKanListActivity.class, "keywords", "雪", "type", "4");
        assertOpens(click(results, R.id.tv_jd_more_more), HotelListActivity.class, "keywords", "雪", "type", "5");

        // ly_search opens a new entry whose search gives another result screen with type "1",
        // while this result screen stays open.
        assertOpens(search(click(results, R.id.ly_search), "酒店"), SearchResultActivity.class,
                "keywords", "酒店", "type", "1");
        assertFalse(results.isFinishing());
        click(results, R.id.head_left);
        assertTrue(results.isFinishing());
    }

    @Test
    public void theStandInFindsByKeywordInEachSectionAndNothingForAnUnknownWord() throws Exception {
        // Word w matches only in section w, so for each section s the test expects found.get(w)
        // when s == w and a hidden section otherwise.
        String[] words = {"东北虎", "酒店", "抗联", "日本"};
        List<List<String>> found = Arrays.asList(
                Arrays.asList("东北虎林园"),
                Arrays.asList("哈尔滨香格里拉大酒店", "哈尔滨万达文华酒店", "如家酒店(哈尔滨中央大街店)",
                        "汉庭酒店(哈尔滨火车站店)", "齐齐哈尔鹤城国际酒店", "佳木斯三江口主题酒店"),
                Arrays.asList("东北抗联红色之旅4日游"),
                Arrays.asList("日本东京富士山6日游", "日本大阪温泉5日游"));
        for (int w = 0; w < words.length; w++) {
            SearchResultActivity results = results(resultsFor(words[w]));
            for (int s = 0; s < 4; s++) {
                assertEquals(words[w] + " in " + s, s == w ? found.get(w) : null, titles(results, s));
            }
        }
        SearchResultActivity none = results(resultsFor("火星"));
        for (int s = 0; s < 4; s++) {
            assertNull(titles(none, s));
        }
    }

    @Test
    public void sectionsMissingFromTheAnswerAreHiddenAndTheRestStillShow() throws Exception {
        JSONObject trip = new JSONObject().put("routename", "日本东京富士山6日游");
        // The homeSearch handler is replaced so that it answers with only a cjy array holding one
        // trip.
        Backend.get().on("Search", "homeSearch", request -> Backend.ok(new JSONObject().put("cjy", new JSONArray().put(trip))));
        SearchResultActivity results = results(resultsFor("日本"));
        for (int s = 0; s < 3; s++) {
            assertNull(titles(results, s));
        }
        assertEquals(Arrays.asList("日本东京富士山6日游"), titles(results, 3));
    }
}
