/*
 * Drives the video home screen under Robolectric, starting from the main activity's entry, against
 * a Backend started before each test. videoHome clicks the home entry and builds
 * LongjiangVideoActivity from the intent that MainActivity started. waitLoaded then waits until
 * the watch list, city pager, spot titles and banner are filled. Tests tap views and read the next
 * started intent through next or tapCity to check the target activity and extras. pullDown drives
 * a refresh with synthetic touches, and the last test follows a spot into the detail WebView, its
 * JavaScript bridge and the player.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;

import sdy.com.longjiangtravel.activity.HistorySearchActivity;
import sdy.com.longjiangtravel.activity.LongjiangVideoActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.VideoActivity;
import sdy.com.longjiangtravel.activity.YunKanListActivity;
import sdy.com.longjiangtravel.activity.YunkanLJDetailActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.pull.PullToRefreshScrollView;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/** 云看龙江: the video home, the live detail page and the video player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly started Backend; the returned handle is not kept because
        // no test here changes its data.
        Backend.start();
    }

    /** Opens the video home from the home tab's 云看龙江 entry and waits for its four sections. */
    static LongjiangVideoActivity videoHome() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the entry is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_entry_video).performClick();
        // The video activity is built from the intent the click produced, so any extras
        // MainActivity set reach it as they would in the app.
        LongjiangVideoActivity video = Robolectric.buildActivity(LongjiangVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitLoaded(video);
        return video;
    }

    private static void waitLoaded(LongjiangVideoActivity video) throws Exception {
        // Loaded means five watch rows, a city pager with two pages, a non-empty fourth spot title
        // and an adapter on the banner's inner ViewPager; the pager adapter is null-checked before
        // getCount because it may be unset while data is still arriving.
        Jobs.idleUntil(() -> watch(video).getAdapter().getCount() == 5 && pager(video).getAdapter() != null
                && pager(video).getAdapter().getCount() == 2 && text(video, R.id.img_title_4).length() > 0
                && ((ViewPager) ((ViewGroup) video.findViewById(R.id.banner2)).getChildAt(0)).getAdapter() != null);
    }

    private static ListView watch(LongjiangVideoActivity video) {
        return (ListView) video.findViewById(R.id.lsitview_play);
    }

    private static ViewPager pager(LongjiangVideoActivity video) {
        return (ViewPager) video.findViewById(R.id.viewpager);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the city at a position of the grid page shown, returns the row_id it opens. */
    private static String tapCity(LongjiangVideoActivity video, int position) {
        // Idling the main looper first runs pending layout and posted work, so the pager's grid
        // children exist before one is picked by the current item index.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) pager(video).getChildAt(pager(video).getCurrentItem());
        // The position is passed as both position and id; the next started intent must target
        // YunKanListActivity, and its row_id extra is returned.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(video).getNextStartedActivity();
        assertEquals(YunKanListActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("row_id");
    }

    /**
     * Takes the next started intent, fails unless it targets the expected class, and returns it so
     * the caller can read its extras.
     */
    private static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void videoHomeShowsItsSectionsAndOpensCitiesAndSpots() throws Exception {
        LongjiangVideoActivity video = videoHome();
        ViewPager banner = (ViewPager) ((ViewGroup) video.findViewById(R.id.banner2)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Eight recommended cities: two grid pages of six and two, one dot each.
        assertEquals(2, ((ViewGroup) video.findViewById(R.id.ll_dot)).getChildCount());
        // Cities map to row ids in order across pages: position 0 on page one opens row_id 1, and
        // position 1 on page two opens row_id 8, because page two holds cities seven and eight.
        assertEquals("1", tapCity(video, 0));
        // Passing false skips the page animation, so the switch is complete before the grid is
        // read.
        pager(video).setCurrentItem(1, false);
        assertEquals("8", tapCity(video, 1));
        assertEquals("中央大街", text(video, R.id.img_title_1));
        assertEquals("冰雪大世界", text(video, R.id.img_title_4));
        // The fourth spot image opens its detail page with scenicid 6.
        video.findViewById(R.id.img_video_4).performClick();
        assertEquals("6", next(video, YunkanLJDetailActivity.class).getStringExtra("scenicid"));
        // Everybody watches: the five most viewed spots, most first.
        ListView watch = watch(video);
        // The adapter builds row four directly, so the fifth and least viewed name is read without
        // depending on laid-out children.
        assertEquals("漠河北极村", ((TextView) watch.getAdapter().getView(4, null, watch)
                .findViewById(R.id.video_name)).getText().toString());
        // The row view is passed as null; row 1 must still open the detail page with scenicid 1.
        watch.performItemClick(null, 1, 1);
        assertEquals("1", next(video, YunkanLJDetailActivity.class).getStringExtra("scenicid"));
    }

    @Test
    public void pullDownReloadsOnceAndATappedCityIsTheOneShown() throws Exception {
        LongjiangVideoActivity video = videoHome();
        pager(video).setCurrentItem(1, false);
        // The current grid adapter is kept so the wait below can tell when a reload has replaced
        // it.
        Object grids = pager(video).getAdapter();
        pullDown(video.findViewById(R.id.scroll_pull_reload));
        // Waiting for a different adapter object, and not only a row count, makes sure the
        // reload's data is shown and not the data already loaded.
        Jobs.idleUntil(() -> pager(video).getAdapter() != grids && watch(video).getAdapter().getCount() == 5);
        assertEquals(5, watch(video).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) video.findViewById(R.id.ll_dot)).getChildCount());
        // After the reload the pager is back on page 0 with still two dots, and the second city
        // there opens row_id 2.
        assertEquals(0, pager(video).getCurrentItem());
        assertEquals("2", tapCity(video, 1));

        // While a reload that failed leaves no videos, a tapped video opens nothing.
        Jobs.failing(() -> pullDown(video.findViewById(R.id.scroll_pull_reload)));
        // After the failed reload leaves no videos, the spot click must start no activity.
        video.findViewById(R.id.img_video_1).performClick();
        assertNull(shadowOf(video).getNextStartedActivity());
    }

    @Test
    public void topButtonSearchMessagesAndBack() throws Exception {
        LongjiangVideoActivity video = videoHome();
        ScrollView scroll = ((PullToRefreshScrollView) video.findViewById(R.id.scroll_pull_reload)).getRefreshableView();
        View top = video.findViewById(R.id.top_btn);
        // The top button starts hidden; it should appear only after the scroll view has moved and
        // a touch has ended.
        assertEquals(View.GONE, top.getVisibility());
        scroll.scrollTo(0, 100);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at scroll 100 triggers the check, and idling 50 ms runs any work it posted
        // with a short delay.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, top.getVisibility());
        // Clicking it scrolls back to 0 and hides the button again.
        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(0, scroll.getScrollY());

        video.findViewById(R.id.search_edit).performClick();
        // The search field opens HistorySearchActivity with type "4".
        assertEquals("4", next(video, HistorySearchActivity.class).getStringExtra("type"));
        video.findViewById(R.id.img_message).performClick();
        next(video, MessageActivity.class);
        // The head's left view finishes the video home.
        video.findViewById(R.id.ly_head_left).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void liveDetailLoadsTheSpotsPageAndItsBridgeDialsAndPlays() throws Exception {
        // Logging in first gives P2PPreferences a uid, which the detail page puts, encrypted, into
        // its URL.
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        LongjiangVideoActivity video = videoHome();
        video.findViewById(R.id.img_video_1).performClick();
        YunkanLJDetailActivity detail = Robolectric.buildActivity(YunkanLJDetailActivity.class,
                next(video, YunkanLJDetailActivity.class)).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.activity_yunkanlj_detail_web);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Only the scheme, host and path are compared, so the order of query parameters does not
        // matter.
        assertEquals("https://203.0.113.10/index.php/App/Yunkanlongjiang/detail/", url.getScheme() + "://"
                + url.getHost() + url.getPath());
        assertEquals("1", url.getQueryParameter("scenicid"));
        assertEquals("AES", url.getQueryParameter("mode"));
        String uid = MyApplication.P2PPreferences.getUid();
        assertFalse(uid.isEmpty());
        // The user_id_crypt parameter decodes with AndroidDes3Util back to the stored uid.
        assertEquals(uid, AndroidDes3Util.decode(url.getQueryParameter("user_id_crypt")));
        assertEquals("true", shadowOf(web).getLastAdditionalHttpHeaders().get("Honorsoft-App"));

        // The object registered as the page's JavaScript interface is called directly, as script
        // in the page would call it.
        YunkanLJDetailActivity.getPayJson bridge =
                (YunkanLJDetailActivity.getPayJson) shadowOf(web).getJavascriptInterface("honorsoft");
        // dotel starts an ACTION_DIAL intent whose data is a tel: URI holding the number exactly
        // as given.
        bridge.dotel("0451-84808888");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-84808888", dial.getDataString());
        // video_play starts VideoActivity with the URL in the video_path extra.
        bridge.video_play("http://127.0.0.1/video/1.mp4");
        Intent play = next(detail, VideoActivity.class);
        assertEquals("http://127.0.0.1/video/1.mp4", play.getStringExtra("video_path"));

        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.video_view);
        assertEquals("http://127.0.0.1/video/1.mp4", shadowOf(view).getVideoURIString());
        View loading = player.findViewById(R.id.onLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A new MediaPlayer is handed to the listeners; its shadow state decides the buffering-end
        // case below.
        MediaPlayer mp = new MediaPlayer();
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        assertEquals(View.GONE, loading.getVisibility());
        // The info listener is read by reflection from VideoView's mOnInfoListener field.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(view, "mOnInfoListener");
        info.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.loadMoreProgressBar).getVisibility());
        // Buffering end hides the loading view only once the player is started: in the default
        // state the view stays visible, and after setState(STARTED) the same event hides it.
        info.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(mp).setState(ShadowMediaPlayer.State.STARTED);
        info.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** Drags a pull-to-refresh view down far enough to release into a refresh. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves run from y 60 to 1210 in 50-pixel steps, 24 moves after a down at y 10, a
        // 1200-pixel drag; every event shares one timestamp.
        for (int y = 60; y <= 1210; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1210, 0));
    }
}
