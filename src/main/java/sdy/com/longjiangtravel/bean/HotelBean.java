/*
 * Hotel summary with name, summary text, image and sell value. Each field is public and also has a
 * getter and setter that only read or assign it, so direct field access and accessor calls share
 * the same storage.
 */
package sdy.com.longjiangtravel.bean;

public class HotelBean {

    /**
     * hotelname : 汉横渡假洲际
     * summary : 这是汉横洲际次渡假酒店 在福建省永安市这是永安气势磅礴的建筑之一....
     * sell : 1
     */

    public String hotelname;
    public String summary;
    public String hotel_image;
    public String sell;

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

    /**
     * Accessor names keep the field's underscore, giving getHotel_image and setHotel_image.
     */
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
