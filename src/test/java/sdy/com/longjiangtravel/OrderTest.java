/*
 * Robolectric tests drive the cart, the My Orders web screens and the payment screen against a
 * Backend started before each test. Most tests begin with fromMine, which logs in, opens the Mine
 * tab of MainActivity and clicks a row, then build the started activity from the returned Intent.
 * Order pages load into WebViews that call back through a JavaScript interface registered as
 * "honorsoft". The tests take that bridge object from the WebView shadow and call its methods
 * directly. They then check started activities, toasts, loaded URLs and the backend's cart
 * contents. Payment outcomes are steered by setting the next result on PayTask or PayActivity
 * before the pay flow runs.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdy.com.longjiangtravel.RouteDetailTest.enc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sdy.com.longjiangtravel.activity.CjyDetailsActivity;
import sdy.com.longjiangtravel.activity.LoginActivity;
import sdy.com.longjiangtravel.activity.MyOrderActivity;
import sdy.com.longjiangtravel.activity.ShoppingCarActivity;
import sdy.com.longjiangtravel.activity.WebMyOrderDetailActivity;
import sdy.com.longjiangtravel.activity.WebToPayActivity;
import sdy.com.longjiangtravel.activity.WebYunkanDetialActivity;
import sdy.com.longjiangtravel.app.MyApplication;
import sdy.com.longjiangtravel.backend.Backend;

/** The cart, my orders and paying an order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Base of every page URL asserted below; expected URLs append a controller path and query
     * parameters to it.
     */
    private static final String WEB = "https://203.0.113.10/index.php/App/";
    /**
     * Kept so assertions can read the cart held by the backend directly, through
     * backend.cart.itemsOf.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Called before each test. Both cart tests expect user 1 to start with two cart items and
        // each deletes some, so the cart must begin afresh for every test.
        backend = Backend.start();
    }

    /** Logs in, opens the Mine tab and clicks one of its rows; returns the Intent it started. */
    private Intent fromMine(int row) throws Exception {
        // Logging in first gives the Mine rows user 1, the account that the expected URLs
        // (enc("1")) and backend.cart.itemsOf("1") refer to.
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_mine).performClick();
        main.findViewById(row).performClick();
        // Returns the Intent rather than an activity, so a caller can open the same screen more
        // than once, as the cart test does to get an out-of-date copy.
        return shadowOf(main).getNextStartedActivity();
    }

    private ListView openCart(Intent intent) throws Exception {
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class, intent).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.lv_shopping_car);
        // Waits until either rows arrive or the empty-cart picture is visible, so callers get a
        // settled list for a full cart and for an empty one alike.
        Jobs.idleUntil(() -> list.getAdapter().getCount() > 0
                || cart.findViewById(R.id.iv_icon).getVisibility() == View.VISIBLE);
        return list;
    }

    private void deleteRow(ListView list, int position) {
        // Builds the row's view straight from the adapter instead of finding a child of the list,
        // then clicks that row's delete control.
        list.getAdapter().getView(position, null, list).findViewById(R.id.acc_cart_delete).performClick();
    }

    @Test
    public void cartShowsTheUsersItemsAndDeletesOne() throws Exception {
        Intent toCart = fromMine(R.id.mine_my_shopping_order);
        ListView cart = openCart(toCart);
        // A second screen, opened from the same Intent before any deletion, still holds both
        // items; it is used below to see what a delete from an out-of-date list does.
        ListView stale = openCart(toCart);
        assertEquals(2, cart.getAdapter().getCount());
        View row = cart.getAdapter().getView(0, null, cart);
        assertEquals("哈尔滨冰雪大世界三日游", ((TextView) row.findViewById(R.id.acc_cart_name)).getText().toString());

        deleteRow(cart, 0);
        Jobs.idleUntil(() -> cart.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After row 0 is deleted, the one item left in the backend cart has this order code, which
        // shows the first row was the one removed.
        assertEquals("TD2018012109315522", backend.cart.itemsOf("1").getJSONObject(0).getString("ordercoder"));
        assertEquals(1, backend.cart.itemsOf("1").length());

        // A screen opened before still lists the deleted item: the stand-in refuses it.
        deleteRow(stale, 0);
        // The old screen's delete is answered with the not-in-cart toast, and its list keeps both
        // rows instead of dropping one.
        Jobs.idleUntil(() -> "购物车中没有该订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, stale.getAdapter().getCount());
    }

    @Test
    public void tappingCartRowsDeletesThemAndAnEmptyCartShowsThePicture() throws Exception {
        Intent toCart = fromMine(R.id.mine_my_shopping_order);
        ListView cart = openCart(toCart);
        // A plain item click on a row deletes it as well. The view argument is null and the id is
        // 0, so only the position reaches the list's handler.
        cart.performItemClick(null, 0, 0);
        Jobs.idleUntil(() -> cart.getAdapter().getCount() == 1);
        cart.performItemClick(null, 0, 0);
        Jobs.idleUntil(() -> cart.getAdapter().getCount() == 0);
        assertEquals(0, backend.cart.itemsOf("1").length());

        // Reopening after both deletions takes the empty branch of openCart's wait, where the
        // picture turns visible instead of rows arriving.
        ListView empty = openCart(toCart);
        // The picture is found through the list's parent, since it sits beside the list rather
        // than inside it.
        View picture = ((View) empty.getParent()).findViewById(R.id.iv_icon);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    private MyOrderActivity openOrders(int row) throws Exception {
        return Robolectric.buildActivity(MyOrderActivity.class, fromMine(row)).setup().get();
    }

    private static String orderList(String tab) throws Exception {
        // Expected My Orders URL for a tab: type is the tab number, and user id 1 is passed
        // through enc with mode=AES. For example, tab "3" gives WEB +
        // "Order/orderList?type=3&user_id_crypt=" + enc("1") + "&mode=AES".
        return WEB + "Order/orderList?type=" + tab + "&user_id_crypt=" + enc("1") + "&mode=AES";
    }

    private static String lastUrl(Activity activity, int web) {
        // Reads the URL that the WebView shadow recorded as last loaded.
        return shadowOf((WebView) activity.findViewById(web)).getLastLoadedUrl();
    }

    private static MyOrderActivity.getOrder orderBridge(MyOrderActivity orders) {
        // My Orders registers its bridge under "honorsoft"; the cast expects the activity's own
        // getOrder type.
        return (MyOrderActivity.getOrder) shadowOf((WebView) orders.findViewById(R.id.web_view)).getJavascriptInterface("honorsoft");
    }

    @Test
    public void myOrdersTabsAndTheirPageLinks() throws Exception {
        // The pre-order row opens My Orders on tab 1. This is checked both by the loaded URL and
        // by the first radio button being checked.
        MyOrderActivity orders = openOrders(R.id.mine_pre_order);
        assertEquals(orderList("1"), lastUrl(orders, R.id.web_view));
        // Comparing with a one-entry map means the load carries the Honorsoft-App header and no
        // other extra header.
        assertEquals(Collections.singletonMap("Honorsoft-App", "true"),
                shadowOf((WebView) orders.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders());
        assertTrue(((RadioButton) orders.findViewById(R.id.radio_1)).isChecked());
        // Clicking another tab reloads the same WebView with that tab's type.
        orders.findViewById(R.id.radio_3).performClick();
        assertEquals(orderList("3"), lastUrl(orders, R.id.web_view));
        // Only the app's own pages, over https, load in the view that holds the bridge.
        WebView web = orders.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, orderList("2"));
        assertEquals(orderList("2"), lastUrl(orders, R.id.web_view));
        // The same page over plain http is passed on as an ACTION_VIEW Intent, and the WebView
        // stays on the last https page it loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, orderList("0").replace("https:", "http:"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(orders).getNextStartedActivity().getAction());
        assertEquals(orderList("2"), lastUrl(orders, R.id.web_view));

        MyOrderActivity.getOrder bridge = orderBridge(orders);
        // The second argument picks the detail screen. "1" opens WebYunkanDetialActivity and "2"
        // opens CjyDetailsActivity, each given the first argument as scenicid.
        bridge.routedetail("LJY001", "1");
        Intent tour = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebYunkanDetialActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("LJY001", tour.getStringExtra("scenicid"));
        bridge.routedetail("CJY001", "2");
        Intent trip = shadowOf(orders).getNextStartedActivity();
        assertEquals(CjyDetailsActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("CJY001", trip.getStringExtra("scenicid"));

        // orderdetail with id 125 starts WebMyOrderDetailActivity. The test builds that screen
        // from the started Intent to check its own URL and bridge.
        bridge.orderdetail("125");
        WebMyOrderDetailActivity detail = Robolectric.buildActivity(WebMyOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals(WEB + "Order/orderDetail?order_id=125&user_id_crypt=" + enc("1") + "&mode=AES",
                lastUrl(detail, R.id.web_my_order_detials));
        ((WebMyOrderDetailActivity.getOrder) shadowOf((WebView) detail.findViewById(R.id.web_my_order_detials))
                .getJavascriptInterface("honorsoft")).apppay("125");
        // The detail page's pay call starts the next screen with the order id as the "orderid"
        // extra.
        assertEquals("125", shadowOf(detail).getNextStartedActivity().getStringExtra("orderid"));
    }

    private static WebToPayActivity.getPayJson payBridge(WebToPayActivity pay) {
        // The pay screen also registers its bridge as "honorsoft", on the WebView with id webview.
        return (WebToPayActivity.getPayJson) shadowOf((WebView) pay.findViewById(R.id.webview)).getJavascriptInterface("honorsoft");
    }

    /**
     * Shared check for each pay outcome tested here, paid or not: the pay screen finishes with
     * RESULT_OK and a "tab" extra of "0". That result is what sends My Orders to tab 0 below.
     */
    private static void assertPaidResult(WebToPayActivity pay) {
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("tab"));
    }

    @Test
    public void alipayUnpaidShowsCancelAndTheOrdersReload() throws Exception {
        MyOrderActivity orders = openOrders(R.id.mine_pre_order);
        orderBridge(orders).apppay("125");
        // apppay from the list starts the pay screen for a result with request code 1001. The
        // receiveResult call further down answers that request.
        ShadowActivity.IntentForResult toPay = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(1001, toPay.requestCode);
        WebToPayActivity pay = Robolectric.buildActivity(WebToPayActivity.class, toPay.intent).setup().get();
        assertEquals(WEB + "Order/pay?orderid=125&user_id_crypt=" + enc("1") + "&mode=AES", lastUrl(pay, R.id.webview));

        // The test waits until the pay screen is finishing, then checks the cancel toast, the
        // message shown on the screen and the result it set.
        payBridge(pay).getPayJson("alipay", "app_id=2018&biz_content=125");
        Jobs.idleUntil(pay::isFinishing);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals("取消支付", ((TextView) pay.findViewById(R.id.w_alert_msg)).getText().toString());
        assertPaidResult(pay);

        // Hands the pay screen's result back to My Orders as the system would. My Orders then
        // loads tab 0's list and checks its first radio button.
        shadowOf(orders).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(orderList("0"), lastUrl(orders, R.id.web_view));
        assertTrue(((RadioButton) orders.findViewById(R.id.radio_0)).isChecked());
    }

    /**
     * Opens the pay screen directly for order 125, skipping My Orders, for tests that look only at
     * the pay screen.
     */
    private WebToPayActivity openPay() {
        return Robolectric.buildActivity(WebToPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebToPayActivity.class).putExtra("orderid", "125")).setup().get();
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given text.
     * It returns null when nothing matches and is used to find a dialog button by its label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition keeps leaf views out of the loop, so a
        // non-matching leaf falls straight through to return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void alipayPaidShowsSuccessUntilConfirmed() throws Exception {
        WebToPayActivity pay = openPay();
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("memo", "");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        // The result map is set on PayTask before the bridge call, so the pay call gets this
        // answer. With it, the screen shows the success message.
        PayTask.setNextResult(paid);
        payBridge(pay).getPayJson("alipay", "app_id=2018&biz_content=125");
        Jobs.idleUntil(() -> pay.findViewById(R.id.w_alert_msg) != null);
        assertEquals("支付成功", ((TextView) pay.findViewById(R.id.w_alert_msg)).getText().toString());
        // Unlike the cancelled case, success keeps the pay screen open until the dialog's confirm
        // button is clicked.
        assertFalse(pay.isFinishing());
        // The confirm button is found by its label anywhere under the window's decor view.
        withText(pay.getWindow().getDecorView(), "确定").performClick();
        assertPaidResult(pay);
    }

    /**
     * Runs one UnionPay round. A null answer leaves PayActivity's next result as it is; any other
     * answer is set as what PayActivity returns. toast is the message expected after the result
     * comes back.
     */
    private void unionPay(String answer, String toast) throws Exception {
        WebToPayActivity pay = openPay();
        payBridge(pay).getPayJson("unionpay", "{\"tn\":\"201801171234\"}");
        ShadowActivity.IntentForResult toUnion = shadowOf(pay).getNextStartedActivityForResult();
        // The tn value inside the JSON given to the bridge is forwarded as the tn extra of the
        // started activity.
        assertEquals("201801171234", toUnion.intent.getStringExtra("tn"));
        if (answer != null) {
            PayActivity.nextResult = answer;
        }
        PayActivity union = Robolectric.buildActivity(PayActivity.class, toUnion.intent).setup().get();
        // The UnionPay screen's result code and Intent are passed back to the pay screen, which
        // picks its toast from them.
        shadowOf(pay).receiveResult(toUnion.intent, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertPaidResult(pay);
    }

    @Test
    public void unionPayCancelledByDefaultAndPaidWhenTheTestSaysSo() throws Exception {
        // Order matters: nextResult is a static field, so the null round must run before "success"
        // is assigned.
        unionPay(null, "取消支付");
        unionPay("success", "支付成功");
    }

    @Test
    public void wechatPaySendsTheRequestAndShowsTheOrders() throws Exception {
        WebToPayActivity pay = openPay();
        // The JSON fields are copied into a PayReq sent through MyApplication.api; the checks read
        // it back from that api's lastReq.
        payBridge(pay).getPayJson("wxpay", "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"wx2018\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1516170000\",\"sign\":\"s1\"}");
        PayReq req = (PayReq) ((WXAPIFactory.NotInstalledApi) MyApplication.api).lastReq;
        assertEquals("wx2018", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("1516170000", req.timeStamp);
        // WeChat pay returns no result to a caller here. Instead the pay screen starts My Orders
        // itself, with tab "0" inside the bundle extra named data.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getBundleExtra("data").getString("tab"));
    }

    @Test
    public void payPageCartAndLogInCallbacks() throws Exception {
        WebToPayActivity pay = openPay();
        WebToPayActivity.getPayJson bridge = payBridge(pay);
        // Before logging in, both cart callbacks show the log-in prompt and start LoginActivity.
        // ljyCartFail shows its own message first, so that message appears among the toasts but is
        // not the latest.
        bridge.ljyCartSuccess();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        bridge.ljyCartFail("库存不足");
        assertTrue(ShadowToast.showedToast("库存不足"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        bridge.login();
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the cart callbacks start nothing, and ljyCartFail only shows the message
        // it was given.
        Jobs.logIn(Jobs.PHONE, Jobs.PASSWORD);
        bridge.ljyCartSuccess();
        bridge.ljyCartFail("库存不足");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // payGoBack finishes the pay screen.
        bridge.payGoBack();
        assertTrue(pay.isFinishing());
    }
}
