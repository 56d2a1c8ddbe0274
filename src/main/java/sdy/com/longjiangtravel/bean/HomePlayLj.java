/*
 * Route entry holding id, days, name, price, route_special and thumbnail, all Strings.
 */
package sdy.com.longjiangtravel.bean;

public class HomePlayLj {
    public String routeid;
    public String days;
    public String routename;
    public String price;
    public String route_special;
    public String thumbnails;
}
