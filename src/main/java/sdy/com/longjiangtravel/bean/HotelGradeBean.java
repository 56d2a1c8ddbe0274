/*
 * Grade filter option with id and label; id starts as an empty string.
 */
package sdy.com.longjiangtravel.bean;

public class HotelGradeBean{

    /**
     * id : 0
     * content : 不限
     */

    public String id = "";
    public String content;

}
