package sdy.com.longjiangtravel.bean;

/**
 * days carries its unit, as in 3天, and price stays text such as 0.01.
 */
public class HomeBestSellerBean {

    /**
     * days : 3天
     * route_special : 1
     * routeid : 67663
     * price : 0.01
     * routetype : 跟团游
     * routename :
     */

    public String days;
    public String route_special;
    public String routeid;
    public String price;
    public String thumbnails;
    public String routetype;
    public String routename;
}
