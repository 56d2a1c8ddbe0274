/*
 * Opens each kind of route detail screen with a route id from the catalogue and checks the address
 * and header its WebView loads. It then plays the page's JavaScript bridge calls for log-in,
 * booking and dialling. detailJob performs the whole walk. The two tests differ only in the
 * activity, the catalogue list the id comes from, and the path segment of the address.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Collections;

import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.LoginActivity;
import sdy.com.longjiangtravel.activity.SureOrderActivity;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.utils.AndroidDes3Util;

/** A route's detail page: its address for the user, log-in from the page and the reload, booking, calling. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {
    /**
     * The base of every page address asserted here.
     */
    private static final String WEB = "https://203.0.113.10/index.php/App/";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    /**
     * The address carries the user id through AndroidDes3Util.encode and then URL-encoding, so the
     * expected values are built the same way; before log-in the id passed is the empty string.
     */
    static String enc(String uid) throws Exception {
        return URLEncoder.encode(AndroidDes3Util.encode(uid), "UTF-8");
    }

    /**
     * Finds a public bridge method by name and argument count, then invokes it with String
     * arguments as the page's script would. The first match wins; when nothing matches,
     * NoSuchMethodException is thrown.
     */
    static void call(Object bridge, String name, String... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void detailJob(Class<? extends Activity> detail, String list, String path) throws Exception {
        // Uses the first route of the given list, so the test follows whatever the catalogue
        // holds.
        String id = backend.catalogue.getJSONObject("route").getJSONArray(list).getJSONObject(0).getString("id");
        Activity page = Robolectric.buildActivity(detail,
                new Intent(RuntimeEnvironment.getApplication(), detail).putExtra("scenicid", id)).setup().get();
        WebView web = (WebView) page.findViewById(R.id.route_detail_web);
        String address = WEB + path + "/detail/?scenicid=" + id + "&user_id_crypt=";
        assertEquals(address + enc("") + "&mode=AES", shadowOf(web).getLastLoadedUrl());
        // Each load sends the Honorsoft-App header, and the bridge is registered under the name
        // honorsoft.
        assertEquals(Collections.singletonMap("Honorsoft-App", "true"), shadowOf(web).getLastAdditionalHttpHeaders());
        Object bridge = shadowOf(web).getJavascriptInterface("honorsoft");

        // The page asks for a log-in; after it, the page is loaded again for the user.
        call(bridge, "login");
        Intent toLogin = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The log-in screen is built from the intent the page started and filled with the test
        // account. Once it finishes, the detail page has reloaded with the encoded id "1".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.user_phone)).setText(Jobs.PHONE);
        ((EditText) login.findViewById(R.id.user_pass)).setText(Jobs.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Jobs.idleUntil(login::isFinishing);
        assertEquals(address + enc("1") + "&mode=AES", shadowOf(web).getLastLoadedUrl());

        // Booking opens the order page of the route.
        call(bridge, "order", id);
        Intent toOrder = shadowOf(page).getNextStartedActivity();
        assertEquals(id, toOrder.getStringExtra("route_id"));
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, toOrder).setup().get();
        WebView orderWeb = (WebView) order.findViewById(R.id.activity_sure_order_web);
        assertEquals(WEB + "Order/order/?routeid=" + id, shadowOf(orderWeb).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("Honorsoft-App", "true"), shadowOf(orderWeb).getLastAdditionalHttpHeaders());

        // dotel hands the number to a dial intent as a tel: Uri.
        call(bridge, "dotel", "0451-84123456");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0451-84123456", dial.getDataString());
    }

    @Test
    public void longjiangTourDetailLogInReloadAndBooking() throws Exception {
        detailJob(WebYunkanDetialActivity.class, "ljy_routes", "Ljy");
    }

    @Test
    public void outboundTripDetailLogInReloadAndBooking() throws Exception {
        detailJob(CjyDetailsActivity.class, "cjy_routes", "Cjy");
    }
}
