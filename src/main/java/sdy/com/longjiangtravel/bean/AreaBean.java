/*
 * Plain data holder pairing an area's row id with its display name.
 */
package sdy.com.longjiangtravel.bean;

public class AreaBean {

    /**
     * row_id : 100
     * type_name : 南昌市
     */

    public String row_id;
    public String type_name;
}
