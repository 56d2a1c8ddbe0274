/*
 * Search result row for a route with id, destination, name, description, type, price,
 * route_special and thumbnail, all Strings. Public fields sit beside getters and setters that only
 * read or assign them.
 */
package sdy.com.longjiangtravel.bean;

public class SearchCjyBean {
    public String id;
    public String destination;
    public String routename;
    public String routeabout;
    public String routetype;
    public String price;
    /**
     * route_special and thumbnails differ: thumbnails has accessors, but route_special has none,
     * so code working only through getters and setters cannot reach it.
     */
    public String route_special;
    public String thumbnails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoutename() {
        return routename;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getRouteabout() {
        return routeabout;
    }

    public void setRouteabout(String routeabout) {
        this.routeabout = routeabout;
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
