/*
 * Single-field holder for a hotel style name, stored in moldname.
 */
package sdy.com.longjiangtravel.bean;

public class HotelStyleBean {

    /**
     * moldname : 商务型
     */

    public String moldname;
}
