/*
 * Plain data holder pairing a city's row id with its display name.
 */
package sdy.com.longjiangtravel.bean;

public class CityBean {

    /**
     * row_id : 4781
     * type_name : 丰城市
     */

    public String row_id;
    public String type_name;
}
