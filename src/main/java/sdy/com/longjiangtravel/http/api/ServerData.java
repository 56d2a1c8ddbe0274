/*
 * Sends every API call through one shared static client. Each public method picks a path constant
 * from UrlApi, and post joins it to root() and sends the already encoded payload as a single form
 * field named "data". The reply goes to the given handler. getLogin, User and getChangePass all
 * post to UrlApi.User, so only their payloads tell them apart.
 */
package sdy.com.longjiangtravel.http.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import sdy.com.longjiangtravel.http.TextHttpResponseHandler;

/**
 * Posts each encoded request to its group of the server's API. The server's root is the system
 * property {@code longjiang.server}; without it, {@link UrlApi#ip}.
 */
public class ServerData {
    public static final String SERVER_PROPERTY = "longjiang.server";
    /**
     * One client serves every request, so any setting changed on it applies to all later calls.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The property is read on each request, so setting it at runtime redirects every later call.
     * The result is joined to the path with no separator added, so any slash between them must
     * come from one of the two values.
     */
    public static String root() {
        return System.getProperty(SERVER_PROPERTY, UrlApi.ip);
    }

    /**
     * encData is sent as given; callers must encode it before calling.
     */
    private static void post(String group, TextHttpResponseHandler handler, String encData) {
        RequestParams params = new RequestParams();
        params.put("data", encData);
        client.post(root() + group, params, handler);
    }

    public static void getVersion(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Version, handler, encData);
    }

    public static void getLogin(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.User, handler, encData);
    }

    public static void User(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.User, handler, encData);
    }

    public static void getSMS(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.get_SMS, handler, encData);
    }

    public static void getChangePass(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.User, handler, encData);
    }

    public static void getUploadPic(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Upload, handler, encData);
    }

    public static void getInfo(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Info, handler, encData);
    }

    public static void getHome(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Home, handler, encData);
    }

    public static void Ad(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Ad, handler, encData);
    }

    public static void getCjyClasses(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Cjy, handler, encData);
    }

    public static void getLjyClasses(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Ljy, handler, encData);
    }

    public static void getHotel(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Hotel, handler, encData);
    }

    public static void getYklj(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Yklj, handler, encData);
    }

    public static void getShopCar(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.ShopCar, handler, encData);
    }

    public static void getSearch(TextHttpResponseHandler handler, String encData) {
        post(UrlApi.Search, handler, encData);
    }
}
