/*
 * Row of a hotel list holding id, image, name, score, grade, type, address, the upper-case SELL,
 * SALE and TYPE_NAME values and discountType. All values are Strings, so a score such as 0.0 or a
 * SALE such as 0 stays text and must be parsed before comparing or sorting. Each field has a
 * public getter and setter that only read or assign it, with no checks or conversion.
 */
package sdy.com.longjiangtravel.bean;

public class HotelListBean {

    /**
     * row_id : 9
     * hotelname : 珠海粤海酒店
     * score : 0.0
     * grade : 三星/舒适
     * hoteltype : 商务型
     * SELL : 没有优惠活动
     * SALE : 0
     * TYPE_NAME : Doe
     */

    public String row_id;
    public String hotel_image;
    public String hotelname;
    public String score;
    public String grade;
    public String hoteltype;
    public String address;
    /**
     * These three fields keep their upper-case names, and their accessors follow them exactly, as
     * getSELL, getSALE and getTYPE_NAME, so any lookup by name must match this casing.
     */
    public String SELL;
    public String SALE;
    public String TYPE_NAME;
    /**
     * Camel case here, unlike the snake case and upper case of the other fields.
     */
    public String discountType;

    /**
     * Accessor names keep underscores, as getRow_id and getHotel_image.
     */
    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getHotel_image() {
        return hotel_image;
    }

    public void setHotel_image(String hotel_image) {
        this.hotel_image = hotel_image;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHoteltype() {
        return hoteltype;
    }

    public void setHoteltype(String hoteltype) {
        this.hoteltype = hoteltype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSELL() {
        return SELL;
    }

    public void setSELL(String SELL) {
        this.SELL = SELL;
    }

    public String getSALE() {
        return SALE;
    }

    public void setSALE(String SALE) {
        this.SALE = SALE;
    }

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }

    public void setTYPE_NAME(String TYPE_NAME) {
        this.TYPE_NAME = TYPE_NAME;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
}
