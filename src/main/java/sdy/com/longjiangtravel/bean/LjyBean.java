/*
 * Route listing with thumbnail, name, destination, type, price and routeabout text. Every field is
 * public and also has a getter and setter that only read or assign it, so both ways of access
 * share the same value.
 */
package sdy.com.longjiangtravel.bean;

public class LjyBean {
    public String thumbnails;
    public String routename;
    public String destination;
    public String routetype;
    public String price;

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

    /**
     * Declared below its accessors; in Java, field order in the class has no effect on them.
     */
    public String routeabout;

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getRoutetype() {
        return routetype;
    }

    public void setRoutetype(String routetype) {
        this.routetype = routetype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
