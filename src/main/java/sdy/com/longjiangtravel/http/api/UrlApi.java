/*
 * Holds string constants: two HTTPS base addresses that differ only in their last path segment
 * (Api/ versus App/), and short name strings, where get_SMS and User share the value "User".
 */
package sdy.com.longjiangtravel.http.api;

public interface UrlApi {

    String ip = "https://203.0.113.1/index.php/Api/";

    String ip_js = "https://203.0.113.1/index.php/App/";

    String get_SMS = "User";

    String Info = "Info";

    String Home = "Home";

    String Hotel = "Hotel";

    String User = "User";

    String Version = "Version";

    String Ljy = "Ljy";//龙江邮

    String Ad = "Ad";

    String Upload = "Upload";

    String Yklj = "Yklj";//游客来龙江

    String ShopCar = "ShopCar";

    String Search = "Search";

    String Cjy = "Cjy";//穿江邮 前台

}
