/*
 * Tests the About screen and the web pages behind it under Robolectric. Each screen is reached by
 * clicking from MainActivity's Mine tab and then building the started activity from its intent.
 * Every click is followed by draining the main looper before the started intent is read. Logging
 * in goes through Jobs.logIn, and ShadowWebView is used to check each page's address, its extra
 * request header and its back behaviour.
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
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Collections;

import sdy.com.longjiangtravel.activity.AboutmeActivity;
import sdy.com.longjiangtravel.activity.AdviceActivity;
import sdy.com.longjiangtravel.activity.ComeLMActivity;
import sdy.com.longjiangtravel.activity.ConstructionActivity;
import sdy.com.longjiangtravel.activity.HelpActivity;
import sdy.com.longjiangtravel.activity.LoginActivity;
import sdy.com.longjiangtravel.activity.MessageActivity;
import sdy.com.longjiangtravel.activity.PartnerActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/** The About page from the Mine tab, and the web pages it and the message button open. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * The base of every page address; each test appends a page path and the user query.
     */
    private static final String WEB = "https://203.0.113.10/index.php/App/";

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Builds a fresh MainActivity on each call and switches it to the Mine tab.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_mine).performClick();
        return main;
    }

    /**
     * Returns null when the click started nothing, which the version row and logged-out message
     * checks rely on.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static AboutmeActivity about() {
        Intent intent = click(mineTab(), R.id.mine_about_us);
        assertEquals(AboutmeActivity.class.getName(), intent.getComponent().getClassName());
        // Builds About from the same intent the row started, so it gets any extras the Mine tab
        // passed.
        return Robolectric.buildActivity(AboutmeActivity.class, intent).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndOpensEachPage() throws Exception {
        AboutmeActivity about = about();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Rows and pages are parallel arrays, so row i must open page i.
        int[] rows = {R.id.rl_comelm, R.id.rl_construction, R.id.rl_help, R.id.rl_partner};
        Class<?>[] pages = {ComeLMActivity.class, ConstructionActivity.class, HelpActivity.class, PartnerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(pages[i].getName(), click(about, rows[i]).getComponent().getClassName());
        }
        // The version row opens nothing and only shows a toast.
        assertNull(click(about, R.id.rl_version));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Advice needs a login: logged out, it opens LoginActivity with a toast, and after
        // Jobs.logIn the same About screen opens AdviceActivity, so the login state is read on
        // each click.
        assertEquals(LoginActivity.class.getName(), click(about, R.id.rl_advice).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        assertEquals(AdviceActivity.class.getName(), click(about, R.id.rl_advice).getComponent().getClassName());

        click(about, R.id.ll_head_left);
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachWebPageLoadsItsAddressForTheUserAndGoesBackThenCloses() throws Exception {
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        // The expected query carries user id "1" encoded by AndroidDes3Util and then URL-encoded,
        // because the encoded id may hold characters that are not allowed in a query.
        String user = "?user_id_crypt=" + URLEncoder.encode(AndroidDes3Util.encode("1"), "UTF-8") + "&mode=AES";
        AboutmeActivity about = about();
        int[] rows = {R.id.rl_comelm, R.id.rl_construction, R.id.rl_help, R.id.rl_partner, R.id.rl_advice};
        int[] webs = {R.id.activity_comelm, R.id.activity_construction_web, R.id.activity_help_web,
                R.id.activity_partner_web, R.id.activity_advice_web};
        // Paths run parallel to the rows and web view ids, so row i must load base plus path i.
        String[] paths = {"About/aboutlm/", "About/gnjs/", "About/helplist/", "About/partner/", "About/feedback/"};
        for (int i = 0; i < rows.length; i++) {
            page(click(about, rows[i]), webs[i], WEB + paths[i] + user);
        }
        // The message page is not on About, so it is reached from a fresh Mine tab.
        Intent message = click(mineTab(), R.id.mine_message);
        page(message, R.id.activity_message_web, WEB + "Message/news" + user);
    }

    private static void page(Intent intent, int webId, String url) throws Exception {
        // Resolves the screen class from the intent, so one helper serves every page.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(webId));
        assertEquals(url, web.getLastLoadedUrl());
        // Each page must load with exactly this one extra header.
        assertEquals(Collections.singletonMap("Honorsoft-App", "true"), web.getLastAdditionalHttpHeaders());
        // With history, the header's back button and the back key each go back a page instead of
        // closing, which gives two goBack calls and the key reported as handled.
        web.setCanGoBack(true);
        page.findViewById(R.id.ll_head_left).performClick();
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Without history, the same header button closes the page.
        web.setCanGoBack(false);
        page.findViewById(R.id.ll_head_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackPageReportsFailureAndSuccess() throws Exception {
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        Intent intent = click(about(), R.id.rl_advice);
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, intent).setup().get();
        // The page exposes its bridge to JavaScript under the name honorsoft, and the test calls
        // it as the page script would.
        AdviceActivity.getPayJson bridge = (AdviceActivity.getPayJson)
                shadowOf((WebView) advice.findViewById(R.id.activity_advice_web)).getJavascriptInterface("honorsoft");
        // A failure shows the page's message exactly as given and leaves the screen open.
        bridge.addFeedbackFail("请填写反馈内容");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        // A success shows its own toast and closes the screen.
        bridge.addFeedbackSuccess();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    @Test
    public void messagesAskForLogInFirst() throws Exception {
        // Logged out, the message row starts nothing and asks for a login.
        assertNull(click(mineTab(), R.id.mine_message));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
