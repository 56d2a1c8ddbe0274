/*
 * Filter option with id and label text; id starts as an empty string.
 */
package sdy.com.longjiangtravel.bean;

public class HotelOtherTypeBean {

    /**
     * id :
     * content : 全部
     */

    public String id = "";
    public String content;
}
