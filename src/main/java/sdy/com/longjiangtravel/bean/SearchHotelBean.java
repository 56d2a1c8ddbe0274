/*
 * Hotel search result with id, name, summary, image, sell value and address, all Strings. Each
 * field is public and also has a getter and setter that only read or assign it, without validation
 * or conversion.
 */
package sdy.com.longjiangtravel.bean;

public class SearchHotelBean {
    public String row_id;
    public String hotelname;
    public String summary;
    public String hotel_image;
    public String sell;
    public String address;

    /**
     * Accessor names keep underscores, as getRow_id and getHotel_image.
     */
    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHotel_image() {
        return hotel_image;
    }

    public void setHotel_image(String hotel_image) {
        this.hotel_image = hotel_image;
    }

    public String getSell() {
        return sell;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }
}
