/*
 * Route offer with id, start and end times, name, image, adult price, departure, description and
 * row id.
 */
package sdy.com.longjiangtravel.bean;

public class SpecialRecommendationBean {
    public String routeid;
    public String starttime;
    public String routename;
    public String thumbnails;
    public String adultprice;
    public String gotraffic;
    public String endtime;
    public String routeabout;
    public String row_id;
}
