/*
 * Special route offer with id, adult price, start and booking-deadline times, title, image,
 * description, departure place and row id, all Strings. Most fields have a getter and setter that
 * only read or assign them, but price and introduce are public fields without accessors, so code
 * going only through accessors sees neither.
 */
package sdy.com.longjiangtravel.bean;

public class SpecialsBean {

    public String routeid;//路线id
    /**
     * Times and prices stay text; callers parse them before any date or number arithmetic.
     */
    public String adultprice;//价格
    public String starttime;//起始时间
    public String endtime;//预定截止时间
    public String routename;//标题
    public String thumbnails;//图片
    /**
     * Kept apart from adultprice; the two are separate values and neither is derived from the
     * other.
     */
    public String price;
    public String routeabout;//大概描述
    public String gotraffic;//出发地
    public String row_id;
    public String  introduce;

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getRouteid() {
        return routeid;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public String getAdultprice() {
        return adultprice;
    }

    public void setAdultprice(String adultprice) {
        this.adultprice = adultprice;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRoutename() {
        return routename;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public String getRouteabout() {
        return routeabout;
    }

    public void setRouteabout(String routeabout) {
        this.routeabout = routeabout;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getGotraffic() {
        return gotraffic;
    }

    public void setGotraffic(String gotraffic) {
        this.gotraffic = gotraffic;
    }


}
